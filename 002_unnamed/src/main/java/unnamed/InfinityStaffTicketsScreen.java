/*
 * Drives a staff support screen that works in one of two modes, chosen by the "mode" field of its
 * JSON data. The first mode is a filtered, server-paged ticket list shown four rows at a time. The
 * second is a single-ticket detail view with a chunked, scrollable message body, state actions and
 * a reply box. Payloads arrive through the constructor or update(), and refresh() asks
 * InfinitySupportClient for whatever is on screen again. Sending a reply or an action sets busy;
 * status() and acknowledgement() later clear or keep it. Drawing and mouse hit tests both divide
 * by scale(), so the layout helpers give the same numbers to each.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class InfinityStaffTicketsScreen extends axr
{
    /**
     * Null until a payload arrives. List payloads are read for tickets, page, filter and hasMore;
     * detail payloads are read for ticket, index, offset, nextIndex, nextOffset, author, date and
     * body.
     */
    private JsonObject data;
    /**
     * Shown inside the loading card while data is null, and under the content once data exists and
     * this is non-empty. The data constructor blanks it.
     */
    private String notice = "Carregando fila...";
    /**
     * Copy of the reply field text. A_ rebuilds the field and refills it from here, so typed text
     * survives a rebuild. It is cleared only on acknowledgement.
     */
    private String draft = "";
    /**
     * Sent with every staffReply and replaced only in acknowledgement(), so a reply sent again
     * before an acknowledgement carries the same id.
     */
    private String operation = UUID.randomUUID().toString();
    /**
     * Set directly when a reply or action is sent, and afterwards true only while status() reports
     * "pending". It blocks actions, paging, row clicks and Escape.
     */
    private boolean busy;
    /**
     * Set by a "timeout" status and never cleared here. Once set, every action except Voltar and
     * the list and detail paging buttons stays disabled for the life of this screen.
     */
    private boolean unknown;
    /**
     * Index of the four-row slice shown from the current server page's tickets array. It is reset
     * to 0 whenever the page or filter changes.
     */
    private int rowPage;
    /**
     * First wrapped body line shown in detail mode. Paging moves it in steps of maxLines().
     */
    private int line;
    /**
     * Created by A_ only in detail mode and left null in list mode, so every use is null-checked.
     */
    private aws reply;
    /**
     * Index-aligned with LABELS; the filter at index i belongs to button id 30 + i.
     */
    private static final String[] FILTERS = new String[] { "all", "unassigned", "waiting_staff", "waiting_customer", "resolved", "closed" };
    private static final String[] LABELS = new String[] { "Todos", "Não atribuídos", "Em atendimento", "Aguardando", "Resolvidos", "Fechados" };

    /**
     * Leaves data null, so the loading notice stays on screen. update() only accepts data when
     * some already exists, so this instance keeps null data.
     */
    public InfinityStaffTicketsScreen() {}

    public InfinityStaffTicketsScreen(final JsonObject data) {
        this.data = data;
        this.notice = "";
    }

    public void refresh() {
        if (this.data != null && !this.busy && !this.unknown) {
            // Detail mode sends filter "all", page 0 and the current index and offset, and passes
            // true last only when nextIndex is negative. List mode sends its filter and page with
            // index and offset 0. Nothing is sent while busy or after a timeout.
            InfinitySupportClient.refreshStaff(this.id(), this.detail() ? "all" : text(this.data, "filter"), this.detail() ? 0 : this.data.get("page").getAsInt(), this.detail() ? this.data.get("index").getAsInt() : 0, this.detail() ? this.data.get("offset").getAsInt() : 0, this.detail() && this.data.get("nextIndex").getAsInt() < 0);
        }
    }

    /**
     * Ignores payloads whose mode differs from the current one, and ignores any payload while data
     * is null, so the mode fixed at construction never changes.
     */
    public void update(final JsonObject data) {
        if (this.data != null && text(this.data, "mode").equals(text(data, "mode"))) {
            if (this.detail()) {
                if (!this.id().equals(text(data.getAsJsonObject("ticket"), "id"))) {
                    return;
                }
                // updatedAt values are compared as plain strings. An older value is dropped, while
                // an equal one is still applied so a same-time refresh goes through.
                if (text(data.getAsJsonObject("ticket"), "updatedAt").compareTo(text(this.data.getAsJsonObject("ticket"), "updatedAt")) < 0) {
                    return;
                }
                // The scroll position is kept across a refresh of the same chunk and reset only
                // when the chunk position moves.
                if (this.data.get("index").getAsInt() != data.get("index").getAsInt() || this.data.get("offset").getAsInt() != data.get("offset").getAsInt()) {
                    this.line = 0;
                }
            } else if (this.data.get("page").getAsInt() != data.get("page").getAsInt() || !text(this.data, "filter").equals(text(data, "filter"))) {
                // Another server page or filter starts at its first slice.
                this.rowPage = 0;
            }
            this.data = data;
            if (!this.detail()) {
                // Clamps the slice to the new ticket count. For example, 9 tickets gives (9-1)/4 =
                // 2 as the last slice; 0 tickets gives -1/4, which truncates to 0.
                this.rowPage = Math.min(this.rowPage, Math.max(0, (this.data.getAsJsonArray("tickets").size() - 1) / this.count()));
            }
        }
    }

    private float scale() {
        // Uses the smaller of h/800 and i/450, capped at 1.6. For example, h=800 and i=600 give
        // min(1, 1.33) = 1, while h=1600 and i=900 give 2, capped to 1.6.
        return Math.min(1.6f, Math.min(this.h / 800.0f, this.i / 450.0f));
    }

    private int vw() {
        // The virtual extent every layout helper works in; render and click handlers divide mouse
        // coordinates by the same scale.
        return (int)(this.h / this.scale());
    }

    private int vh() {
        return (int)(this.i / this.scale());
    }

    private int width() {
        // Panel width is 660 at most, otherwise 28 short of the virtual width, leaving a 14-unit
        // margin on each side.
        return Math.min(660, this.vw() - 28);
    }

    private int left() {
        return (this.vw() - this.width()) / 2;
    }

    private int top() {
        // Centers a panel of fixed height 382; bottom() adds the same 382, so the two must change
        // together.
        return (this.vh() - 382) / 2;
    }

    private int bottom() {
        return this.top() + 382;
    }

    private int count() {
        // Rows per list slice. Render, the click handler, update() and paging all divide by this
        // value.
        return 4;
    }

    private int maxLines() {
        // Body lines per detail view; also the step size of body paging.
        return 9;
    }

    private boolean detail() {
        return this.data != null && "detail".equals(text(this.data, "mode"));
    }

    private String id() {
        return this.detail() ? text(this.data.getAsJsonObject("ticket"), "id") : "";
    }

    private String text(final JsonObject object, final String key) {
        // Returns "" for a null object, a missing key or a JSON null. Callers therefore compare
        // and display the result without null checks.
        return (object != null && object.has(key) && !object.get(key).isJsonNull()) ? object.get(key).getAsString() : "";
    }

    private String shortId(final String id) {
        // First eight characters, or the whole id when it is shorter.
        return id.substring(0, Math.min(8, id.length()));
    }

    private boolean terminal() {
        if (!this.detail()) {
            return false;
        }
        final String state = text(this.data.getAsJsonObject("ticket"), "state");
        // Only "closed" and "resolved" count. Terminal tickets lock the reply box and actions
        // 11–16, and enable only Reabrir (17).
        return state.equals("closed") || state.equals("resolved");
    }

    private int stateColor(final String state) {
        return (state.equals("closed") || state.equals("resolved")) ? -4405055 : (state.equals("waiting_customer") ? -13482 : -6039886);
    }

    private String age(final String createdAt) {
        try {
            // A createdAt in the future clamps to 0 minutes. For example, 1500 minutes prints "1d
            // 1h", 75 minutes prints "1h 15m" and 45 minutes prints "45 min".
            final long minutes = Math.max(0L, (System.currentTimeMillis() - Instant.parse(createdAt).toEpochMilli()) / 60000L);
            return (minutes >= 1440L) ? ((minutes / 1440L) + "d " + (minutes % 1440L / 60L) + "h") : ((minutes >= 60L) ? ((minutes / 60L) + "h " + (minutes % 60L) + "m") : (minutes + " min"));
        }
        catch (Exception error) {
            // Any parse failure, including the "" that text() returns for a missing field, prints
            // a dash instead of throwing out of render.
            return "—";
        }
    }

    private boolean visibleOnline(final String player) {
        // A null anywhere in the g.g.a chain means false rather than a null pointer.
        if (this.g == null || this.g.g == null || this.g.g.a == null) {
            return false;
        }
        // Scans the c collection for bdw elements whose a field matches the name, ignoring case;
        // other element types are skipped.
        for (final Object object : this.g.g.a.c) {
            if (object instanceof bdw && ((bdw)object).a.equalsIgnoreCase(player)) {
                return true;
            }
        }
        return false;
    }

    public void A_() {
        // Rebuilds the whole button list, so the ids below are the only contract between layout,
        // the enable pass in render and the click handler.
        this.k.clear();
        final int x = this.left() + 18;
        final int bottomRow = this.bottom() - 36;
        final int innerWidth = this.width() - 36;
        // Voltar is always added first; keyTyped sends Escape to index 0 and depends on this
        // order.
        this.k.add(new InfinityButton(0, x, bottomRow, 70, "Voltar"));
        this.k.add(new InfinityButton(1, x + 78, bottomRow, 82, "Atualizar"));
        if (!this.detail()) {
            for (int index = 0; index < FILTERS.length; ++index) {
                // Six equal slots across the inner width. For example, width 660 gives innerWidth
                // 624, slots of 104 and buttons 99 wide.
                this.k.add(new InfinityButton(30 + index, x + index * (innerWidth / 6), this.top() + 62, innerWidth / 6 - 5, LABELS[index]));
            }
            this.k.add(new InfinityButton(3, x + innerWidth - 160, bottomRow, 74, "Anterior"));
            this.k.add(new InfinityButton(4, x + innerWidth - 78, bottomRow, 78, "Próxima"));
        }
        else {
            final int actionX = this.left() + this.width() - 162;
            final String[] actionLabels = { "Assumir", "Liberar", "Aguardar jogador", "Resolver", "Fechar", "Teleportar", "Reabrir" };
            final int[] actionColors = { -13482, -4405055, -6039886, -10033267, -39557, -1852829, -4405055 };
            // Ids 11–17 follow actionLabels order, which the click handler maps to claim, release,
            // three states, teleport and reopen.
            for (int index = 0; index < actionLabels.length; ++index) {
                this.k.add(new InfinityButton(11 + index, actionX, this.top() + 153 + index * 25, 144, actionLabels[index], actionColors[index]));
            }
            this.k.add(new InfinityButton(18, x + innerWidth - 160, bottomRow, 74, "Anterior"));
            this.k.add(new InfinityButton(19, x + innerWidth - 78, bottomRow, 78, "Próxima"));
            final int replyWidth = this.width() - 210;
            // A new field is built on every rebuild and refilled from draft just below.
            this.reply = new aws(this.m, x + 4, this.bottom() - 101, replyWidth - 113, 20);
            this.reply.f(1600);
            this.reply.a(this.draft);
            this.k.add(new InfinityButton(10, x + replyWidth - 101, this.bottom() - 102, 101, "Enviar resposta", -13482));
        }
    }

    @Override
    public void a(final int mouseX, final int mouseY, final float partialTicks) {
        final float scale = this.scale();
        final int scaledX = (int)(mouseX / scale);
        final int scaledY = (int)(mouseY / scale);
        // The scale push is undone in the finally block, so an exception while drawing still
        // leaves the matrix stack balanced.
        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0f);
        try {
            final int left = this.left();
            final int top = this.top();
            final int width = this.width();
            InfinityTheme.panel(left, top, width, 382, -13482);
            InfinityIcons.draw("headset", left + 18, top + 15, 24, -13482);
            this.b(this.m, "§lSUPORTE · EQUIPE", left + 54, top + 18, -13482);
            this.b(this.m, this.detail() ? ("Protocolo #" + this.shortId(this.id())) : "Fila de atendimentos", left + 54, top + 34, -4405055);
            InfinityTheme.divider(left + 18, top + 54, width - 36, -13482);
            if (this.data == null) {
                InfinityTheme.card(left + 18, top + 100, width - 36, 125, -6039886, false);
                this.b(this.m, this.m.a(this.notice, width - 60), left + 30, top + 125, -4405055);
            }
            else if (!this.detail()) {
                final JsonArray tickets = this.data.getAsJsonArray("tickets");
                if (tickets.size() == 0) {
                    this.b(this.m, "Nenhum atendimento nesta fila.", left + 18, top + 132, -4405055);
                }
                // Shows rows rowPage*4 through rowPage*4+3, stopping at the array end. Each row is
                // 46 tall on a 52 pitch starting at top+94, and the click handler repeats this
                // geometry.
                for (int row = 0; row < this.count() && this.rowPage * this.count() + row < tickets.size(); ++row) {
                    final JsonObject ticket = tickets.get(this.rowPage * this.count() + row).getAsJsonObject();
                    final int rowY = top + 94 + row * 52;
                    final int stateColor = this.stateColor(text(ticket, "state"));
                    InfinityTheme.card(left + 18, rowY, width - 36, 46, stateColor, scaledX >= left + 18 && scaledX < left + width - 18 && scaledY >= rowY && scaledY < rowY + 46);
                    InfinityPlayerHeads.draw(this.g, text(ticket, "player"), left + 26, rowY + 10, 22);
                    this.b(this.m, "#" + this.shortId(text(ticket, "id")) + " · " + text(ticket, "player"), left + 58, rowY + 7, -13482);
                    final String stateLabel = InfinitySupportClient.state(text(ticket, "state"));
                    InfinityTheme.badge(this.m, stateLabel, left + width - 30 - this.m.a(stateLabel) - 12, rowY + 5, stateColor);
                    this.b(this.m, "§l" + this.m.a(text(ticket, "subject"), width - 98), left + 58, rowY + 20, -724505);
                    this.b(this.m, this.m.a(text(ticket, "category") + " · Aberto há " + this.age(text(ticket, "createdAt")) + " · " + text(ticket, "assignee"), width - 98), left + 58, rowY + 34, -4405055);
                }
                // The server page is zero-based, so one is added; the slice number is shown the
                // same way.
                this.b(this.m, "Página " + (this.data.get("page").getAsInt() + 1) + " · seção " + (this.rowPage + 1), left + 18, top + 318, -4405055);
            }
            else {
                final JsonObject ticket = this.data.getAsJsonObject("ticket");
                final int replyWidth = width - 210;
                final int actionX = left + width - 162;
                final String player = text(ticket, "player");
                this.b(this.m, "§l" + this.m.a(text(ticket, "subject"), width - 36), left + 18, top + 65, -724505);
                InfinityTheme.card(left + 18, top + 84, width - 36, 50, -6039886, false);
                InfinityPlayerHeads.draw(this.g, player, left + 28, top + 93, 28);
                this.b(this.m, player, left + 65, top + 93, -724505);
                final boolean online = this.visibleOnline(player);
                InfinityTheme.statusDot(left + 65, top + 110, online);
                this.b(this.m, online ? "Online na lista do servidor" : "Não visível na lista online", left + 75, top + 108, online ? -10033267 : -4405055);
                this.b(this.m, this.m.a("UUID: " + text(ticket, "playerUuid"), width - 240), left + 230, top + 93, -4405055);
                this.b(this.m, "AEDF1 · Aberto: " + InfinitySupportClient.date(text(ticket, "createdAt")), left + 230, top + 108, -4405055);
                final boolean staffAuthor = text(this.data, "author").equals("staff");
                final int authorColor = staffAuthor ? -13482 : -6039886;
                InfinityTheme.card(left + 18, top + 143, replyWidth, 126, authorColor, false);
                InfinityTheme.badge(this.m, staffAuthor ? "EQUIPE" : "JOGADOR", left + 28, top + 153, authorColor);
                this.b(this.m, InfinitySupportClient.date(text(this.data, "date")), left + 122, top + 156, -4405055);
                // Wraps at replyWidth-22, which equals width()-232. Button 19's enable test and
                // click handler wrap at that same width so their line counts agree.
                final List<String> lines = InfinityTheme.wrap(this.m, text(this.data, "body"), replyWidth - 22);
                int lineIndex = 0;
                // Draws at most maxLines() lines starting at line, stopping early at the end of
                // the body.
                while (lineIndex < this.maxLines() && this.line + lineIndex < lines.size()) {
                    this.b(this.m, lines.get(this.line + lineIndex), left + 28, top + 178 + lineIndex * 9, -724505);
                    ++lineIndex;
                }
                InfinityTheme.scrollList(left + 18, top + 143, replyWidth, 126, lines.size(), this.maxLines(), this.line);
                InfinityTheme.badge(this.m, InfinitySupportClient.state(text(ticket, "state")), actionX, top + 137, this.stateColor(text(ticket, "state")));
                if (this.terminal()) {
                    this.b(this.m, "Atendimento encerrado.", left + 18, this.bottom() - 97, -4405055);
                }
                else {
                    InfinityTheme.textInput(left + 18, this.bottom() - 103, replyWidth - 108, 24, true);
                    if (this.reply != null) {
                        this.reply.f();
                    }
                }
                this.b(this.m, this.m.a("Responsável: " + text(ticket, "assignee"), replyWidth), left + 18, this.bottom() - 69, -4405055);
            }
            if (this.data != null && !this.notice.isEmpty()) {
                this.b(this.m, this.m.a(this.notice, width - 36), left + 18, this.bottom() - 51, -13482);
            }
            // The assignments run in order and later ones override earlier ones: first a general
            // busy/timeout rule for every id but 0, then the filter rule, then mode-specific
            // rules. Button 0 is never touched here.
            for (final awg button : (List<awg>)(List)this.k) {
                if (button.f != 0) {
                    button.g = (!this.busy && !this.unknown);
                }
                if (button.f >= 30) {
                    final int filterIndex = button.f - 30;
                    // The filter that is already active is disabled, along with the general busy
                    // and timeout conditions.
                    button.g = (!this.busy && !this.unknown && (this.data == null || !FILTERS[filterIndex].equals(text(this.data, "filter"))));
                }
                if (this.detail()) {
                    if (button.f == 10) {
                        button.g = (!this.busy && !this.unknown && !this.terminal() && this.reply != null && !this.reply.b().trim().isEmpty());
                        button.e = (this.busy ? "Aguarde..." : "Enviar resposta");
                    }
                    if (button.f >= 11 && button.f <= 16) {
                        button.g = (!this.busy && !this.unknown && !this.terminal());
                    }
                    if (button.f == 17) {
                        button.g = (!this.busy && !this.unknown && this.terminal());
                    }
                    if (button.f == 18) {
                        // Paging ignores the timeout flag, so it stays usable after a timeout.
                        // Back is enabled while scrolled down or when an earlier chunk or an
                        // earlier offset exists.
                        button.g = (!this.busy && (this.line > 0 || this.data.get("index").getAsInt() > 0 || this.data.get("offset").getAsInt() > 0));
                    }
                    if (button.f != 19) {
                        continue;
                    }
                    // Next is enabled while more wrapped lines remain below the view, or when the
                    // server reported a following chunk.
                    button.g = (!this.busy && (this.line + this.maxLines() < InfinityTheme.wrap(this.m, text(this.data, "body"), this.width() - 232).size() || this.data.get("nextIndex").getAsInt() >= 0));
                }
                else {
                    // Without data only the general rule applies to list buttons.
                    if (this.data == null) {
                        continue;
                    }
                    if (button.f == 3) {
                        // Enabled inside a page with later slices, or when an earlier server page
                        // exists.
                        button.g = (!this.busy && (this.rowPage > 0 || this.data.get("page").getAsInt() > 0));
                    }
                    if (button.f != 4) {
                        continue;
                    }
                    // Enabled while more rows remain in this page, or when the server sets
                    // hasMore.
                    button.g = (!this.busy && ((this.rowPage + 1) * this.count() < this.data.getAsJsonArray("tickets").size() || this.data.get("hasMore").getAsBoolean()));
                }
            }
            // While the client reports an update in progress, every button but Voltar is disabled,
            // overriding all rules above.
            if (InfinitySupportClient.updating()) {
                for (final Object obj : this.k) {
                    if (((awg)obj).f == 0) {
                        continue;
                    }
                    ((awg)obj).g = false;
                }
            }
            // The parent class receives scaled coordinates so its button hit tests match the
            // scaled drawing.
            super.a(scaledX, scaledY, partialTicks);
        }
        finally {
            GL11.glPopMatrix();
        }
    }

    @Override
    protected void a(final int mouseX, final int mouseY, final int mouseButton) {
        final int scaledX = (int)(mouseX / this.scale());
        final int scaledY = (int)(mouseY / this.scale());
        super.a(scaledX, scaledY, mouseButton);
        // The reply field only gets clicks while it is editable, under the same conditions that
        // guard typing.
        if (this.reply != null && !this.busy && !this.unknown && !this.terminal()) {
            this.reply.a(scaledX, scaledY, mouseButton);
        }
        // Row hit boxes copy the geometry used in render. A left click on a row opens that
        // ticket's detail at chunk 0, offset 0, and stops at the first hit.
        if (mouseButton == 0 && this.data != null && !this.detail() && !this.busy) {
            final JsonArray tickets = this.data.getAsJsonArray("tickets");
            for (int row = 0; row < this.count() && this.rowPage * this.count() + row < tickets.size(); ++row) {
                final int rowY = this.top() + 94 + row * 52;
                if (scaledX >= this.left() + 18 && scaledX < this.left() + this.width() - 18 && scaledY >= rowY && scaledY < rowY + 46) {
                    InfinitySupportClient.staffDetail(tickets.get(this.rowPage * this.count() + row).getAsJsonObject().get("id").getAsString(), 0, 0);
                    break;
                }
            }
        }
    }

    @Override
    protected void a(final char typedChar, final int keyCode) {
        // Escape acts as Voltar unless a request is pending.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            if (!this.busy) {
                this.a((awg)this.k.get(0));
            }
            return;
        }
        // Other keys reach the reply field only while it is editable. draft is synced after each
        // key so a later rebuild keeps the text.
        if (this.reply != null && !this.busy && !this.unknown && !this.terminal()) {
            this.reply.a(typedChar, keyCode);
            this.draft = this.reply.b();
        }
    }

    public void c() {
        if (this.reply != null) {
            this.reply.a();
        }
    }

    protected void a(final awg button) {
        final int buttonId = button.f;
        // Voltar skips every guard below, including busy. From detail it returns to the "all" list
        // at page 0; from the list it passes a new InfinitySupportHome to g.a.
        if (buttonId == 0) {
            if (this.detail()) {
                InfinitySupportClient.staffList("all", 0);
            }
            else {
                this.g.a(new InfinitySupportHome());
            }
            return;
        }
        // Nothing happens while busy or while the client is updating. After a timeout only list
        // and detail paging still run.
        if (!this.busy && (!this.unknown || buttonId == 3 || buttonId == 4 || buttonId == 18 || buttonId == 19) && !InfinitySupportClient.updating()) {
            if (buttonId == 1) {
                if (this.detail()) {
                    InfinitySupportClient.staffDetail(this.id(), this.data.get("index").getAsInt(), this.data.get("offset").getAsInt());
                }
                else {
                    // Without data, a refresh falls back to the "all" filter, page 0.
                    InfinitySupportClient.staffList((this.data == null) ? "all" : text(this.data, "filter"), (this.data == null) ? 0 : this.data.get("page").getAsInt());
                }
            }
            else if (buttonId >= 30 && buttonId < 36) {
                // A new filter always starts at server page 0.
                InfinitySupportClient.staffList(FILTERS[buttonId - 30], 0);
            }
            else if (buttonId == 3) {
                // Steps back within the page's slices first. Only at slice 0 does it request the
                // previous server page, and update() then shows that page from its first slice.
                if (this.rowPage > 0) {
                    --this.rowPage;
                }
                else if (this.data != null && this.data.get("page").getAsInt() > 0) {
                    InfinitySupportClient.staffList(text(this.data, "filter"), this.data.get("page").getAsInt() - 1);
                }
            }
            else if (buttonId == 4) {
                if (this.data != null) {
                    // Moves to the next slice while rows remain; otherwise requests the next
                    // server page only when hasMore is set.
                    if ((this.rowPage + 1) * this.count() < this.data.getAsJsonArray("tickets").size()) {
                        ++this.rowPage;
                    }
                    else if (this.data.get("hasMore").getAsBoolean()) {
                        InfinitySupportClient.staffList(text(this.data, "filter"), this.data.get("page").getAsInt() + 1);
                    }
                }
            }
            else if (buttonId == 10 && !this.terminal() && this.reply != null && !this.reply.b().trim().isEmpty()) {
                // busy is set before sending so further clicks are ignored until status or
                // acknowledgement arrives. The text sent is also kept in draft.
                this.busy = true;
                this.draft = this.reply.b();
                InfinitySupportClient.staffReply(this.id(), this.draft, this.operation);
            }
            else if (buttonId == 11 || buttonId == 12) {
                this.busy = true;
                InfinitySupportClient.staffAction(this.id(), (buttonId == 11) ? "claim" : "release", null);
            }
            else if ((buttonId >= 13 && buttonId <= 15) || buttonId == 17) {
                this.busy = true;
                // 13 maps to waiting_customer, 14 to resolved, 15 to closed, and 17 (Reabrir) to
                // open.
                InfinitySupportClient.staffAction(this.id(), "state", (buttonId == 13) ? "waiting_customer" : ((buttonId == 14) ? "resolved" : ((buttonId == 15) ? "closed" : "open")));
            }
            else if (buttonId == 16) {
                this.busy = true;
                InfinitySupportClient.staffTeleport(this.id());
            }
            else if (buttonId == 18) {
                if (this.line > 0) {
                    this.line = Math.max(0, this.line - this.maxLines());
                }
                else {
                    // At the top of the body this requests the previous chunk. An offset of 0
                    // moves to the prior index at offset 0 (for example, index 2 goes to index 1,
                    // offset 0). Otherwise it stays on the index with offset reduced by 800 and
                    // floored at 0 (for example, offset 1600 goes to 800).
                    InfinitySupportClient.staffDetail(this.id(), Math.max(0, this.data.get("index").getAsInt() - ((this.data.get("offset").getAsInt() == 0) ? 1 : 0)), Math.max(0, this.data.get("offset").getAsInt() - 800));
                }
            }
            else if (buttonId == 19) {
                // Scrolls within the body first; only at its end does it load the chunk named by
                // nextIndex and nextOffset.
                if (this.line + this.maxLines() < InfinityTheme.wrap(this.m, text(this.data, "body"), this.width() - 232).size()) {
                    this.line += this.maxLines();
                }
                else if (this.data.get("nextIndex").getAsInt() >= 0) {
                    InfinitySupportClient.staffDetail(this.id(), this.data.get("nextIndex").getAsInt(), this.data.get("nextOffset").getAsInt());
                }
            }
        }
    }

    public void status(final String state, final String notice) {
        this.notice = notice;
        // Any state other than "pending" clears busy, while "timeout" also sets unknown
        // permanently.
        this.busy = state.equals("pending");
        if (state.equals("timeout")) {
            this.unknown = true;
        }
    }

    /**
     * Ends a send: clears busy and the reply text, and draws a new operation id for the next
     * reply. In detail mode it reloads the same chunk so the new message shows.
     */
    public void acknowledgement(final String notice) {
        this.notice = notice;
        this.busy = false;
        this.draft = "";
        if (this.reply != null) {
            this.reply.a("");
        }
        this.operation = UUID.randomUUID().toString();
        if (this.detail()) {
            InfinitySupportClient.staffDetail(this.id(), this.data.get("index").getAsInt(), this.data.get("offset").getAsInt());
        }
    }

    public boolean f() {
        return false;
    }
}
