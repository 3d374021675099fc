/*
 * Draws a scaled menu panel with a nine-entry sidebar, a player card and a paged grid of rows, and
 * turns clicks, typing and wheel motion into navigation or command dispatch. update() installs the
 * rows for this screen's page, and shown() filters them by the search text. Drawing and click
 * handling each recompute the same grid geometry from scale(), so a click lands on the card that
 * was drawn there. The scroll index is reset by update() and by search edits, clamped during
 * drawing, and moved by the wheel.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class InfinityMenuScreen extends axr {
    /**
     * Indexed directly by page number when drawing, so entries must stay in page order.
     */
    private static final String[] TITLES = InfinityCashPage.titles(new String[]{"MENU PRINCIPAL", "ECONOMIA", "WARPS DO SERVIDOR", "KITS DO SERVIDOR", "TEMPO ONLINE", "PREFERÊNCIAS VIP", "MONEY TOP", "RANKING DE TEMPO", "VOTAR NO AEDF1"});
    /**
     * NAV, ICONS and PAGES are parallel arrays over sidebar positions; PAGES gives the page each
     * entry opens, e.g. position 1 opens page 11 and position 6 opens page 8.
     */
    private static final String[] NAV = {"INÍCIO", "PROGRESSÃO", "ECONOMIA", "TEMPO ONLINE", "WARPS", "KITS", "VOTAR", "PREFERÊNCIAS", "GUIA & FAQ"};
    private static final String[] ICONS = {"globe", "crown", "gem", "history", "portal", "chest", "crown", "gear", "help"};
    private static final int[] PAGES = {0, 11, 1, 4, 2, 3, 8, 5, 9};
    /**
     * Set only by the constructor; sidebar and page: clicks call InfinityMenuClient.INSTANCE.open
     * rather than changing it.
     */
    private int page;
    /**
     * Index of the first row shown from shown(), not a pixel offset.
     */
    private int scroll;
    /**
     * Stays false until update() accepts data for this page, and the loading text is drawn until
     * then.
     */
    private boolean loaded;
    private String player = "Jogador";
    private String rank = "MEMBRO";
    /**
     * Edited only on pages 2 and 3, holding at most 25 printable ASCII characters.
     */
    private String search = "";
    private List<InfinityMenuClient.Row> rows = Collections.emptyList();

    public InfinityMenuScreen(int selected) { page = selected; }
    public void update(int selected, String name, String grade, List<InfinityMenuClient.Row> values) {
        // Data for any other page is dropped, so a reply for a page this screen isn't showing
        // cannot replace its rows.
        if (selected != page) return;
        player = name; rank = grade;
        if (selected == 0) {
            List<InfinityMenuClient.Row> filtered = new ArrayList<>();
            boolean hasProgression = false;
            boolean hasTutorial = false;
            for (int index = 0; index < values.size(); index++) {
                InfinityMenuClient.Row item = values.get(index);
                // On the home page, support entries are removed whether they are matched by id or
                // by command.
                if ("support".equalsIgnoreCase(item.id) || "local:/suporte".equalsIgnoreCase(item.command) || "/suporte".equalsIgnoreCase(item.command)) continue;
                if ("progression".equalsIgnoreCase(item.id) || "/passe".equalsIgnoreCase(item.command)) hasProgression = true;
                if ("tutorials".equalsIgnoreCase(item.id) || "/tutorial".equalsIgnoreCase(item.command)) hasTutorial = true;
                // A help row is swapped for a fixed row whose command opens the local help screen.
                if ("help".equalsIgnoreCase(item.id)) filtered.add(new InfinityMenuClient.Row("help", "Guia AEDF1 & FAQ", "IC2, Quarry, AE1, TC3, Tinkers e comandos", "local:/ajuda", "", true));
                else filtered.add(item);
            }
            // Progression goes first and tutorials last when missing; e.g. [help, kits] becomes
            // [progression, help, kits, tutorials].
            if (!hasProgression) filtered.add(0, new InfinityMenuClient.Row("progression", "Progressão & Passe", "100 Patentes, Prestígio e Forja Estelar", "/passe", "", true));
            if (!hasTutorial) filtered.add(new InfinityMenuClient.Row("tutorials", "Tutoriais", "Guia interativo de 5 passos + tópicos", "/tutorial", "", true));
            this.rows = filtered;
        } else this.rows = values;
        loaded = true;
        scroll = 0;
    }

    /**
     * Smaller of h/820 and i/470, capped at 1.6; e.g. h=1640, i=940 gives 2.0 and 2.0, so 1.6,
     * while h=820, i=470 gives 1.0.
     */
    private float scale() { return Math.min(1.6F, Math.min(h / 820.0F, i / 470.0F)); }
    /**
     * Dividing by scale() yields sizes in the scaled coordinate space used after glScalef.
     */
    private int vw() { return (int) (h / scale()); }
    private int vh() { return (int) (i / scale()); }
    /**
     * The panel is capped at 850 by 476 and otherwise keeps 9 units each side; e.g. vw()=800 gives
     * width 782 and left 9.
     */
    private int width() { return Math.min(850, vw() - 18); }
    private int height() { return Math.min(476, vh() - 18); }
    private int left() { return (vw() - width()) / 2; }
    private int top() { return (vh() - height()) / 2; }
    /**
     * The body starts past the sidebar divider drawn 151 units in.
     */
    private int bodyX() { return left() + 160; }
    private int bodyW() { return width() - 176; }
    private int listTop() { return top() + 104; }

    /**
     * Case-insensitive substring match on name plus id; with an empty search the rows list itself
     * is returned.
     */
    private List<InfinityMenuClient.Row> shown() {
        if (search.isEmpty()) return rows;
        List<InfinityMenuClient.Row> result = new ArrayList<>();
        for (InfinityMenuClient.Row row : rows) if ((row.name + " " + row.id).toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) result.add(row);
        return result;
    }

    @Override
    public void a(int rawX, int rawY, float partial) {
        float scale = scale();
        // Mouse coordinates are divided by the same scale so hover tests compare in drawing space.
        int mouseX = (int) (rawX / scale);
        int mouseY = (int) (rawY / scale);
        int panelLeft = left(), panelTop = top(), panelW = width(), panelH = height(), contentLeft = bodyX(), contentW = bodyW();

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        // The pop sits in finally so an exception while drawing cannot leave the matrix scaled.
        try {
        InfinityTheme.panel(panelLeft, panelTop, panelW, panelH, -13482);
        InfinityMenuArt.header(page, panelLeft + 153, panelTop + 7, panelW - 160, 67);
        InfinityTheme.brand(m, panelLeft + 18, panelTop + 17, 1.4F);
        InfinityTheme.rect(panelLeft + 151, panelTop + 12, 1, panelH - 24, -1852829);
        InfinityTheme.text(m, "UMA REDE. VÁRIOS MUNDOS.", panelLeft + 18, panelTop + 45, -4405055);

        for (int menuIndex = 0; menuIndex < NAV.length; menuIndex++) {
            // Buttons are 35 tall on a 42 step; the click handler repeats this geometry.
            int buttonY = panelTop + 72 + menuIndex * 42;
            boolean hover = mouseX >= panelLeft + 13 && mouseX < panelLeft + 143 && mouseY >= buttonY && mouseY < buttonY + 35;
            // Page 6 highlights the page-1 entry and page 7 the page-4 entry, as they have no
            // sidebar entries of their own.
            boolean selected = PAGES[menuIndex] == page || (page == 6 && PAGES[menuIndex] == 1) || (page == 7 && PAGES[menuIndex] == 4);
            InfinityTheme.card(panelLeft + 13, buttonY, 130, 35, selected ? -13482 : -1852829, hover);
            InfinitySidebarImages.draw(ICONS[menuIndex], panelLeft + 20, buttonY + 9, 17, selected ? -13482 : -6039886);
            InfinityTheme.text(m, m.a(NAV[menuIndex], 96), panelLeft + 42, buttonY + 14, selected ? -724505 : -4405055);
        }

        InfinityTheme.card(panelLeft + panelW - 170, panelTop + 13, 154, 52, -1852829, false);
        InfinityTheme.avatar(m, player, panelLeft + panelW - 160, panelTop + 22, 30, -13482);
        // Palette is looked up by player name first, then by rank label; with neither, plain text
        // and a badge are drawn.
        InfinityRankVisual.Palette nameColor = InfinityRankVisual.forPlayer(player);
        if (nameColor == null) nameColor = InfinityRankVisual.forLabel(rank);
        if (nameColor != null) {
            InfinityRankVisual.drawGradient(m, m.a(InfinityRankVisual.nickname(player), 105), panelLeft + panelW - 122, panelTop + 21, nameColor);
            InfinityRankVisual.drawGradient(m, m.a(rank, 102), panelLeft + panelW - 120, panelTop + 39, nameColor);
        } else {
            InfinityTheme.text(m, m.a(player, 105), panelLeft + panelW - 122, panelTop + 21, -724505);
            InfinityTheme.badge(m, rank, panelLeft + panelW - 120, panelTop + 39, -13482);
        }

        InfinityTheme.text(m, TITLES[page], contentLeft, panelTop + 24, -724505);
        // Pages 0 to 7 have fixed subtitles; any other page asks InfinityCashPage.
        String subtitle = page == 0 ? "Progressão, economia, tutoriais e utilitários do AEDF1" : page == 1 ? "Saldo, top e pagamentos" : page == 2 ? "Destinos atuais do servidor" : page == 3 ? "Kits atuais do servidor" : page == 4 ? "Seu tempo e ranking do AEDF1" : page == 5 ? "Tell, TPA, Coins, chat e dicas" : page == 6 ? "Maiores saldos reais do AEDF1" : page == 7 ? "Mais tempo jogado no AEDF1" : InfinityCashPage.subtitle(page);
        InfinityTheme.text(m, subtitle, contentLeft, panelTop + 43, -4405055);
        InfinityTheme.divider(contentLeft, panelTop + 73, contentW, -13482);

        if (page == 2 || page == 3) {
            InfinityTheme.textInput(contentLeft, panelTop + 79, contentW, 20, false);
            InfinityTheme.text(m, search.isEmpty() ? "Buscar " + (page == 2 ? "warp" : "kit") + "..." : search, contentLeft + 7, panelTop + 85, search.isEmpty() ? -4405055 : -724505);
        }

        List<InfinityMenuClient.Row> visibleRows = shown();
        int columns = page == 0 ? 3 : page == 1 || page == 4 ? 2 : 1;
        int cardH = page == 0 ? 68 : page == 1 || page == 4 ? 74 : 44;
        int gap = 7;
        // Rows that fit times columns; with panelH 476, (476-104-17+7)/(44+7)=7 on one-column
        // pages, and page 0 gets 362/75=4 rows times 3 = 12.
        int perPage = Math.max(1, (panelH - (listTop() - panelTop) - 17 + gap) / (cardH + gap)) * columns;
        // Clamped so the last screen is full; e.g. 20 rows with 7 per page allow scroll up to 13.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, visibleRows.size() - perPage)));
        if (!loaded) InfinityTheme.text(m, "Carregando dados do AEDF1...", contentLeft + 12, listTop() + 16, -4405055);
        else if (visibleRows.isEmpty()) InfinityTheme.text(m, rows.isEmpty() ? "Nenhum dado disponível." : "Nenhum resultado.", contentLeft + 12, listTop() + 16, -4405055);

        for (int rowIndex = scroll; rowIndex < visibleRows.size() && rowIndex < scroll + perPage; rowIndex++) {
            int relative = rowIndex - scroll;
            // With contentW 674 and 3 columns, columns start at 0, 227 and 454 and are each 220
            // wide, leaving the 7 gap between them.
            int x = contentLeft + relative % columns * (contentW + gap) / columns;
            int y = listTop() + relative / columns * (cardH + gap);
            int w = (contentW - (columns - 1) * gap) / columns;
            InfinityMenuClient.Row row = visibleRows.get(rowIndex);
            boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + cardH;
            // Locked rows get their own accent, and the progression row another.
            int accent = row.allowed ? "progression".equalsIgnoreCase(row.id) ? -13482 : -6039886 : -39557;
            InfinityTheme.card(x, y, w, cardH, accent, hover && row.allowed);
            if (!InfinitySidebarImages.menuIcon(page, row.id, x + 7, y + 7, 26)) InfinitySidebarImages.draw(iconFor(row), x + 8, y + 9, 20, accent);
            InfinityTheme.text(m, m.a(row.name, w - 48), x + 34, y + 9, row.allowed ? -724505 : -4405055);
            InfinityTheme.text(m, m.a(row.detail, w - 44), x + 34, y + 24, -4405055);
            // Tall cards (pages 0, 1, 4) put the badge bottom-left; shorter ones put a
            // page-specific label at the right end.
            if (cardH >= 68) InfinityTheme.badge(m, row.allowed ? "ABRIR" : locked(row), x + 9, y + cardH - 19, row.allowed ? -10033267 : -39557);
            else InfinityTheme.badge(m, row.allowed ? page == 2 ? "TELEPORTAR" : page == 3 ? "RESGATAR" : page == 5 ? "ALTERAR" : page == 6 ? "COINS" : page == 7 ? "TEMPO" : page == 8 ? "VOTAR" : "ABRIR" : locked(row), x + w - 84, y + 9, row.allowed ? -13482 : -39557);
        }
        // Range footer such as "8-14 / 20", drawn only when rows overflow one screen.
        if (visibleRows.size() > perPage) InfinityTheme.text(m, (scroll + 1) + "-" + Math.min(visibleRows.size(), scroll + perPage) + " / " + visibleRows.size(), contentLeft + contentW - 82, panelTop + panelH - 12, -4405055);
        } finally {
            GL11.glPopMatrix();
        }
    }

    private String iconFor(InfinityMenuClient.Row row) {
        String key = row.id.toLowerCase(Locale.ROOT);
        // Warp and kit pages use fixed icons; otherwise the first matching keyword wins, so an id
        // like "time_top" gets crown, not history.
        if (page == 2) return "portal"; if (page == 3) return "chest";
        if (key.contains("prog") || key.contains("pass") || key.contains("top") || key.contains("rank") || key.contains("clan")) return "crown";
        if (key.contains("money") || key.contains("balance") || key.contains("pay")) return "gem";
        if (key.contains("time") || key.contains("total")) return "history"; if (key.contains("warp") || key.contains("tpa")) return "portal";
        if (key.contains("kit")) return "chest"; if (key.contains("help") || key.contains("tut")) return "help"; if (key.contains("pref")) return "gear";
        return "globe";
    }

    private String locked(InfinityMenuClient.Row row) {
        // Page 10 shows the tier text as given; other pages map it to one of three names, checking
        // infinity first, or fall back to BLOQUEADO.
        if (page == 10) return row.tier;
        String tier = row.tier.toLowerCase(Locale.ROOT);
        return tier.contains("infinity") ? "INFINITY" : tier.contains("galaxy") ? "GALAXY" : tier.contains("star") ? "STAR" : "BLOQUEADO";
    }

    @Override
    protected void a(int x, int y, int button) {
        // Only button 0 is handled.
        if (button != 0) return;
        x = (int) (x / scale()); y = (int) (y / scale());
        int panelLeft = left(), panelTop = top();
        for (int menuIndex = 0; menuIndex < NAV.length; menuIndex++) {
            int buttonY = panelTop + 72 + menuIndex * 42;
            if (x >= panelLeft + 13 && x < panelLeft + 143 && y >= buttonY && y < buttonY + 35) {
                InfinityMenuClient.INSTANCE.open(PAGES[menuIndex]);
                return;
            }
        }
        // Clicks inside the search box are consumed so they cannot reach a card beneath it.
        if ((page == 2 || page == 3) && x >= bodyX() && x < bodyX() + bodyW() && y >= panelTop + 79 && y < panelTop + 99) return;
        List<InfinityMenuClient.Row> visibleRows = shown();
        int columns = page == 0 ? 3 : page == 1 || page == 4 ? 2 : 1;
        int cardH = page == 0 ? 68 : page == 1 || page == 4 ? 74 : 44;
        int gap = 7;
        // Same layout as drawing, so the drawn cards and the hit areas line up.
        int perPage = Math.max(1, (height() - (listTop() - panelTop) - 17 + gap) / (cardH + gap)) * columns;
        for (int rowIndex = scroll; rowIndex < visibleRows.size() && rowIndex < scroll + perPage; rowIndex++) {
            int relative = rowIndex - scroll;
            int cardX = bodyX() + relative % columns * (bodyW() + gap) / columns;
            int cardY = listTop() + relative / columns * (cardH + gap);
            int cardW = (bodyW() - (columns - 1) * gap) / columns;
            InfinityMenuClient.Row row = visibleRows.get(rowIndex);
            if (x < cardX || x >= cardX + cardW || y < cardY || y >= cardY + cardH) continue;
            // A locked card consumes the click without acting.
            if (!row.allowed) return;
            String command = row.command;
            if (command.isEmpty()) return;
            // The text after "page:" is parsed as a page number.
            if (command.startsWith("page:")) { InfinityMenuClient.INSTANCE.open(Integer.parseInt(command.substring(5))); return; }
            // Option index comes from the five fixed names; a name not in the list gives -1.
            if (command.startsWith("toggle:")) { int option = Arrays.asList(new String[]{"tell", "tpa", "coins", "chat", "tips"}).indexOf(command.substring(7)); InfinityMenuClient.INSTANCE.toggle(option); return; }
            if (command.equals("local:/ajuda") || command.equals("/guia") || command.equals("/faq")) { g.a(new InfinityHelpScreen()); return; }
            if (command.equals("/passe") || command.equals("local:/passe")) { InfinityProgressionClient.INSTANCE.open(0); return; }
            if (command.equals("local:/suporte")) { InfinityMenuSupport.open(); return; }
            // Vote links go through host and scheme checks before opening.
            if (command.startsWith("url:")) { openVoteUrl(command.substring(4)); return; }
            // Commands not handled above go through g.a(null) first, then an input: prefix or a
            // slash command is dispatched.
            g.a((axr) null);
            if (command.startsWith("input:")) g.a(new awj(command.substring(6)));
            else if (command.startsWith("/")) g.g.d(command);
            return;
        }
    }

    private void openVoteUrl(String value) {
        try {
            URI uri = new URI(value);
            String host = uri.getHost();
            boolean voteHost = host != null && (host.equalsIgnoreCase("topg.org") || host.equalsIgnoreCase("minecraft-server-list.com") || host.equalsIgnoreCase("minecraft-mp.com") || host.equalsIgnoreCase("topminecraftservers.org") || host.equalsIgnoreCase("minecraftservers.org"));
            if ("https".equalsIgnoreCase(uri.getScheme()) && voteHost) Desktop.getDesktop().browse(uri);
        } catch (Exception ignored) {}
    }

    @Override
    protected void a(char character, int key) {
        // Search editing exists only on the warp and kit pages, and every edit resets scroll.
        if ((page == 2 || page == 3) && (key == Keyboard.KEY_BACK && search.length() > 0)) { search = search.substring(0, search.length() - 1); scroll = 0; return; }
        // Accepts characters 32 to 126 only while the search is under 25 characters.
        if ((page == 2 || page == 3) && character >= 32 && character < 127 && search.length() < 25) { search += character; scroll = 0; return; }
        super.a(character, key);
    }

    @Override
    public void m() {
        super.m();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            int step = page == 0 ? 3 : page == 1 || page == 4 ? 2 : 1;
            // Moves by one grid line (step equals the column count) and clamps to size-1; drawing
            // then tightens scroll to size minus perPage.
            scroll = Math.max(0, Math.min(Math.max(0, shown().size() - 1), scroll + (wheel < 0 ? step : -step)));
        }
    }

    public boolean f() { return false; }
}
