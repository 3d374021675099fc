/*
 * Walks a player through writing a new support ticket, or a reply to one, in five steps: category,
 * subject, description, review and confirmation. The int step decides which buttons A_ builds and
 * what the render method draws. advance saves the live input into subject or description before
 * changing step, so text survives moving back and forth. Sending hands the text to
 * InfinitySupportClient and leaves sending set. The outcome arrives later through status, which
 * moves to step 4 or flags an unknown result on timeout; metadata then fills in the server state
 * and time for the created ticket.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class InfinityTicketCompose extends axr {
   /**
    * Generated once per screen and passed only to staffReply, so every send from this screen
    * carries the same value.
    */
   private final String operation = UUID.randomUUID().toString();
   /**
    * Empty for a new ticket, otherwise the id being replied to; it picks the starting step, the
    * heading and which client call sends the text.
    */
   private final String ticket;
   /**
    * One of CATEGORIES, or "staff", which switches sends and lookups to the staff client calls;
    * label() shows "Jogo" for any value not in CATEGORIES, "staff" included.
    */
   private String category;
   private String subject = "";
   private String description = "";
   private String notice = "";
   private String createdId = "";
   private String confirmedAt = "";
   private String serverState = "";
   private String serverCreatedAt = "";
   // 0 category, 1 subject, 2 description, 3 review, 4 confirmation
   private int step;
   private boolean sending;
   private boolean sent;
   /**
    * Set when a send times out: the send button stays disabled and a history button is added
    * instead.
    */
   private boolean unknown;
   private aws field;
   /**
    * CATEGORIES and LABELS are parallel by index, and category button id 10 + i maps back to
    * CATEGORIES[i].
    */
   private static final String[] CATEGORIES = new String[] {"geral", "conta", "loja", "bug", "denuncia", "outro"};
   private static final String[] LABELS = new String[] {"Jogo", "Conta / Login", "Loja / Pagamento", "Bug", "Denúncia", "Outro"};

   public InfinityTicketCompose(String category, String ticket) {
      this.category = category;
      this.ticket = ticket;
      // A reply has no subject of its own, so it opens directly on the description step.
      this.step = ticket.isEmpty() ? 0 : 2;
   }

   private float scale() {
      // Example: h = 1200 and i = 900 give min(1.6, 1.5, 2.0) = 1.5, so vw() is 800, width() is
      // min(620, 772) = 620 and left() is 90.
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
      // The panel is a fixed 314 units tall, centred vertically in the scaled space.
      return (this.vh() - 314) / 2;
   }
   private int bottom() {
      return this.top() + 314;
   }
   private String label() {
      // indexOf gives -1 for any category outside the list, such as "staff".
      int index = Arrays.asList(CATEGORIES).indexOf(this.category);
      return index < 0 ? "Jogo" : LABELS[index];
   }

   public void A_() {
      int x = this.left() + 18;
      int y = this.top();
      int width = this.width() - 36;
      // Buttons are rebuilt from scratch on every step change, so the step decides which ids
      // exist, with the history button after a timeout.
      this.k.clear();
      this.k.add(new InfinityButton(0, x, this.bottom() - 38, 78, "Voltar"));
      if (this.step == 0) {
         for (int i = 0; i < CATEGORIES.length; ++i) {
            this.k.add(new InfinityButton(10 + i, x + (i % 2) * (width / 2 + 5), y + 103 + (i / 2) * 47, width / 2 - 5, LABELS[i]));
         }
      } else if (this.step == 1 || this.step == 2) {
         // The input is recreated on each rebuild and refilled from the saved subject or
         // description, with limits of 120 and 1600 characters that match the counter drawn in
         // render.
         this.field = new aws(this.m, x + 4, y + 110, width - 8, 22);
         this.field.f(this.step == 1 ? 120 : 1600);
         this.field.a(this.step == 1 ? this.subject : this.description);
         this.field.b(true);
         this.k.add(new InfinityButton(1, x + width - 115, this.bottom() - 38, 115, this.step == 1 ? "Continuar" : "Revisar"));
      } else if (this.step == 3) {
         this.k.add(new InfinityButton(1, x + width - 135, this.bottom() - 38, 135, "Enviar atendimento"));
      } else if (this.step == 4) {
         this.k.add(new InfinityButton(3, x + width - 135, this.bottom() - 38, 135, "Abrir conversa"));
      }
      // This button shares id 3 with "Abrir conversa"; the click handler tells them apart by the
      // unknown flag. They never both appear, because sent is true on step 4.
      if (this.unknown && !this.sent) this.k.add(new InfinityButton(3, this.left() + this.width() - 155, this.bottom() - 55, 143, "Consultar histórico"));
   }
   /**
    * Called before every step change and after every keystroke, so nothing typed is lost when the
    * input is nulled or rebuilt.
    */
   private void remember() {
      if (this.field != null) {
         if (this.step == 1) this.subject = this.field.b();
         else if (this.step == 2) this.description = this.field.b();
      }
   }
   private void advance(int next) {
      this.remember();
      this.step = next;
      // With field null, the key and mouse handlers ignore typing on steps that have no input.
      this.field = null;
      this.notice = "";
      this.A_();
   }

   /**
    * Everything is drawn in a space scaled by scale(). The mouse position is divided by the same
    * factor before the base call, and the finally block always pops the matrix.
    */
   public void a(int mouseX, int mouseY, float partial) {
      float scale = this.scale();
      GL11.glPushMatrix();
      GL11.glScalef(scale, scale, 1.0F);
      try {
      int x = this.left();
      int y = this.top();
      int width = this.width();
      InfinityTheme.panel(x, y, width, this.bottom() - y, -13482);
      InfinityIcons.draw("ticket", x + 18, y + 16, 24, -13482);
      this.b(this.m, this.ticket.isEmpty() ? "§lABRIR ATENDIMENTO" : "§lRESPONDER ATENDIMENTO", x + 54, y + 18, -13482);
      this.b(this.m, "Central de suporte · conversa privada", x + 54, y + 34, -4405055);
      InfinityTheme.divider(x + 18, y + 54, width - 36, -13482);
      String[] steps = new String[] {"Categoria", "Assunto", "Descrição", "Revisão", "Confirmação"};
      for (int i = 0; i < 5; ++i) {
         int stepX = x + 18 + i * ((width - 36) / 5);
         // The current step gets the highlight colour, earlier steps a second colour and later
         // steps the dim one.
         this.b(this.m, (i + 1) + " · " + steps[i], stepX, y + 65, i == this.step ? -6039886 : (i < this.step ? -724505 : -4405055));
         if (i == this.step) {
            InfinityTheme.rect(stepX, y + 79, (width - 36) / 5 - 12, 1, -6039886);
         }
      }
      if (this.step == 0) {
         this.b(this.m, "Escolha o motivo do contato.", x + 18, y + 90, -4405055);
      } else if (this.step == 1 || this.step == 2) {
         this.b(this.m, this.step == 1 ? "Resuma o que aconteceu." : "Descreva o problema. Não envie senhas.", x + 18, y + 94, -4405055);
         InfinityTheme.textInput(x + 18, y + 108, width - 36, 26, true);
         this.field.f();
         this.b(this.m, this.field.b().length() + " / " + (this.step == 1 ? 120 : 1600), x + width - 90, y + 139, -4405055);
         if (this.step == 2) {
            InfinityTheme.card(x + 18, y + 155, width - 36, 88, -6039886, false);
            List<String> draft = InfinityTheme.wrap(this.m, this.field.b(), width - 56);
            // The live preview shows at most 7 wrapped lines.
            for (int i = 0; i < draft.size() && i < 7; ++i) {
               this.b(this.m, draft.get(i), x + 28, y + 163 + i * 10, -724505);
            }
         }
      } else if (this.step == 3) {
         InfinityTheme.card(x + 18, y + 96, width - 36, 146, -6039886, false);
         this.b(this.m, "Categoria: " + this.label(), x + 28, y + 106, -4405055);
         if (this.ticket.isEmpty()) this.b(this.m, "§l" + this.m.a(this.subject, width - 56), x + 28, y + 126, -724505);
         List<String> lines = InfinityTheme.wrap(this.m, this.description, width - 56);
         int max = 7;
         for (int i = 0; i < lines.size() && i < max; ++i) this.b(this.m, lines.get(i), x + 28, y + 148 + i * 11, -724505);
         // Review also caps at 7 lines; the note makes clear that the hidden text is still sent.
         if (lines.size() > max) this.b(this.m, "Texto completo preservado: " + this.description.length() + " caracteres", x + 28, y + 228, -4405055);
      } else {
         InfinityTheme.card(x + 18, y + 103, width - 36, 133, -10033267, false);
         this.b(this.m, "§lEnvio confirmado", x + 32, y + 120, -10033267);
         // Shows at most the first 8 characters of the id returned in status.
         this.b(this.m, "Protocolo: #" + this.createdId.substring(0, Math.min(8, this.createdId.length())), x + 32, y + 146, -724505);
         this.b(this.m, "Status: " + (this.serverState.isEmpty() ? "Carregando..." : InfinitySupportClient.state(this.serverState)), x + 32, y + 166, -6039886);
         this.b(this.m, "Criado em: " + (this.serverCreatedAt.isEmpty() ? "—" : this.serverCreatedAt), x + 32, y + 191, -4405055);
      }
      if (!this.notice.isEmpty()) this.b(this.m, this.m.a(this.notice, width - 36), x + 18, this.bottom() - 57, -13482);
      // The label and enabled state of button id 1 are reset every frame: it is disabled while
      // sending, after success and after a timeout.
      for (Object obj : this.k) {
         awg button = (awg)obj;
         if (button.f == 1) {
            button.g = !this.sending && !this.sent && !this.unknown;
            button.e = this.sent ? "Enviado" : (this.sending ? "Enviando..." : (this.step == 1 ? "Continuar" : (this.step == 2 ? "Revisar" : "Enviar atendimento")));
         }
      }
      super.a((int)(mouseX / scale), (int)(mouseY / scale), partial);
      } finally { GL11.glPopMatrix(); }
   }

   protected void a(char character, int key) {
      if (key == Keyboard.KEY_ESCAPE) {
         // Escape acts as a press of the first button, which A_ always adds as "Voltar" with id 0;
         // it is ignored while a send is in flight.
         if (!this.sending) this.a((awg)this.k.get(0));
      } else if (this.field != null && !this.sending) {
         this.field.a(character, key);
         this.remember();
      }
   }

   protected void a(int x, int y, int button) {
      // Clicks are mapped into the scaled space before both the base handler and the input see
      // them.
      x = (int)(x / this.scale());
      y = (int)(y / this.scale());
      super.a(x, y, button);
      if (this.field != null && !this.sending) this.field.a(x, y, button);
   }

   public void c() {
      if (this.field != null) this.field.a();
   }

   protected void a(awg button) {
      // While a send is pending every button is ignored; otherwise the live input is saved first,
      // so the checks below read current text.
      if (this.sending) return;
      this.remember();
      if (button.f == 0) {
         // a reply starts at the description, so back from there leaves the screen
         if (this.step != 0 && this.step != 4 && (this.ticket.isEmpty() || this.step != 2)) {
            this.advance(this.step - 1);
         } else this.g.a(new InfinitySupportHome());
         return;
      }
      if (button.f >= 10) {
         // Ids 10 to 15 select CATEGORIES[0] to CATEGORIES[5].
         this.category = CATEGORIES[button.f - 10];
         this.advance(1);
         return;
      }
      if (button.f == 3) {
         if (this.category.equals("staff")) {
            // Before any confirmation createdId is still empty, so a timed-out staff reply looks
            // up the original ticket instead.
            InfinitySupportClient.staffDetail(this.unknown ? this.ticket : this.createdId, 0, 0);
         } else if (this.unknown) {
            InfinitySupportClient.history();
         } else {
            InfinitySupportClient.detail(this.createdId, 0, 0);
         }
         return;
      }
      if (button.f != 1) return;
      if (this.step == 1) {
         // The check trims first, so "  ab  " is rejected while "abc" passes.
         if (this.subject.trim().length() < 3) this.notice = "Use pelo menos três caracteres no assunto.";
         else this.advance(2);
      } else if (this.step == 2) {
         if (this.description.trim().isEmpty()) this.notice = "Descreva o que aconteceu.";
         else this.advance(3);
      } else if (this.step == 3) {
         // Only status clears sending; until then every button and keystroke is ignored.
         this.sending = true;
         this.notice = "Aguardando confirmação. Evite repetir o envio.";
         if (this.ticket.isEmpty()) InfinitySupportClient.create(this.category, this.subject, this.description);
         else if (this.category.equals("staff")) InfinitySupportClient.staffReply(this.ticket, this.description, this.operation);
         else InfinitySupportClient.reply(this.ticket, this.description);
      }
   }

   public void status(String state, String message, String ticketId) {
      // On step 4 only pending and timeout change the notice before returning; sent and the step
      // are left alone.
      this.notice = message;
      if (this.step == 4) { if (state.equals("pending")) this.notice = "Carregando dados do protocolo..."; else if (state.equals("timeout")) this.notice = "Dados indisponíveis. Abra a conversa para consultar."; return; }
      if (state.equals("timeout")) {
         this.sending = false;
         this.unknown = true;
         // Buttons are rebuilt so the history button appears.
         this.A_();
         return;
      }
      // "created" and "replied" count as success and "pending" keeps sending set; any other state
      // clears both and re-enables the send button, with the message shown as the notice.
      this.sent = state.equals("created") || state.equals("replied");
      this.sending = state.equals("pending");
      if (this.sent) {
         this.createdId = ticketId;
         this.confirmedAt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
         this.step = 4;
         this.A_();
         // A confirmation lookup is requested only for non-staff tickets; its answer comes back
         // through metadata.
         if (!this.category.equals("staff")) InfinitySupportClient.confirmation(this.createdId);
      }
   }
   public void metadata(String ticketId, String state, String updatedAt) {
      // Answers for a different ticket, or any answer that arrives before success, are dropped.
      if (!this.sent || !this.createdId.equals(ticketId)) return;
      this.serverState = state;
      if (!updatedAt.isEmpty()) {
         // updatedAt must be an ISO-8601 instant; it is shown in local time, and if parsing fails
         // the previous text is kept.
         try { this.serverCreatedAt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Date.from(Instant.parse(updatedAt))); }
         catch (Exception ignored) {}
      }
      this.notice = "";
   }
   public boolean f() { return false; }
}
