/*
 * Shows warps (page 2) or kits (page 3) as a grid of cards built from rows that InfinityMenuClient
 * supplies, and turns clicks into slash commands. update filters out preview rows, sorts warps and
 * marks the screen loaded; until then it shows a loading message, and consumeFallback reports once
 * after 4 seconds. Layout uses a virtual space of at most 820 by 470 units, scaled by scale().
 * Drawing and click handling divide mouse coordinates by the same factor and share cell and tab,
 * so what is hit matches what is drawn. Left-clicking a tab switches pages through
 * InfinityMenuClient; clicking a card sends its command.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * Tela em grade para WARPS (página 2) e KITS (página 3). Reusa as linhas
 * remotas do {@link InfinityMenuClient};
 * {@link #update(int, String, String, List)} recebe o snapshot.
 */
public final class InfinityGridScreen extends axr {
    /** Ordem de exibição das warps na página 2. */
    private static final String[] WARP_ORDER = {
        "construir", "minerar", "twilight", "atum", "end", "nether", "deep", "loja", "encantar", "caixas", "vip"
    };
    /**
     * Time after construction before consumeFallback may report that no snapshot arrived.
     */
    private static final long FALLBACK_MS = 4000L;

    /**
     * Any value but 3 is coerced to 2, so the screen is always on one of the two grid pages.
     */
    private final int page;
    private final long openedAt = System.currentTimeMillis();
    /**
     * loaded is set by the first accepted snapshot; fallbackFired ensures consumeFallback returns
     * true at most once.
     */
    private boolean loaded, fallbackFired;
    private String player = "Jogador";
    private String rank = "MEMBRO";
    /**
     * Cards in display order; the index in this list is the slot passed to cell.
     */
    private List<InfinityMenuClient.Row> cards = Collections.emptyList();
    /**
     * Keyed by the lower-cased kit id with "view_" removed, holding the slash command that
     * right-clicking runs.
     */
    private final Map<String, String> previews = new HashMap<String, String>();

    public InfinityGridScreen(int page) {
        this.page = page == 3 ? 3 : 2;
    }

    public int page() {
        return page;
    }

    /** Dispara uma única vez quando os dados não chegam dentro de {@link #FALLBACK_MS}. */
    public boolean consumeFallback() {
        // For example, opened at t: a call at t+3999 returns false, and the first call at t+4000
        // or later returns true, as long as no snapshot has arrived.
        if (loaded || fallbackFired || System.currentTimeMillis() - openedAt < FALLBACK_MS) {
            return false;
        }
        fallbackFired = true;
        return true;
    }

    /** Snapshot enviado pelo cliente; itens {@code view_*} viram comandos de pré-visualização. */
    public void update(int page, String player, String rank, List<InfinityMenuClient.Row> rows) {
        // A snapshot for the other page leaves cards and loaded untouched.
        if (page != this.page) {
            return;
        }
        this.player = player;
        this.rank = rank;
        previews.clear();
        List<InfinityMenuClient.Row> visible = new ArrayList<InfinityMenuClient.Row>();
        for (InfinityMenuClient.Row row : rows) {
            // "view_" rows never become cards, and are kept only when their command starts with
            // "/"; "view_Iniciante" is stored under "iniciante".
            if (row.id.startsWith("view_")) {
                if (row.command.startsWith("/")) {
                    previews.put(row.id.substring("view_".length()).toLowerCase(Locale.ROOT), row.command);
                }
                continue;
            }
            visible.add(row);
        }
        // Only warps are re-sorted: by position in WARP_ORDER, unlisted ids after all listed ones,
        // ties by case-insensitive id. So "pvp", "Loja" and "end" become end, Loja, pvp. Kits keep
        // their arrival order.
        if (page == 2) {
            Collections.sort(visible, new Comparator<InfinityMenuClient.Row>() {
                @Override
                public int compare(InfinityMenuClient.Row a, InfinityMenuClient.Row b) {
                    int ra = orderOf(a.id);
                    int rb = orderOf(b.id);
                    return ra != rb ? ra - rb : a.id.compareToIgnoreCase(b.id);
                }
            });
        }
        cards = visible;
        loaded = true;
    }

    /**
     * Case-insensitive; an id that is not listed gets WARP_ORDER.length, so it sorts after every
     * listed one.
     */
    private static int orderOf(String id) {
        String key = id.toLowerCase(Locale.ROOT);
        for (int i = 0; i < WARP_ORDER.length; i++) {
            if (WARP_ORDER[i].equals(key)) {
                return i;
            }
        }
        return WARP_ORDER.length;
    }

    /**
     * Fixed display names for four warp ids; every other row shows its own name.
     */
    private static String label(int page, InfinityMenuClient.Row row) {
        if (page == 2) {
            String id = row.id.toLowerCase(Locale.ROOT);
            if (id.equals("twilight")) return "Twilight Forest";
            if (id.equals("end")) return "The End";
            if (id.equals("atum")) return "Atum";
            if (id.equals("deep")) return "Deep Dark";
        }
        return row.name;
    }

    /**
     * Searches tier and id together, lower-cased; the first keyword found in this order wins, so
     * "star_infinity" gives VIP INFINITY. With no keyword it falls back to BLOQUEADO.
     */
    private static String locked(InfinityMenuClient.Row row) {
        String tag = (row.tier + " " + row.id).toLowerCase(Locale.ROOT);
        if (tag.contains("infinity")) return "VIP INFINITY";
        if (tag.contains("galaxy")) return "VIP GALAXY";
        if (tag.contains("star")) return "VIP STAR";
        if (tag.contains("youtuber")) return "YOUTUBER";
        if (tag.contains("streamer")) return "STREAMER";
        if (tag.contains("staff")) return "STAFF";
        return "BLOQUEADO";
    }

    // --- layout em espaço virtual escalado ---

    private float scale() {
        // The smaller of h/820 and i/470, capped at 1.6. For example, h=410 and i=470 give 0.5,
        // while h=1640 and i=940 give 2 and 2, capped to 1.6.
        return Math.min(1.6F, Math.min(h / 820.0F, i / 470.0F));
    }

    /**
     * Dividing by the scale makes the limiting dimension about 820 by 470 virtual units; the other
     * dimension is larger.
     */
    private int vw() {
        return (int) (h / scale());
    }

    private int vh() {
        return (int) (i / scale());
    }

    /**
     * The panel is at most 820 by 470 and keeps at least 8 units of margin on each side; px and py
     * centre it.
     */
    private int pw() {
        return Math.min(820, vw() - 16);
    }

    private int ph() {
        return Math.min(470, vh() - 16);
    }

    private int px() {
        return (vw() - pw()) / 2;
    }

    private int py() {
        return (vh() - ph()) / 2;
    }

    /**
     * Up to 8 cards, including none, give 4 columns; 9 to 30 give 5; more give 6.
     */
    private int columns() {
        int n = cards.size();
        return n <= 8 ? 4 : n <= 30 ? 5 : 6;
    }

    /**
     * Returns x, y, width and height in virtual units. Rows are the rounded-up card count over
     * columns, at least 1, and card height is capped at 62. With pw=820, ph=470 and 8 cards: 4
     * columns of (792-18)/4=193, height min(62, 184)=62, and slot 5 sits at left+199, top+68.
     */
    private int[] cell(int slot) {
        int columns = columns();
        int rows = Math.max(1, (cards.size() + columns - 1) / columns);
        int gap = 6;
        int left = px() + 14;
        int top = py() + 70;
        int gridWidth = pw() - 28;
        int gridHeight = ph() - 70 - 26;
        int cardWidth = (gridWidth - gap * (columns - 1)) / columns;
        int cardHeight = Math.min(62, (gridHeight - gap * (rows - 1)) / rows);
        return new int[] {left + (slot % columns) * (cardWidth + gap), top + (slot / columns) * (cardHeight + gap), cardWidth, cardHeight};
    }

    /**
     * Returns x, y, width and height; the three tabs are 76 units apart, and the last one ends 14
     * units inside the panel's right edge.
     */
    private int[] tab(int index) {
        int tabWidth = 70;
        return new int[] {px() + pw() - 14 - (3 - index) * (tabWidth + 6) + 6, py() + 16, tabWidth, 22};
    }

    /**
     * Bounds are half-open, and the first matching slot in list order wins; -1 means no card.
     */
    private int hit(int x, int y) {
        for (int i = 0; i < cards.size(); i++) {
            int[] c = cell(i);
            if (x >= c[0] && x < c[0] + c[2] && y >= c[1] && y < c[1] + c[3]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void a(int mouseXRaw, int mouseYRaw, float partial) {
        // The mouse is converted to virtual units so hover tests use the same geometry as cell and
        // tab.
        float scale = scale();
        int mx = (int) (mouseXRaw / scale);
        int my = (int) (mouseYRaw / scale);
        // Cor de destaque da página aberta.
        int accent = page == 2 ? -6039886 : -1852829;
        int px = px(), py = py(), pw = pw(), ph = ph();

        // Popping in finally keeps the scale from leaking into later drawing if a theme call
        // throws.
        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        try {
            InfinityTheme.panel(px, py, pw, ph, -1852829);
            InfinityTheme.brand(m, px + 16, py + 14, 1.2F);
            InfinityTheme.text(m, page == 2 ? "WARPS DO SERVIDOR" : "KITS DO SERVIDOR", px + 16, py + 34, -724505);
            InfinityTheme.text(m, page == 2 ? "Clique em um destino para teleportar" : "Esquerdo: resgatar kit  •  Direito: ver itens do kit", px + 16, py + 47, -4405055);

            String[] tabs = {"WARPS", "KITS", "MENU"};
            for (int i = 0; i < 3; i++) {
                int[] t = tab(i);
                // Only the tab of the current page is active; MENU is never active here.
                boolean active = (i == 0 && page == 2) || (i == 1 && page == 3);
                boolean hover = mx >= t[0] && mx < t[0] + t[2] && my >= t[1] && my < t[1] + t[3];
                InfinityTheme.card(t[0], t[1], t[2], t[3], active ? -1852829 : (hover ? -6039886 : -1852829), active || hover);
                int color = active ? -724505 : (hover ? -1852829 : -4405055);
                InfinityTheme.text(m, tabs[i], t[0] + (t[2] - m.a(tabs[i])) / 2, t[1] + 7, color);
            }
            InfinityTheme.divider(px + 14, py + 62, pw - 28, accent);

            // Computed once per frame and shared by card hover and the footer.
            int hot = hit(mx, my);
            // Before loading there are no cards, so only the message is drawn; an empty snapshot
            // shows the second message.
            if (!loaded) {
                InfinityTheme.text(m, "Carregando dados do servidor...", px + 18, py + 80, -4405055);
            } else if (cards.isEmpty()) {
                InfinityTheme.text(m, "Nenhum dado disponível.", px + 18, py + 80, -4405055);
            }
            for (int i = 0; i < cards.size(); i++) {
                InfinityMenuClient.Row row = cards.get(i);
                int[] c = cell(i);
                boolean hover = i == hot;
                int itemColor = row.allowed ? accent : -39557;
                InfinityTheme.card(c[0], c[1], c[2], c[3], itemColor, hover);
                // Icons are at most 22 units and shrink to leave 6 units above and below on short
                // cards.
                int iconSize = Math.min(22, c[3] - 12);
                int iconY = c[1] + (c[3] - iconSize) / 2;
                boolean drawn = false;
                // A false return or a runtime exception from the per-item art falls back to the
                // generic icon.
                try {
                    drawn = InfinityMenuArt.icon(page, row.id, c[0] + 7, iconY, iconSize);
                } catch (RuntimeException ignored) {
                }
                if (!drawn) {
                    // Sem arte própria: ícone genérico da página (warps = portal, kits = chest).
                    try {
                        InfinityIcons.draw(page == 2 ? "portal" : "chest", c[0] + 7, iconY, iconSize, itemColor);
                    } catch (RuntimeException ignored) {
                    }
                }
                int textX = c[0] + 12 + iconSize;
                int textWidth = c[2] - (textX - c[0]) - 6;
                // Cards at least 34 high show the name plus a status line; on a 62-high card the
                // name is at y+21 and the status line at y+33.
                boolean twoLines = c[3] >= 34;
                int nameY = twoLines ? c[1] + (c[3] - 20) / 2 : c[1] + (c[3] - 8) / 2;
                InfinityTheme.text(m, m.a(label(page, row), textWidth), textX, nameY, row.allowed ? -724505 : -4405055);
                if (twoLines) {
                    String line = row.allowed ? (page == 2 ? "Teleportar" : "Resgatar • Ver") : locked(row);
                    InfinityTheme.text(m, m.a(line, textWidth), textX, nameY + 12, row.allowed ? (hover ? -1852829 : -4405055) : -39557);
                }
            }

            // Hovering a card shows its label and detail, plus the required tier when it is
            // locked; otherwise usage hints are shown.
            String footer;
            if (hot >= 0) {
                InfinityMenuClient.Row row = cards.get(hot);
                footer = label(page, row) + " • " + row.detail;
                if (!row.allowed) {
                    footer = footer + " • Requer " + locked(row);
                }
            } else {
                footer = page == 2 ? "Clique esquerdo: teleportar  •  ESC: fechar" : "Clique esquerdo: resgatar  •  Clique direito: pré-visualizar itens  •  ESC: fechar";
            }
            InfinityTheme.text(m, m.a(footer, pw - 36), px + 18, py + ph - 18, -4405055);
        } finally {
            GL11.glPopMatrix();
        }
    }

    @Override
    protected void a(int mouseXRaw, int mouseYRaw, int button) {
        // Only the left (0) and right (1) buttons are handled.
        if (button != 0 && button != 1) {
            return;
        }
        float scale = scale();
        int mx = (int) (mouseXRaw / scale);
        int my = (int) (mouseYRaw / scale);
        if (button == 0) {
            // Abas trocam de página via InfinityMenuClient.
            for (int i = 0; i < 3; i++) {
                int[] t = tab(i);
                if (mx >= t[0] && mx < t[0] + t[2] && my >= t[1] && my < t[1] + t[3]) {
                    // Tab 0 opens page 2, tab 1 page 3, and tab 2 page 0; clicking the current
                    // page's tab still consumes the click.
                    int target = i == 0 ? 2 : i == 1 ? 3 : 0;
                    if (target != page) {
                        InfinityMenuClient.INSTANCE.open(target);
                    }
                    return;
                }
            }
        }
        int index = hit(mx, my);
        if (index < 0) {
            return;
        }
        InfinityMenuClient.Row row = cards.get(index);
        String command;
        if (button == 1) {
            // Direito: pré-visualização, só na página de kits.
            if (page != 3) {
                return;
            }
            // The preview command from a view_ row is used first; otherwise ids of 1 to 32 word
            // characters get a generated /kitpreview command.
            command = previews.get(row.id.toLowerCase(Locale.ROOT));
            if (command == null && row.id.matches("[A-Za-z0-9_]{1,32}")) {
                command = "/kitpreview " + row.id;
            }
            if (command == null) {
                return;
            }
        } else {
            // Left-clicking a locked card does nothing.
            if (!row.allowed) {
                return;
            }
            command = row.command;
        }
        // Applied to both buttons: only slash commands of at most 100 characters are sent.
        if (command == null || !command.startsWith("/") || command.length() > 100) {
            return;
        }
        g.a((axr) null);
        // The command goes to g.g.d only when g.g is non-null; g.a(null) runs first in either
        // case.
        if (g.g != null) {
            g.g.d(command);
        }
    }

    public boolean f() {
        return false;
    }
}
