/*
 * Shows the player's support tickets in one of three modes, fixed by the constructor: a notice
 * card while loading, a paged list of tickets, or one ticket's conversation with a reply box.
 * Whichever of rows and detail is non-null decides the mode and the buttons A_ builds, and neither
 * mode is switched in place. Data arrives from InfinitySupportClient: update replaces rows or
 * detail only when the screen is already in that mode and the ids match, metadata merges the
 * assignee and update time, and status reports reply outcomes. Row clicks, paging past the loaded
 * text and back navigation all request new data through the client.
 */
package unnamed;

import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class InfinityTicketsScreen extends axr {
   /**
    * Non-null only in list mode.
    */
   private List<InfinitySupportClient.Ticket> rows;
   private InfinitySupportClient.Detail detail;
   private String notice = "";
   private String draft = "";
   /**
    * Zero-based page of count() rows.
    */
   private int page;
   /**
    * Index of the first wrapped body line shown in the loaded chunk.
    */
   private int line;
   /**
    * Rebuilt by A_ in detail mode; draft carries its text across rebuilds.
    */
   private aws reply;
   private boolean sending;
   /**
    * Set on a reply timeout; it blocks refresh, typing and sending for the rest of the screen's
    * life.
    */
   private boolean unknown;

   public InfinityTicketsScreen(String loadingNotice) {
      this.notice = loadingNotice;
   }
   public InfinityTicketsScreen(List<InfinitySupportClient.Ticket> tickets) {
      this.rows = tickets;
   }
   public InfinityTicketsScreen(InfinitySupportClient.Detail opened) {
      this.detail = opened;
   }

   private float scale() {
      return Math.min(1.6F, Math.min(this.h / 800.0F, this.i / 450.0F));
   }
   private int vw() {
      return (int)(this.h / this.scale());
   }
   private int vh() {
      return (int)(this.i / this.scale());
   }
   private int width() {
      return Math.min(620, this.vw() - 28);
   }
   private int left() {
      return (this.vw() - this.width()) / 2;
   }
   private int top() {
      return (this.vh() - 350) / 2;
   }
   private int bottom() {
      return this.top() + 350;
   }
   private int count() {
      return 4;
   }
   private int maxLines() {
      return 12;
   }

   public void refresh() {
      // No refresh while a reply is in flight or its outcome is unknown.
      if (this.sending || this.unknown) return;
      if (this.detail != null) InfinitySupportClient.refreshDetail(this.detail);
      else if (this.rows != null) InfinitySupportClient.refreshHistory();
   }

   public void update(List<InfinitySupportClient.Ticket> updated) {
      if (this.rows == null) return;
      this.rows = updated;
      // Keeps page in range: with 9 rows the last page is (9 - 1) / 4 = 2, and if the list shrinks
      // to 5 rows page becomes at most 1; an empty list gives 0.
      this.page = Math.min(this.page, Math.max(0, (this.rows.size() - 1) / this.count()));
   }
   public void update(InfinitySupportClient.Detail opened) {
      if (this.detail == null || !this.detail.id.equals(opened.id)) return;
      // Assignee and update time are carried over from the current detail, so only metadata
      // changes them.
      opened.assignee = this.detail.assignee;
      opened.updatedAt = this.detail.updatedAt;
      boolean newPage = opened.index != this.detail.index || opened.offset != this.detail.offset;
      this.detail = opened;
      // A different index or offset means a new chunk, so scrolling restarts at the top. The same
      // chunk keeps line but clamps it: with 20 wrapped lines and 12 visible, line is at most 8.
      this.line = newPage ? 0 : Math.min(this.line, Math.max(0, InfinityTheme.wrap(this.m, this.detail.body, this.width() - 60).size() - this.maxLines()));
   }
   public void metadata(String ticketId, String assignee, String updatedAt) {
      if (this.detail == null || !this.detail.id.equals(ticketId)) return;
      // Older timestamps are ignored by plain string comparison, which orders correctly only when
      // both values share one fixed-width format; an empty current value accepts anything.
      if (!this.detail.updatedAt.isEmpty() && updatedAt.compareTo(this.detail.updatedAt) < 0) return;
      this.detail.assignee = assignee;
      this.detail.updatedAt = updatedAt;
   }
   private boolean terminal() {
      // Closed or resolved tickets hide the reply input and disable sending.
      return this.detail != null && (this.detail.state.equals("closed") || this.detail.state.equals("resolved"));
   }
   private String shortId(String id) { return id.substring(0, Math.min(8, id.length())); }
   private int stateColor(String state) { return state.equals("closed") || state.equals("resolved") ? -4405055 : (state.equals("waiting_customer") ? -13482 : -6039886); }

   /**
    * Ids: 0 is back in every mode, 6 exists only in notice mode, 1 and 2 page the list, 4 and 5
    * page the conversation, and 3 sends a reply.
    */
   public void A_() {
      this.k.clear();
      int x = this.left() + 18;
      int y = this.bottom() - 36;
      int width = this.width() - 36;
      this.k.add(new InfinityButton(0, x, y, 70, "Voltar"));
      if (this.rows == null && this.detail == null) this.k.add(new InfinityButton(6, x + width - 140, y, 140, "Atualizar consulta"));
      if (this.rows != null) {
         this.k.add(new InfinityButton(1, x + width - 160, y, 74, "Anterior"));
         this.k.add(new InfinityButton(2, x + width - 78, y, 78, "Proxima"));
      }
      if (this.detail != null) {
         this.k.add(new InfinityButton(4, x + width - 160, y, 74, "Anterior"));
         this.k.add(new InfinityButton(5, x + width - 78, y, 78, "Proxima"));
         this.k.add(new InfinityButton(3, x + width - 100, this.bottom() - 76, 100, "Enviar resposta"));
         this.reply = new aws(this.m, x + 4, this.bottom() - 75, width - 120, 20);
         this.reply.f(1600);
         this.reply.a(this.draft);
      }
   }

   public void a(int mouseX, int mouseY, float partial) {
      float scale = this.scale();
      // Mouse coordinates are scaled before the hover test and the base call, so both match the
      // drawn layout.
      mouseX = (int)(mouseX / scale);
      mouseY = (int)(mouseY / scale);
      GL11.glPushMatrix();
      GL11.glScalef(scale, scale, 1.0F);
      try {
      int x = this.left();
      int y = this.top();
      int width = this.width();
      InfinityTheme.panel(x, y, width, 350, -13482);
      InfinityIcons.draw(this.detail == null ? "history" : "ticket", x + 18, y + 16, 24, -13482);
      this.b(this.m, this.detail == null ? "§lMEUS ATENDIMENTOS" : "§lCONVERSA PRIVADA", x + 54, y + 18, -13482);
      this.b(this.m, this.detail == null ? "Central de suporte · seus protocolos" : "Protocolo #" + this.shortId(this.detail.id), x + 54, y + 34, -4405055);
      InfinityTheme.divider(x + 18, y + 54, width - 36, -13482);
      if (this.rows != null) {
         if (this.rows.isEmpty()) {
            InfinityIcons.draw("ticket", x + width / 2 - 12, y + 111, 24, -4405055);
            String empty = "Você ainda não tem atendimentos neste servidor.";
            this.b(this.m, empty, x + (width - this.m.a(empty)) / 2, y + 156, -4405055);
         }
         // Shows rows page * 4 to page * 4 + 3. On page 2 of 9 rows only index 8 appears.
         for (int i = 0; i < this.count() && this.page * this.count() + i < this.rows.size(); ++i) {
            InfinitySupportClient.Ticket row = this.rows.get(this.page * this.count() + i);
            int rowY = y + 68 + i * 48;
            int color = this.stateColor(row.state);
            boolean hover = mouseX >= x + 18 && mouseX < x + width - 18 && mouseY >= rowY && mouseY < rowY + 42;
            InfinityTheme.card(x + 18, rowY, width - 36, 42, color, hover);
            this.b(this.m, "#" + this.shortId(row.id), x + 28, rowY + 7, -13482);
            String state = InfinitySupportClient.state(row.state);
            InfinityTheme.badge(this.m, state, x + width - 28 - this.m.a(state) - 12, rowY + 5, color);
            this.b(this.m, "§l" + this.m.a(row.subject.isEmpty() ? row.preview : row.subject, width - 60), x + 28, rowY + 20, -724505);
            this.b(this.m, "Atualizado: " + InfinitySupportClient.date(row.updatedAt), x + 28, rowY + 31, -4405055);
         }
         // Ceiling division: 9 rows give (9 + 3) / 4 = 3 pages; an empty list still reads "1 / 1".
         this.b(this.m, "Página " + (this.page + 1) + " / " + Math.max(1, (this.rows.size() + this.count() - 1) / this.count()), x + 18, y + 278, -4405055);
      } else if (this.detail != null) {
         this.b(this.m, "§l" + this.m.a(this.detail.subject, width - 36), x + 18, y + 65, -724505);
         String state = InfinitySupportClient.state(this.detail.state);
         InfinityTheme.badge(this.m, state, x + 18, y + 81, this.stateColor(this.detail.state));
         this.b(this.m, this.m.a("Responsável: " + this.detail.assignee, width - 210), x + 170, y + 85, -4405055);
         boolean staff = this.detail.author.equals("staff");
         int color = staff ? -13482 : -6039886;
         InfinityTheme.card(x + 18, y + 109, width - 36, 148, color, false);
         InfinityTheme.badge(this.m, staff ? "EQUIPE" : "VOCÊ", x + 28, y + 119, color);
         this.b(this.m, InfinitySupportClient.date(this.detail.date), x + 112, y + 122, -4405055);
         List<String> lines = InfinityTheme.wrap(this.m, this.detail.body.isEmpty() ? "Nenhuma mensagem pública." : this.detail.body, width - 60);
         // Up to 12 wrapped lines, starting at line.
         for (int i = 0; i < this.maxLines() && this.line + i < lines.size(); ++i) this.b(this.m, lines.get(this.line + i), x + 28, y + 142 + i * 9, -724505);
         InfinityTheme.scrollList(x + 18, y + 109, width - 36, 148, lines.size(), this.maxLines(), this.line);
         if (this.terminal()) this.b(this.m, "Atendimento encerrado. Abra um novo se precisar.", x + 18, this.bottom() - 83, -4405055);
         else {
            InfinityTheme.textInput(x + 18, this.bottom() - 77, width - 150, 24, true);
            if (this.reply != null) this.reply.f();
         }
      } else {
         InfinityTheme.card(x + 18, y + 88, width - 36, 110, -6039886, false);
         this.b(this.m, this.m.a(this.notice, width - 60), x + 30, y + 110, -4405055);
      }
      // In notice mode the notice is already drawn in the card, so this bottom line appears only
      // in detail mode.
      if (!this.notice.isEmpty() && this.detail != null) this.b(this.m, this.m.a(this.notice, width - 36), x + 18, this.bottom() - 49, -13482);
      for (Object obj : this.k) {
         awg button = (awg)obj;
         if (button.f == 0) button.g = !this.sending;
         if (button.f == 1) button.g = this.page > 0;
         if (button.f == 2) button.g = this.rows != null && (this.page + 1) * this.count() < this.rows.size();
         if (button.f == 3) { button.g = !this.terminal() && !this.sending && !this.unknown && this.reply != null && !this.reply.b().trim().isEmpty(); button.e = this.sending ? "Enviando..." : "Enviar resposta"; }
         // Back is possible when scrolled down or when an earlier chunk exists, meaning index or
         // offset is above zero.
         if (button.f == 4) button.g = this.detail != null && !this.sending && (this.line > 0 || this.detail.index > 0 || this.detail.offset > 0);
         // Forward is possible while wrapped lines remain below or the detail reports a next chunk
         // with nextIndex >= 0.
         if (button.f == 5) button.g = this.detail != null && !this.sending && (this.line + this.maxLines() < InfinityTheme.wrap(this.m, this.detail.body, this.width() - 60).size() || this.detail.nextIndex >= 0);
      }
      // While the client is updating, every button except back is disabled.
      if (InfinitySupportClient.updating()) for (Object obj : this.k) if (((awg)obj).f != 0) ((awg)obj).g = false;
      super.a(mouseX, mouseY, partial);
      } finally { GL11.glPopMatrix(); }
   }

   protected void a(int x, int y, int button) {
      x = (int)(x / this.scale());
      y = (int)(y / this.scale());
      super.a(x, y, button);
      if (this.reply != null && !this.sending && !this.unknown && !this.terminal()) this.reply.a(x, y, button);
      // Only the left button in list mode goes on to the row test, which uses the same geometry as
      // drawing: rows 48 apart, 42 tall.
      if (button != 0 || this.rows == null) return;
      for (int i = 0; i < this.count() && this.page * this.count() + i < this.rows.size(); ++i) {
         int rowY = this.top() + 68 + i * 48;
         if (x >= this.left() + 18 && x < this.left() + this.width() - 18 && y >= rowY && y < rowY + 42) {
            InfinitySupportClient.detail(this.rows.get(this.page * this.count() + i).id, 0, 0);
            return;
         }
      }
   }

   protected void a(char character, int key) {
      if (key == Keyboard.KEY_ESCAPE) {
         if (!this.sending) this.a((awg)this.k.get(0));
      } else if (this.reply != null && !this.sending && !this.unknown && !this.terminal()) {
         this.reply.a(character, key);
         // draft is synced after every key so an A_ rebuild keeps the text.
         this.draft = this.reply.b();
      }
   }

   public void c() {
      if (this.reply != null) this.reply.a();
   }

   protected void a(awg button) {
      // The enabled states are set only while drawing, so the same guards are checked again here.
      if (this.sending || (InfinitySupportClient.updating() && button.f != 0)) return;
      if (button.f == 0) {
         // Back from a conversation reloads the history; from the list or notice card it returns
         // to InfinitySupportHome.
         if (this.detail != null) InfinitySupportClient.history();
         else this.g.a(new InfinitySupportHome());
      } else if (button.f == 6) InfinitySupportClient.history();
      else if (button.f == 1) --this.page;
      else if (button.f == 2) ++this.page;
      else if (button.f == 3) {
         if (!this.terminal() && !this.unknown && this.reply != null && !this.reply.b().trim().isEmpty()) {
            this.draft = this.reply.b();
            this.sending = true;
            this.notice = "Aguardando confirmação. Evite repetir o envio.";
            InfinitySupportClient.reply(this.detail.id, this.draft);
         }
      } else if (button.f == 4) {
         // Scrolls up 12 lines within the chunk, then asks for earlier text: the offset drops by
         // 800 with a floor of 0, and index drops only when offset is already 0. Index 2, offset
         // 800 requests (2, 0); index 2, offset 0 requests (1, 0).
         if (this.line > 0) this.line = Math.max(0, this.line - this.maxLines());
         else InfinitySupportClient.detail(this.detail.id, Math.max(0, this.detail.index - (this.detail.offset == 0 ? 1 : 0)), Math.max(0, this.detail.offset - 800));
      } else if (button.f == 5) {
         // Scrolls down 12 lines while any remain, then loads the next chunk the detail points to.
         if (this.line + this.maxLines() < InfinityTheme.wrap(this.m, this.detail.body, this.width() - 60).size()) this.line += this.maxLines();
         else if (this.detail.nextIndex >= 0) InfinitySupportClient.detail(this.detail.id, this.detail.nextIndex, this.detail.nextOffset);
      }
   }

   public void status(String state, String message, String ticketId) {
      // "pending" changes only the notice. A timeout marks the outcome unknown. A "replied" for
      // this ticket clears the draft and reloads the conversation from its start. "notification"
      // leaves sending as it is, and any other state re-enables sending.
      this.notice = message;
      if (state.equals("pending")) return;
      if (state.equals("timeout")) {
         this.sending = false;
         this.unknown = true;
      } else if (state.equals("replied") && this.detail != null && this.detail.id.equals(ticketId)) {
         this.sending = false;
         this.draft = "";
         if (this.reply != null) this.reply.a("");
         InfinitySupportClient.detail(this.detail.id, 0, 0);
      } else if (!state.equals("notification")) this.sending = false;
   }

   public boolean f() { return false; }
}
