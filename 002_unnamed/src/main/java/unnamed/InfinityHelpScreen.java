/*
 * Draws and drives a help screen that lists built-in guide entries, filtered by a category sidebar
 * and a typed search query, with the selected entry's body shown in a scrollable pane. All layout
 * is worked out in a virtual space: the drawing code scales the GL matrix by scale(), and every
 * handler divides mouse positions by the same factor. As a result, drawing in a(int,int,float) and
 * hit-testing in a(int,int,int) must repeat identical rectangle arithmetic. The input handlers
 * change category, search, selectedIndex and the two scroll offsets. The draw method clamps those
 * values against the current filtered list before using them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class InfinityHelpScreen extends axr {
    /**
     * A category's array index is the value compared with Entry.category, and filtered() treats
     * index 0 as no category filter, so the entries use 1 to 8.
     */
    private static final String[] CATEGORIES = {"TODOS OS GUIAS", "COMEÇAR & TERRENOS", "INDUSTRIALCRAFT 2 & EU", "BUILDCRAFT, TE & MFR", "AE1 & LOGISTICS PIPES", "TINKERS & POWERSUITS", "MAGIA (TC3 & BLOOD)", "DIMENSÕES & DRACONIC", "FAQ & PROGRESSÃO"};
    /**
     * The sidebar loop indexes this array with the same i as CATEGORIES, so it needs at least as
     * many items.
     */
    private static final String[] CAT_ICONS = {"globe", "brick", "gear", "pickaxe", "portal", "chest", "gem", "crown", "help"};

    /**
     * Each body is split on newline into paragraphs when drawn; an empty quickCmd hides the
     * command button and disables its click area.
     */
    private static final Entry[] ENTRIES = {
        new Entry(1, "Primeiros Passos no AEDF1 (1.5.2 • 107 Mods)", "Tutorial interativo, kits, mundo Minerar e proteção de Terreno.", 
            "1. Use /tutorial para seguir os 5 passos iniciais e consultar Patentes, Prestígio, Passe e Clãs.\n2. Abra /kits para resgatar seu Kit Inicial, Comida e Diário.\n3. Use /minerar para coletar minérios (Copper, Tin, Silver, Lead, Ferrous, Certus Quartz, Uranium) sem danificar o mundo Construir.\n4. Em /construir, compre seu terreno inicial 10x10 (10.000 Coins iniciais) com /terreno comprar e salve /sethome base!", "/tutorial"),
        new Entry(1, "Terrenos, Amigos e Comandos Essenciais", "Gerencie sua base protegida e comunicação na rede.", 
            "• /terreno comprar, /terreno expandir, /terreno addamigo <nick>, /terreno delamigo <nick>, /terreno info.\n• Chat: mensagens normais saem no chat LOCAL; use /g <mensagem> para falar no chat GLOBAL sincronizado com o Discord!\n• Economia: /money, /pay <nick> <valor>, /money top e /cash.", "/terreno"),
        new Entry(2, "IndustrialCraft 2 — Energia EU, Voltagens e Wrench!", "Evite explodir máquinas ou perder blocos ao remover equipamentos IC2!", 
            "• ATENÇÃO À WRENCH: NUNCA quebre máquinas do IC2 com picareta (elas viram Machine Block!). Use a Electric Wrench ativando o modo Lossless (segure M + botão direito) para recuperar 100% da máquina!\n• Voltagens EU: LV = 32 EU/p (BatBox), MV = 128 EU/p (MFE), HV = 512 EU/p (MFSU). Coloque Transformer Upgrades antes de ligar MFE/MFSU em Macerator ou Electric Furnace, ou use LV/MV Transformers!\n• Advanced Solar Panels & GraviSuite: evolua Solar -> Advanced -> Hybrid -> Ultimate Hybrid Solar Panel e monte GraviChestPlate + Vajra!", ""),
        new Entry(2, "Reator Nuclear IC2 & Nuclear Control", "Geração segura de alta potência sem derreter sua base.", 
            "• Monte Nuclear Reactor + 6 Reactor Chambers em terreno protegido.\n• Use Overclocked Heat Vents, Component Heat Vents e Component Heat Exchangers equilibrando todo o calor gerado pelos Uranium Cells.\n• Instale SEMPRE um Remote/Thermal Monitor (IC2 Nuclear Control) ligado a um sinal invertido de Redstone para desligar o reator automaticamente se aquecer!", ""),
        new Entry(3, "BuildCraft Quarry, Thermal Expansion & MFR", "Mineração automática, energia MJ sem perdas e fazendas industriais.", 
            "• BuildCraft Quarry: demarque até 64x64 com 3 Land Marks ativados por tocha de Redstone SOMENTE no mundo /minerar! Alimente com Redstone Energy Conduits e envie os itens por Ender Chest (EnderStorage com código de 3 cores).\n• Thermal Expansion: Pulverizer dobra minérios + gera Rich Slag/Ferrous; Redstone Energy Cell e Tesseracts transportam MJ/Itens/Líquidos entre dimensões!\n• MineFactory Reloaded (MFR): Planter + Fertilizer + Harvester automatizam plantações e árvores; Grinder + Auto-Spawner automatizam mobs.", "/warps"),
        new Entry(4, "Applied Energistics 1 (AE1) & Logistics Pipes", "Armazenamento digital clássico 1.5.2 e autocrafting em multibloco.", 
            "• No AE1 (1.5.2), NÃO existem limites de 8/32 canais como no AE2! Basta um ME Controller alimentado por EU ou MJ + ME Drive com células 1k/4k/16k/64k + ME Access/Crafting Terminal!\n• Autocrafting AE1: construa o multibloco ME Molecular Assembly Chamber (bordas de ME Assembler Containment Wall, interior com Pattern Providers e Crafting CPUs) e grave Blank Patterns no ME Pattern Encoder.\n• Para máquinas externas (Pulverizer, Macerator, Induction Smelter), coloque um ME Interface apontando para a máquina e puxe o resultado com ME Import Bus!", ""),
        new Entry(5, "Tinkers' Construct, Modular Powersuits & PortalGun", "Melhores ferramentas, armadura modular e mobilidade no AEDF1.", 
            "• Tinkers' Construct: construa a Smeltery para dobrar metais e fundir Alumite, Manyullyn (Cobalt + Ardite do Nether). Crie Hammer (minera 3x3), Excavator e Cleaver; adicione Moss (reparo), Lapis (Fortune/Looting) e Redstone (velocidade)!\n• Modular Powersuits: use a Tinker Table para instalar Energy Shield, Jetpack/Flight Control, Glider, Night Vision e Kinetic Generator.\n• PortalGun: Long Fall Boots anulam 100% do dano de queda!", ""),
        new Entry(6, "Thaumcraft 3, Blood Magic, Botania, SoulShards & EE3", "Alquimia, altares, Soul Cages Tier 5 e transmutação.", 
            "• Thaumcraft 3 + Thaumic Tinkerer: pesquise aspectos na Research Table, use Goggles of Revealing para monitorar Flux/Vis nos Aura Nodes e crie Wand of the Thaumaturge, Arcane Bore e Golems de automação!\n• SoulShards: combine Soul Shards na Anvil e absorva almas até Tier 5 (1024 kills) para criar Soul Cage controlável por Redstone!\n• Blood Magic & Botania: progrida altares de LP e geração de Mana.\n• Equivalent Exchange 3: use Minium Shards para criar a Minium Stone!", ""),
        new Entry(7, "Dimensões (Twilight Forest & Atum) e Draconic 1.5.2", "Exploração dimensional, artefatos egípcios e equipamentos Draconic.", 
            "• Acesse Twilight Forest, Atum, Nether e End rapidamente em /warps!\n• Twilight Forest: enfrente Naga, Twilight Lich, Minoshroom, Hydra e Ur-Ghast para troféus e Uncrafting Table (conforme regras do servidor).\n• Atum: explore pirâmides e tumbas do deserto dimensional em busca de relíquias raras.\n• Draconic Evolution (1.5.2): minere Draconium para os equipamentos supremos do servidor!", "/warps"),
        new Entry(8, "FAQ — Dúvidas Frequentes, Patentes, Passe & Clãs", "Respostas rápidas sobre máquinas IC2, Quarries, Progressão e Suporte.", 
            "• Por que minha máquina do IC2 explodiu ou virou Machine Block? Você ligou voltagem alta (MFE/MFSU) sem Transformer Upgrade, ou quebrou com picareta em vez de Electric Wrench em modo Lossless!\n• Onde posso ligar BuildCraft Quarry? Exclusivamente no mundo /minerar!\n• Como funcionam Patentes, Prestígio e InfinityPass? Digite /passe (ou clique em Progressão no /menu) para acompanhar as 100 Patentes, Prestígio e a Temporada 01: Forja Estelar!\n• Como funcionam os Clãs? Use /clan para criar, convidar amigos, evoluir Nv. 1–50 e disputar eventos!\n• Precisa de atendimento da equipe? Digite /suporte no chat!", "/passe")
    };

    /**
     * Index into CATEGORIES; 0 shows entries of every category.
     */
    private int category = 0;
    /**
     * Index into the filtered list, not into ENTRIES, so every path that changes the filter resets
     * it to 0.
     */
    private int selectedIndex = 0;
    /**
     * The first visible topic row; the wheel handler only bounds it below, and drawing clamps the
     * upper end.
     */
    private int listScroll = 0;
    /**
     * The first visible wrapped body line, clamped the same way as listScroll when drawn.
     */
    private int bodyScroll = 0;
    private String search = "";
    /**
     * While true, typed characters edit the query instead of reaching the default key handling.
     */
    private boolean searchFocused = false;

    /**
     * The factor is the smaller of this.h/820 and this.i/470, capped at 1.55; with 1280 and 720 it
     * is min(1.561, 1.532) = about 1.532, under the cap.
     */
    private float scale() { return Math.min(1.55f, Math.min(this.h / 820.0f, this.i / 470.0f)); }
    /**
     * Virtual extents: with the factor 1.532, vw is 1280/1.532 = 835, and vh is about 470.
     */
    private int vw() { return (int) (this.h / scale()); }
    private int vh() { return (int) (this.i / scale()); }
    /**
     * The panel keeps a 9-unit margin on each side and is capped at 844 by 472; with vw 835 the
     * width is 817 and left() gives (835 - 817) / 2 = 9.
     */
    private int width() { return Math.min(844, vw() - 18); }
    private int height() { return Math.min(472, vh() - 18); }
    private int left() { return (vw() - width()) / 2; }
    private int top() { return (vh() - height()) / 2; }

    /**
     * The query is trimmed and lower-cased with Locale.ROOT so matching does not depend on the
     * default locale. It is searched as a substring of title, summary and body joined by spaces,
     * so an empty query matches everything. Results keep the order of ENTRIES.
     */
    private List<Entry> filtered() {
        String q = search.trim().toLowerCase(Locale.ROOT);
        ArrayList<Entry> out = new ArrayList<Entry>();
        for (int i = 0; i < ENTRIES.length; i++) {
            Entry e = ENTRIES[i];
            boolean matchesCat = category == 0 || e.category == category;
            boolean matchesSearch = q.isEmpty() || (e.title + " " + e.summary + " " + e.body).toLowerCase(Locale.ROOT).contains(q);
            if (matchesCat && matchesSearch) out.add(e);
        }
        return out;
    }

    /**
     * Converts the mouse position to virtual coordinates, then draws inside a pushed, scaled
     * matrix. The finally block pops the matrix even if a draw call throws, keeping the matrix
     * stack balanced.
     */
    @Override
    public void a(int mouseX, int mouseY, float partialTick) {
        float sc = scale();
        int mx = (int) (mouseX / sc);
        int my = (int) (mouseY / sc);
        int x = left(), y = top(), w = width(), h = height();
        GL11.glPushMatrix();
        GL11.glScalef(sc, sc, 1.0f);
        try {
            InfinityTheme.modal(vw(), vh(), x, y, w, h, 0xFFA3D6B2);
            InfinityTheme.brand(this.m, x + 16, y + 14, 1.35f);
            InfinityTheme.text(this.m, "§lBASE DE CONHECIMENTO & FAQ • AEDF1 (1.5.2)", x + 168, y + 14, 0xFFFFCB56);
            InfinityTheme.text(this.m, "Guias reais dos 107 mods instalados: IC2, Quarry, AE1, Thermal, TC3, Tinkers e FAQ.", x + 168, y + 28, 0xFFBCC8C1);

            int sx = x + 168, sy = y + 43, sw = w - 310, sh = 20;
            InfinityTheme.textInput(sx, sy, sw, sh, searchFocused);
            // The placeholder shows only for an empty query. The trailing underscore appears while
            // the field is focused and currentTimeMillis/500 is even, so it blinks every half
            // second.
            String shown = search.isEmpty() ? "Buscar mod, máquina ou dúvida (ex.: IC2, Wrench, Quarry, AE1, SoulShard)..." : search + (searchFocused && ((System.currentTimeMillis() / 500L) % 2L == 0L) ? "_" : "");
            InfinityTheme.text(this.m, this.m.a(shown, sw - 14), sx + 7, sy + 6, search.isEmpty() ? 0xFFBCC8C1 : 0xFFF4F1E7);

            // The hover rectangle here matches the click test in the mouse handler; move both
            // together.
            InfinityTheme.button(this.m, "< Voltar ao /menu", x + w - 134, y + 41, 120, 22, 0xFFE3BA63, mx >= x + w - 134 && mx < x + w - 14 && my >= y + 41 && my < y + 63, true);
            InfinityTheme.divider(x + 12, y + 69, w - 24, 0xFFE3BA63);

            int cx = x + 12, cy = y + 76, cw = 148, ch = 36;
            // Rows are 36 tall on a 41-unit pitch, so the ninth row ends at top + 76 + 8*41 + 36 =
            // top + 440.
            for (int i = 0; i < CATEGORIES.length; i++) {
                int bx = cx, by = cy + i * 41;
                boolean hov = mx >= bx && mx < bx + cw && my >= by && my < by + ch;
                boolean active = category == i;
                InfinityTheme.card(cx, by, cw, ch, active ? 0xFFFFCB56 : 0xFFE3BA63, active || hov);
                InfinitySidebarImages.draw(CAT_ICONS[i], bx + 6, by + 9, 17, active ? 0xFFFFCB56 : 0xFFA3D6B2);
                InfinityTheme.text(this.m, this.m.a(CATEGORIES[i], cw - 42), bx + 28, by + 14, active ? 0xFFF4F1E7 : 0xFFBCC8C1);
            }

            List<Entry> items = filtered();
            // Pulls the selection back when the list shrank; on an empty list it becomes 0 and the
            // detail pane below is skipped by the isEmpty check.
            if (selectedIndex >= items.size()) selectedIndex = Math.max(0, items.size() - 1);
            int lx = x + 168, ly = y + 76, lw = 236, lh = h - 90;
            InfinityTheme.card(lx, ly, lw, lh, 0xFF34413B, false);
            InfinityTheme.text(this.m, "§bTÓPICOS (" + items.size() + ")", lx + 10, ly + 8, 0xFFA3D6B2);
            // Rows are 48 units apart after a 28-unit header; with h = 452, lh is 362 and (362 -
            // 28) / 48 gives 6 rows, never fewer than 1.
            int visibleRows = Math.max(1, (lh - 28) / 48);
            // Keeps the offset within 0 to size - visibleRows; for example, 10 topics with 6 rows
            // allow offsets 0 to 4.
            listScroll = Math.max(0, Math.min(listScroll, Math.max(0, items.size() - visibleRows)));
            if (items.isEmpty()) InfinityTheme.text(this.m, "Nenhum guia encontrado.", lx + 10, ly + 30, 0xFFBCC8C1);
            for (int i = 0; i < visibleRows && i + listScroll < items.size(); i++) {
                int idx = i + listScroll;
                Entry e = items.get(idx);
                int by = ly + 24 + i * 48;
                boolean sel = idx == selectedIndex;
                InfinityTheme.card(lx + 6, by, lw - 12, 44, sel ? 0xFFFFCB56 : 0xFFA3D6B2, sel || (mx >= lx + 6 && mx < lx + lw - 10 && my >= by && my < by + 44));
                InfinityTheme.text(this.m, this.m.a("§l" + e.title, lw - 26), lx + 12, by + 7, sel ? 0xFFFFCB56 : 0xFFF4F1E7);
                InfinityTheme.text(this.m, this.m.a(e.summary, lw - 26), lx + 12, by + 22, 0xFFBCC8C1);
            }
            InfinityTheme.scrollList(lx, ly + 24, lw - 3, lh - 30, items.size(), visibleRows, listScroll);

            // The detail pane starts 8 units right of the list and stretches to 12 units before
            // the panel's right edge.
            int rx = lx + lw + 8, ry = ly, rw = x + w - 12 - rx, rh = lh;
            InfinityTheme.card(rx, ry, rw, rh, 0xFFFFCB56, false);
            if (!items.isEmpty()) {
                Entry e = items.get(selectedIndex);
                InfinityTheme.text(this.m, this.m.a("§e§l" + e.title, rw - 24), rx + 12, ry + 10, 0xFFFFCB56);
                InfinityTheme.text(this.m, this.m.a(e.summary, rw - 24), rx + 12, ry + 24, 0xFFA3D6B2);
                InfinityTheme.divider(rx + 12, ry + 38, rw - 24, 0xFF34413B);

                // Each paragraph is wrapped to the pane width less 28, with one blank line between
                // paragraphs but none after the last.
                ArrayList<String> lines = new ArrayList<String>();
                String[] paras = e.body.split("\n");
                for (int p = 0; p < paras.length; p++) {
                    lines.addAll(InfinityTheme.wrap(this.m, paras[p], rw - 28));
                    if (p + 1 < paras.length) lines.add("");
                }

                // Reserves 40 units at the bottom for the command button, or 14 when there is
                // none.
                int cmdButtonHeight = e.quickCmd.isEmpty() ? 14 : 40;
                int bodyVisibleH = lh - 46 - cmdButtonHeight;
                // Body lines are 11 units tall; with lh 362 and a command button, (362 - 46 - 40)
                // / 11 = 25 lines, or 27 without the button.
                int bodyLines = Math.max(1, bodyVisibleH / 11);
                bodyScroll = Math.max(0, Math.min(bodyScroll, Math.max(0, lines.size() - bodyLines)));
                for (int i = 0; i < bodyLines && i + bodyScroll < lines.size(); i++) {
                    InfinityTheme.text(this.m, lines.get(i + bodyScroll), rx + 12, ry + 46 + i * 11, 0xFFF4F1E7);
                }
                InfinityTheme.scrollList(rx, ry + 46, rw - 4, rh - 48 - cmdButtonHeight, lines.size(), bodyLines, bodyScroll);

                if (!e.quickCmd.isEmpty()) {
                    // The 180 by 22 button sits 30 units above the pane bottom; the click handler
                    // tests the same rectangle as rx + 12 to rx + 192.
                    int bx = rx + 12, by = ry + rh - 30;
                    boolean hovCmd = mx >= bx && mx < bx + 180 && my >= by && my < by + 22;
                    InfinityTheme.button(this.m, "Executar " + e.quickCmd, bx, by, 180, 22, 0xFF66E78D, hovCmd, true);
                }
            }
        } finally {
            GL11.glPopMatrix();
        }
    }

    /**
     * Only button 0 is handled. The layout is recomputed with the draw method's numbers, and
     * targets are tested in order: search box, back button, categories, topic rows, command
     * button. The first hit returns.
     */
    @Override
    protected void a(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        float sc = scale();
        int mx = (int) (mouseX / sc), my = (int) (mouseY / sc);
        int x = left(), y = top(), w = width(), h = height();
        int sx = x + 168, sy = y + 43, sw = w - 310, sh = 20;
        // Any click outside the search box removes its focus before the other targets are checked.
        searchFocused = mx >= sx && mx < sx + sw && my >= sy && my < sy + sh;
        if (searchFocused) return;
        if (mx >= x + w - 134 && mx < x + w - 14 && my >= y + 41 && my < y + 63) {
            InfinityMenuClient.INSTANCE.open(0);
            return;
        }
        int cx = x + 12, cy = y + 76, cw = 148, ch = 36;
        for (int i = 0; i < CATEGORIES.length; i++) {
            int bx = cx, by = cy + i * 41;
            if (mx >= bx && mx < bx + cw && my >= by && my < by + ch) {
                // A new category changes the filtered list, so the selection and both scroll
                // offsets start over.
                category = i; selectedIndex = 0; listScroll = 0; bodyScroll = 0;
                return;
            }
        }
        // The items.get(selectedIndex) call below relies on each filter change resetting
        // selectedIndex to 0 and on drawing clamping it.
        List<Entry> items = filtered();
        int lx = x + 168, ly = y + 76, lw = 236, lh = h - 90;
        int visibleRows = Math.max(1, (lh - 28) / 48);
        for (int i = 0; i < visibleRows && i + listScroll < items.size(); i++) {
            int by = ly + 24 + i * 48;
            if (mx >= lx + 6 && mx < lx + lw - 6 && my >= by && my < by + 44) {
                // The visible row index plus listScroll gives the index into the filtered list.
                selectedIndex = i + listScroll; bodyScroll = 0; return;
            }
        }
        if (!items.isEmpty()) {
            Entry e = items.get(selectedIndex);
            if (!e.quickCmd.isEmpty()) {
                int rx = lx + lw + 8, by = ly + lh - 30;
                if (mx >= rx + 12 && mx < rx + 192 && my >= by && my < by + 22) {
                    // "/passe" opens InfinityProgressionClient at 0 instead of being sent as text.
                    // Other commands first call this.g.a with null, then pass the string to
                    // this.g.g.d when this.g.g is non-null.
                    if (e.quickCmd.equals("/passe")) InfinityProgressionClient.INSTANCE.open(0);
                    else {
                        this.g.a((axr) null);
                        if (this.g.g != null) this.g.g.d(e.quickCmd);
                    }
                }
            }
        }
    }

    /**
     * Keys not consumed by the focused search field fall through to super.a. This includes
     * backspace on an empty query and printable characters once the query holds 36.
     */
    @Override
    protected void a(char c, int key) {
        if (searchFocused) {
            // Escape only leaves the search field while it is focused; otherwise it reaches the
            // default handling.
            if (key == Keyboard.KEY_ESCAPE) { searchFocused = false; return; }
            // Backspace edits the query, which resets selection and scroll because the filtered
            // list changes.
            if (key == Keyboard.KEY_BACK && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1); selectedIndex = 0; listScroll = 0; bodyScroll = 0;
                return;
            }
            // Accepts characters from code 32 upward except 127, up to 36 in total; each one
            // resets selection and scrolling because the filtered list changes.
            if (c >= 32 && c != 127 && search.length() < 36) { search += c; selectedIndex = 0; listScroll = 0; bodyScroll = 0; return; }
        }
        super.a(c, key);
    }

    @Override
    public void m() {
        super.m();
        // Reads the wheel after the superclass handling; wheel down (negative) moves the list 1
        // row or the body 2 lines.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            float sc = scale();
            // Scales the raw X by this.h over this.g.c and then divides by the screen factor,
            // landing in the same virtual space as the layout.
            int mx = (int) (Mouse.getEventX() * this.h / this.g.c / sc);
            int x = left();
            // Left of the topic list's right edge scrolls the list, otherwise the body text.
            if (mx < x + 168 + 236) listScroll = Math.max(0, listScroll + (wheel < 0 ? 1 : -1));
            else bodyScroll = Math.max(0, bodyScroll + (wheel < 0 ? 2 : -2));
        }
    }

    public boolean f() { return false; }

    /**
     * One immutable guide record.
     */
    private static final class Entry {
        final int category; final String title; final String summary; final String body; final String quickCmd;
        Entry(int category, String title, String summary, String body, String quickCmd) {
            this.category = category; this.title = title; this.summary = summary; this.body = body; this.quickCmd = quickCmd;
        }
    }
}
