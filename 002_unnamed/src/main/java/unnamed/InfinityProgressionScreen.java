/*
 * Draws a scaled progression panel from one InfinityProgressionClient snapshot and handles left
 * clicks on its tabs and buttons. The three-argument a scales GL by scale() and maps the mouse
 * into that space. It then draws the header, the tab strip, the body of the selected tab and the
 * footer, and pops the matrix at the end. The click handler rebuilds the same rectangles from
 * left(), top(), width() and height(), so the drawing and hit-test geometry must change together.
 * The tab and scroll fields are shared state: a tab click resets scroll, the wheel moves it, and
 * the pass tab clamps it while drawing.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;
import java.util.List;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Progression center with the InfinityPass, patent, prestige and missions/clan tabs.
 */
public final class InfinityProgressionScreen extends axr {
    private static final String TEX_BANNER = "/assets/infinityclient/textures/gui/gui_pass_banner.png";
    private static final String TEX_CREST = "/assets/infinityclient/textures/gui/gui_patentes_crest.png";
    private static final String TEX_CROWN = "/assets/infinityclient/textures/gui/gui_prestigio_crown.png";
    /**
     * Index order matters: 0 draws the pass tab, 1 the patents tab, 2 the prestige tab, and any
     * other index the missions tab. The length also sets the tab width.
     */
    private static final String[] TABS = {"INFINITYPASS", "100 PATENTES", "PRESTÍGIO", "MISSÕES & CLÃ"};

    /**
     * Index into TABS. The constructor keeps it in 0..3, and afterwards only tab clicks write it.
     */
    private int tab;
    /**
     * First visible milestone row, shared by the free and premium columns. The upper bound is
     * applied only in drawPassTab.
     */
    private int scroll;
    /**
     * Footer message. An empty string hides it, and otherwise it shows for 5000 ms after
     * feedbackAt.
     */
    private String feedback = "";
    private long feedbackAt;

    public InfinityProgressionScreen(int initialTab) {
        // Clamps into 0..TABS.length-1. For example, 7 becomes 3 and -1 becomes 0.
        this.tab = Math.max(0, Math.min(TABS.length - 1, initialTab));
    }

    /**
     * Capped at 1.55 and otherwise the smaller of h/820 and i/470. With h=1640 and i=940 both
     * ratios are 2, so the result is 1.55.
     */
    private float scale() { return Math.min(1.55F, Math.min(this.h / 820.0F, this.i / 470.0F)); }
    /**
     * Virtual extent after scaling. Continuing the example, 1640/1.55 gives 1058.
     */
    private int vw() { return (int) (this.h / scale()); }
    private int vh() { return (int) (this.i / scale()); }
    /**
     * Panel is at most 836 wide and keeps at least 9 units of margin on each side. With vw 1058 it
     * is 836.
     */
    private int width() { return Math.min(836, vw() - 18); }
    private int height() { return Math.min(468, vh() - 18); }
    /**
     * Centres the panel: (1058-836)/2 = 111.
     */
    private int left() { return (vw() - width()) / 2; }
    private int top() { return (vh() - height()) / 2; }

    @Override
    public void a(int mx, int my, float partialTicks) {
        float scale = scale();
        // Mouse coordinates are divided by the same scale so that hover tests compare in drawing
        // units.
        int lx = (int) (mx / scale);
        int ly = (int) (my / scale);
        int sx = left();
        int sy = top();
        int sw = width();
        int sh = height();
        // Taken once so that every section of this draw reads the same values.
        InfinityProgressionClient.Snapshot snapshot = InfinityProgressionClient.INSTANCE.snapshot();
        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        // The finally pops the matrix even if a draw call throws, so the scale pushed above is
        // never left on the stack.
        try {
            InfinityTheme.modal(vw(), vh(), sx, sy, sw, sh, 0xFFFFCB56);
            InfinityTheme.card(sx + 12, sy + 10, sw - 24, 74, 0xFFAB59ED, false);
            InfinityTheme.drawTexture(TEX_BANNER, sx + 16, sy + 13, 136, 68, 1.0F);
            InfinityTheme.brand(this.m, sx + 162, sy + 16, 1.35F);
            InfinityTheme.text(this.m, "§lCENTRAL DE PROGRESSÃO • " + snapshot.server, sx + 162, sy + 34, 0xFFFFCB56);
            InfinityTheme.text(this.m, snapshot.seasonTitle + " • " + (snapshot.premium ? "§6Passe Premium Ativo" : "§bTrilha Explorador Ativa"), sx + 162, sy + 48, 0xFF35DDF4);
            // barW reserves the right side for the two header cards. With sw 836 it is 460.
            int barX = sx + 162; int barY = sy + 63; int barW = sw - 376;
            // The fill fraction never drops below 0.03 and is 0.05 when nextXp is not positive.
            // For xp 250 and nextXp 1000 it is 0.25, while for xp 10 it is raised from 0.01 to
            // 0.03.
            float progress = snapshot.nextXp > 0L ? Math.max(0.03F, Math.min(1.0F, (float) snapshot.xp / snapshot.nextXp)) : 0.05F;
            InfinityTheme.rect(barX, barY, barW, 12, 0xCC090D1C);
            InfinityTheme.rect(barX + 1, barY + 1, Math.max(4, (int) ((barW - 2) * progress)), 10, 0xFF35DDF4);
            InfinityTheme.border(barX, barY, barW, 12, 0xFFFFCB56);
            // The label shows the true ratio; only the fill is clamped.
            String label = "XP Global: " + snapshot.xp + " / " + snapshot.nextXp + " (" + (int) (Math.min(1.0F, (float) snapshot.xp / Math.max(1L, snapshot.nextXp)) * 100.0F) + "%) • Próx.: " + snapshot.nextName;
            InfinityTheme.text(this.m, this.m.a(label, barW - 8), barX + 5, barY + 2, 0xFFF2F5FA);
            int cardX = sx + sw - 198; InfinityTheme.card(cardX, sy + 14, 90, 66, 0xFF35DDF4, false);
            InfinityTheme.drawTexture(TEX_CREST, cardX + 4, sy + 20, 36, 36, 1.0F);
            InfinityTheme.text(this.m, "§ePatente", cardX + 43, sy + 22, 0xFFFFCB56);
            InfinityTheme.text(this.m, this.m.a(snapshot.rankName, 44), cardX + 43, sy + 35, 0xFFF2F5FA);
            InfinityTheme.text(this.m, "Nv. " + snapshot.rankLevel + "/100", cardX + 43, sy + 48, 0xFF9FAEC1);
            int prestigeX = sx + sw - 103; InfinityTheme.card(prestigeX, sy + 14, 87, 66, 0xFFFFCB56, false);
            InfinityTheme.drawTexture(TEX_CROWN, prestigeX + 4, sy + 20, 36, 36, 1.0F);
            InfinityTheme.text(this.m, "§dPrestígio", prestigeX + 42, sy + 22, 0xFFF263BE);
            InfinityTheme.text(this.m, "§l#" + snapshot.prestige, prestigeX + 42, sy + 35, 0xFFFFCB56);
            InfinityTheme.text(this.m, "Passe " + snapshot.passLevel, prestigeX + 42, sy + 48, 0xFF35DDF4);
            // The strip is split evenly among the tabs. With sw 836, tabW is 812/4 = 203, and each
            // button is 199 wide with a 4-unit gap.
            int tabY = sy + 90; int tabW = (sw - 24) / TABS.length;
            for (int i = 0; i < TABS.length; i++) {
                int x = sx + 12 + i * tabW;
                // The hover area excludes the 4-unit gap and must match the click test in the
                // click handler.
                boolean hover = lx >= x && lx < x + tabW - 4 && ly >= tabY && ly < tabY + 22;
                InfinityTheme.button(this.m, TABS[i], x, tabY, tabW - 4, 22, i == tab ? 0xFFFFCB56 : 0xFFAB59ED, hover || i == tab, true);
            }
            // Content rectangle under the tabs. With sh 468 the height is 304, and the click
            // handler recomputes it for the clan button.
            int cx = sx + 12; int cy = sy + 118; int cw = sw - 24; int ch = sh - 164;
            if (tab == 0) drawPassTab(snapshot, cx, cy, cw, ch); else if (tab == 1) drawPatentesTab(snapshot, cx, cy, cw, ch);
            else if (tab == 2) drawPrestigioTab(snapshot, cx, cy, cw, ch); else drawMissionsAndClanTab(snapshot, cx, cy, cw, ch, lx, ly);
            int footerY = sy + sh - 36;
            InfinityTheme.divider(sx + 12, footerY - 6, sw - 24, 0xFFAB59ED);
            boolean back = lx >= sx + 12 && lx < sx + 126 && ly >= footerY && ly < footerY + 24;
            InfinityTheme.button(this.m, "< Voltar ao /menu", sx + 12, footerY, 114, 24, 0xFFAB59ED, back, true);
            boolean claim = lx >= sx + 134 && lx < sx + 314 && ly >= footerY && ly < footerY + 24;
            InfinityTheme.button(this.m, "Resgatar Recompensas", sx + 134, footerY, 180, 24, 0xFF66E78D, claim, true);
            // ready only changes the button label. A click still calls requestPrestige at any
            // level.
            boolean ready = snapshot.rankLevel >= 100; boolean prestige = lx >= sx + 322 && lx < sx + 482 && ly >= footerY && ly < footerY + 24;
            InfinityTheme.button(this.m, ready ? "Evoluir Prestígio!" : "Prestígio (Nv. 100)", sx + 322, footerY, 160, 24, 0xFFFFCB56, prestige, true);
            boolean portal = lx >= sx + sw - 188 && lx < sx + sw - 12 && ly >= footerY && ly < footerY + 24;
            InfinityTheme.button(this.m, "Abrir Portal Web", sx + sw - 188, footerY, 176, 24, 0xFF35DDF4, portal, true);
            // The message disappears 5 seconds after the click that set it, with no state change
            // needed.
            if (!feedback.isEmpty() && System.currentTimeMillis() - feedbackAt < 5000L) InfinityTheme.text(this.m, feedback, sx + 492, footerY + 8, 0xFFFFCB56);
        } finally { GL11.glPopMatrix(); }
    }

    private void drawPassTab(InfinityProgressionClient.Snapshot snapshot, int x, int y, int width, int height) {
        // Two equal columns with a 10-unit gutter. A width of 812 gives 401 each.
        int half = (width - 10) / 2;
        InfinityTheme.card(x, y, half, height, 0xFF35DDF4, false);
        InfinityTheme.text(this.m, "§b§lTRILHA EXPLORADOR (GRÁTIS • NV. 1–" + snapshot.freeCap + ")", x + 10, y + 8, 0xFF35DDF4);
        InfinityTheme.text(this.m, "Seu nível atual do Passe: §f" + snapshot.passLevel + "/" + snapshot.freeCap, x + 10, y + 21, 0xFF9FAEC1);
        // Rows of 36 fit below a 42-unit header, so a height of 304 gives 7 rows. With 20
        // milestones in the longer track, scroll is clamped to 0..13, which also corrects any
        // overshoot from the wheel.
        int rows = Math.max(1, (height - 42) / 36); int max = Math.max(0, Math.max(snapshot.freeTrack.size(), snapshot.premiumTrack.size()) - rows); scroll = Math.max(0, Math.min(scroll, max));
        // Stops at the end of this track, so a shorter track leaves empty rows while the longer
        // one scrolls.
        for (int i = 0; i < rows && i + scroll < snapshot.freeTrack.size(); i++) {
            InfinityProgressionClient.Milestone milestone = snapshot.freeTrack.get(i + scroll); int rowY = y + 36 + i * 36; boolean reached = snapshot.passLevel >= milestone.level;
            InfinityTheme.card(x + 8, rowY, half - 16, 31, reached ? 0xFF66E78D : 0xFF304559, false);
            InfinityTheme.badge(this.m, "NV " + milestone.level, x + 15, rowY + 10, reached ? 0xFF66E78D : 0xFF35DDF4);
            InfinityTheme.text(this.m, this.m.a(milestone.reward, half - 128), x + 58, rowY + 10, 0xFFF2F5FA);
            InfinityTheme.badge(this.m, reached ? "LIBERADO" : "EM PROGRESSO", x + half - 82, rowY + 10, reached ? 0xFF66E78D : 0xFF9FAEC1);
        }
        int px = x + half + 10; InfinityTheme.card(px, y, half, height, 0xFFFFCB56, false);
        InfinityTheme.text(this.m, "§6§lINFINITYPASS PREMIUM (NV. 1–" + snapshot.premiumCap + ")", px + 10, y + 8, 0xFFFFCB56);
        InfinityTheme.text(this.m, snapshot.premium ? "§aTrilha Premium habilitada na sua conta!" : "§7Ative no Portal/Loja para receber chaves Infinity & Cash", px + 10, y + 21, 0xFF9FAEC1);
        for (int i = 0; i < rows && i + scroll < snapshot.premiumTrack.size(); i++) {
            // Premium milestones count as reached only when the snapshot is premium and the level
            // is high enough.
            InfinityProgressionClient.Milestone milestone = snapshot.premiumTrack.get(i + scroll); int rowY = y + 36 + i * 36; boolean reached = snapshot.premium && snapshot.passLevel >= milestone.level;
            InfinityTheme.card(px + 8, rowY, half - 16, 31, reached ? 0xFFFFCB56 : 0xFFAB59ED, false);
            InfinityTheme.badge(this.m, "NV " + milestone.level, px + 15, rowY + 10, 0xFFFFCB56);
            InfinityTheme.text(this.m, this.m.a(milestone.reward, half - 122), px + 58, rowY + 10, 0xFFF2F5FA);
            // Shows LIBERADO when reached, META for a premium account still below the level, and
            // PREMIUM for a non-premium account.
            InfinityTheme.badge(this.m, reached ? "LIBERADO" : (snapshot.premium ? "META" : "PREMIUM"), px + half - 74, rowY + 10, reached ? 0xFF66E78D : 0xFFFFCB56);
        }
        // The indicator is sized by the longer track, matching the upper bound used for scroll.
        InfinityTheme.scrollList(px, y + 36, half - 4, height - 42, Math.max(snapshot.freeTrack.size(), snapshot.premiumTrack.size()), rows, scroll);
    }

    private void drawPatentesTab(InfinityProgressionClient.Snapshot snapshot, int x, int y, int width, int height) {
        int leftWidth = 246; InfinityTheme.card(x, y, leftWidth, height, 0xFF35DDF4, false);
        InfinityTheme.drawTexture(TEX_CREST, x + (leftWidth - 76) / 2, y + 12, 76, 76, 1.0F);
        InfinityTheme.text(this.m, "§e§l" + snapshot.rankName, x + 14, y + 98, 0xFFFFCB56);
        InfinityTheme.text(this.m, "Divisão atual: §b" + snapshot.division, x + 14, y + 112, 0xFFF2F5FA);
        InfinityTheme.text(this.m, "Nível Global: §f" + snapshot.rankLevel + " / 100", x + 14, y + 125, 0xFF9FAEC1);
        InfinityTheme.text(this.m, "Próxima Recompensa:", x + 14, y + 143, 0xFF35DDF4);
        InfinityTheme.text(this.m, "§a" + this.m.a(snapshot.nextReward, leftWidth - 24), x + 14, y + 156, 0xFF66E78D);
        InfinityTheme.divider(x + 12, y + 174, leftWidth - 24, 0xFF304559);
        List<String> lines = InfinityTheme.wrap(this.m, "Ganhe XP jogando em qualquer servidor: Tempo Online ativo, Mineração, Automação/Crafting, Bosses, Eventos e Missões!", leftWidth - 28);
        // Stops before a line would start within 8 units of the card bottom, cutting the rest of
        // the text.
        for (int i = 0; i < lines.size() && y + 182 + i * 10 < y + height - 8; i++) InfinityTheme.text(this.m, lines.get(i), x + 14, y + 182 + i * 10, 0xFF9FAEC1);
        int rightX = x + leftWidth + 10; int rightW = width - leftWidth - 10; InfinityTheme.card(rightX, y, rightW, height, 0xFFAB59ED, false);
        InfinityTheme.text(this.m, "§6§lAS 10 DIVISÕES OFICIAIS (100 PATENTES)", rightX + 12, y + 9, 0xFFFFCB56);
        // Division index is (rankLevel-1)/10 clamped to 0..9. For example, levels 1-10 give 0,
        // level 25 gives 2, level 100 gives 9, and level 0 also gives 0. Card height is sized for
        // five rows of two whatever the array length, so a height of 304 gives 50.
        int current = Math.max(0, Math.min(9, (snapshot.rankLevel - 1) / 10)); int cardW = (rightW - 28) / 2; int cardH = Math.max(34, (height - 34) / 5 - 4);
        for (int i = 0; i < InfinityProgressionClient.DIVISIONS.length; i++) {
            // Even indices go in the left column and odd indices in the right, with one row per
            // pair.
            int col = i % 2; int row = i / 2; int cardX = rightX + 10 + col * (cardW + 8); int cardY = y + 26 + row * (cardH + 4);
            // Divisions before the current one are done and later ones are neutral. Only the
            // current card gets true for the last card argument.
            boolean active = i == current; boolean done = i < current; int color = active ? 0xFFFFCB56 : (done ? 0xFF66E78D : 0xFF304559);
            InfinityTheme.card(cardX, cardY, cardW, cardH, color, active);
            InfinityTheme.text(this.m, this.m.a(InfinityProgressionClient.DIVISIONS[i], cardW - 76), cardX + 8, cardY + 7, active ? 0xFFFFCB56 : 0xFFF2F5FA);
            InfinityTheme.badge(this.m, active ? "ATUAL" : (done ? "CONCLUÍDA" : "META"), cardX + cardW - 64, cardY + 7, color);
            InfinityTheme.text(this.m, "10 graus progressivos + bônus de Coins", cardX + 8, cardY + 20, 0xFF9FAEC1);
        }
    }

    private void drawPrestigioTab(InfinityProgressionClient.Snapshot snapshot, int x, int y, int width, int height) {
        InfinityTheme.card(x, y, width, height, 0xFFFFCB56, false);
        InfinityTheme.drawTexture(TEX_CROWN, x + 22, y + (height - 116) / 2, 116, 116, 1.0F);
        int tx = x + 158; int tw = width - 176;
        InfinityTheme.text(this.m, "§6§lCOROA DE PRESTÍGIO INFINITYCRAFT", tx, y + 16, 0xFFFFCB56);
        InfinityTheme.text(this.m, "Seu Prestígio Atual: §d§lPrestígio #" + snapshot.prestige + " §8• §fPatente Atual: §e" + snapshot.rankLevel + "/100", tx, y + 34, 0xFFF2F5FA);
        InfinityTheme.divider(tx, y + 50, tw, 0xFFFFCB56);
        String[] bullets = {"• Requisito de Ascensão: Alcançar a Patente 100 (Lenda do Infinito 10).", "• Ao evoluir seu Prestígio, sua trilha de Patentes reinicia em Aprendiz 01 mantendo VIP, Cash, terrenos, itens e conquistas.", "• Recompensas Permanentes: Insígnia Cósmica exclusiva no chat/TAB, destaque no Portal Web e bônus cumulativo de progressão.", "• Unificado na Rede: Seu nível de Prestígio vale simultaneamente no AEDF1, AEDF3, ATM10 Sky, Lobby, Discord e Portal."};
        // Each wrapped line advances 12 units and each bullet adds 5 more. Only the first bullet
        // uses the accent colour.
        int yy = y + 60; for (int b = 0; b < bullets.length; b++) {
            List<String> wrapped = InfinityTheme.wrap(this.m, bullets[b], tw - 10);
            for (int i = 0; i < wrapped.size(); i++) { InfinityTheme.text(this.m, wrapped.get(i), tx, yy, b == 0 ? 0xFF35DDF4 : 0xFFF2F5FA); yy += 12; }
            yy += 5;
        }
    }

    private void drawMissionsAndClanTab(InfinityProgressionClient.Snapshot snapshot, int x, int y, int width, int height, int lx, int ly) {
        // The missions column takes 58% of the width. With width 812 that is 470, and the clan
        // column gets the remaining 332.
        int leftW = width * 58 / 100; InfinityTheme.card(x, y, leftW, height, 0xFF35DDF4, false);
        InfinityTheme.text(this.m, "§b§lMISSÕES ATIVAS DE PROGRESSÃO & PASSE", x + 12, y + 10, 0xFF35DDF4);
        // Missions are spaced 42 apart and drawing stops once a row would start near the card
        // bottom.
        for (int i = 0; i < snapshot.missions.size() && y + 30 + i * 42 < y + height - 10; i++) {
            int my = y + 28 + i * 42; InfinityTheme.card(x + 10, my, leftW - 20, 36, 0xFFAB59ED, false);
            List<String> lines = InfinityTheme.wrap(this.m, snapshot.missions.get(i), leftW - 40);
            // Only the first two wrapped lines of each mission fit in its 36-unit card.
            for (int l = 0; l < Math.min(2, lines.size()); l++) InfinityTheme.text(this.m, lines.get(l), x + 18, my + 7 + l * 11, 0xFFF2F5FA);
        }
        int rx = x + leftW + 10; int rw = width - leftW - 10; InfinityTheme.card(rx, y, rw, height, 0xFFFFCB56, false);
        InfinityTheme.text(this.m, "§6§lSISTEMA DE CLÃS (/CLAN)", rx + 12, y + 10, 0xFFFFCB56);
        List<String> summary = InfinityTheme.wrap(this.m, snapshot.clanSummary, rw - 24);
        for (int i = 0; i < summary.size(); i++) InfinityTheme.text(this.m, summary.get(i), rx + 12, y + 28 + i * 11, 0xFF35DDF4);
        InfinityTheme.divider(rx + 12, y + 56, rw - 24, 0xFF304559);
        List<String> info = InfinityTheme.wrap(this.m, "Junte-se a um Clã (Níveis 1 a 50), compartilhe banco e base, forme alianças e dispute eventos competitivos e Gladiador!", rw - 24);
        for (int i = 0; i < info.size(); i++) InfinityTheme.text(this.m, info.get(i), rx + 12, y + 66 + i * 11, 0xFF9FAEC1);
        // Button sits 36 units above the body bottom. The click handler rebuilds this rectangle
        // from the same numbers.
        int by = y + height - 36; boolean hover = lx >= rx + 14 && lx < rx + rw - 14 && ly >= by && ly < by + 24;
        InfinityTheme.button(this.m, "Abrir Central /clan", rx + 14, by, rw - 28, 24, 0xFFFFCB56, hover, true);
    }

    @Override
    protected void a(int mx, int my, int button) {
        // Only button 0 is handled, and any other value returns at once.
        if (button != 0) return;
        float scale = scale(); int lx = (int) (mx / scale); int ly = (int) (my / scale); int sx = left(); int sy = top(); int sw = width(); int sh = height();
        int tabY = sy + 90; int tabW = (sw - 24) / TABS.length;
        // A tab hit switches tabs, resets scroll and returns, so no other control also handles
        // that click.
        for (int i = 0; i < TABS.length; i++) { int x = sx + 12 + i * tabW; if (lx >= x && lx < x + tabW - 4 && ly >= tabY && ly < tabY + 22) { tab = i; scroll = 0; return; } }
        // The clan button is live only on tab 3 and is tested before the footer buttons.
        if (tab == 3) {
            int cx = sx + 12; int cy = sy + 118; int cw = sw - 24; int ch = sh - 164; int leftW = cw * 58 / 100; int rx = cx + leftW + 10; int rw = cw - leftW - 10; int by = cy + ch - 36;
            // g.a is given null first, and /clan is passed to g.g.d only when g.g is non-null.
            if (lx >= rx + 14 && lx < rx + rw - 14 && ly >= by && ly < by + 24) { g.a((axr) null); if (g.g != null) g.g.d("/clan"); return; }
        }
        int fy = sy + sh - 36;
        if (lx >= sx + 12 && lx < sx + 126 && ly >= fy && ly < fy + 24) { InfinityMenuClient.INSTANCE.open(0); return; }
        // Feedback is set before the request, so the message appears whatever the request does.
        if (lx >= sx + 134 && lx < sx + 314 && ly >= fy && ly < fy + 24) { feedback = "Sincronizando recompensas..."; feedbackAt = System.currentTimeMillis(); InfinityProgressionClient.INSTANCE.requestClaim(); return; }
        if (lx >= sx + 322 && lx < sx + 482 && ly >= fy && ly < fy + 24) { feedback = "Verificando elegibilidade de Prestígio..."; feedbackAt = System.currentTimeMillis(); InfinityProgressionClient.INSTANCE.requestPrestige(); return; }
        // Feedback changes only if browse succeeds. Any exception is swallowed, which leaves the
        // earlier message or timer in place.
        if (lx >= sx + sw - 188 && lx < sx + sw - 12 && ly >= fy && ly < fy + 24) { try { Desktop.getDesktop().browse(new URI("https://web-portal.example/portal")); feedback = "Portal aberto no navegador!"; feedbackAt = System.currentTimeMillis(); } catch (Exception ignored) {} }
    }

    @Override
    public void m() {
        super.m();
        int wheel = Mouse.getEventDWheel();
        // Scrolling down (negative delta) adds one row and scrolling up removes one, on the pass
        // tab only. Only the lower bound is applied here, and drawPassTab clamps the upper bound
        // on its next draw.
        if (wheel != 0 && tab == 0) scroll = Math.max(0, scroll + (wheel < 0 ? 1 : -1));
    }

    public boolean f() { return false; }
}
