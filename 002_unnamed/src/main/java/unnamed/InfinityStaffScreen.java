/*
 * Draws and drives a staff roster screen with two views: a grid of six role cards built from the
 * roster map, and a scrolling member list for the role in selected. Layout is computed in virtual
 * units of vw() by vh(), drawn under a GL scale of scale(), and mouse coordinates are divided by
 * the same factor so hover and click tests match the drawing. Clicking a card sets selected and
 * sends a {1, 6, role} request; updateDetail fills the list only if its role still equals
 * selected. Escape returns to the grid and the wheel scrolls the list.
 */
package unnamed;

import cpw.mods.fml.common.network.PacketDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class InfinityStaffScreen extends axr {
    /**
     * Array order is the role index used throughout: ICONS, COLORS and RANK_KEYS are read by the
     * same index, isRole checks incoming names against it, and a type 7 reply's role byte refers
     * to it.
     */
    private static final String[] ROLES = {
            "DIREÇÃO", "ADMINISTRAÇÃO", "DESENVOLVIMENTO", "MODERAÇÃO", "SUPORTE", "MARKETING"
    };
    private static final String[] ICONS = {"crown", "gear", "code", "shield", "headset", "megaphone"};
    private static final int[] COLORS = {
            0xffffcb56, 0xffff657b, 0xffa3d6b2, 0xffe3ba63, 0xff66e78d, 0xffd3bd8b
    };
    /**
     * Keys for InfinityRankVisual.forKey; a null palette falls back to plain colored text.
     */
    private static final String[] RANK_KEYS = {
            "Diretor", "Admin", "Dev", "Mod", "Suporte", "Marketing"
    };

    /**
     * Role name to a comma-joined name string, replaced wholesale by update().
     */
    private Map<String, String> roster;
    /**
     * -1 shows the grid; 0 to 5 shows that role's list.
     */
    private int selected = -1;
    /**
     * First visible list row; the wheel only bounds it below, drawing clamps it above.
     */
    private int offset;
    /**
     * Role the detail map belongs to; -1 until a matching updateDetail arrives, which keeps the
     * loading text showing.
     */
    private int detailRole = -1;
    private Map<String, Boolean> detail = Collections.emptyMap();

    public InfinityStaffScreen(Map<String, String> roster) {
        this.roster = roster;
    }

    public void update(Map<String, String> fresh) {
        roster = fresh;
    }

    public void updateDetail(int role, Map<String, Boolean> members) {
        // Replies for a role no longer selected are ignored, e.g. a role 2 list arriving after
        // Escape set selected to -1. The map is copied and scrolling restarts at the top.
        if (selected == role) {
            detailRole = role;
            detail = new LinkedHashMap<String, Boolean>(members);
            offset = 0;
        }
    }

    private void requestDetail(int role) {
        Minecraft minecraft = Minecraft.x();
        if (minecraft != null && minecraft.g != null) {
            // The third byte carries the role index, 0 to 5 from the card loop.
            PacketDispatcher.sendPacketToServer(new dk("ICUI", new byte[] { 1, 6, (byte) role }));
        }
    }

    /**
     * Exact, case-sensitive match against the six names; null returns false.
     */
    public static boolean isRole(String role) {
        for (String known : ROLES) {
            if (known.equals(role)) {
                return true;
            }
        }
        return false;
    }

    private float scale() {
        // The smaller of h/800 and i/450, capped at 1.6. Example: h 1600, i 900 gives min(2.0,
        // 2.0), capped to 1.6.
        return Math.min(1.6f, Math.min(h / 800f, i / 450f));
    }

    private int vw() {
        // Dividing by the scale gives virtual units; h 1600 at scale 1.6 gives 1000.
        return (int) (h / scale());
    }

    private int vh() {
        return (int) (i / scale());
    }

    private int width() {
        // At most 620, else the virtual width less 14 on each side; with vw 1000 this is 620.
        return Math.min(620, vw() - 28);
    }

    private int height() {
        return 322;
    }

    private int left() {
        // Centers the panel; vw 1000 and width 620 put left at 190.
        return (vw() - width()) / 2;
    }

    private int top() {
        return (vh() - height()) / 2;
    }

    private List<String> members(int role) {
        // Turns the joined string from onPacketData back into names, trimming each and keeping
        // only 1 to 16 letters, digits or underscores. A missing role or a lone dash gives an
        // empty list, which the card shows as nobody online.
        String raw = roster.get(ROLES[role]);
        if (raw == null || raw.equals("—") || raw.equals("-")) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<String>();
        for (String name : raw.split(",")) {
            if (name.trim().matches("[A-Za-z0-9_]{1,16}")) {
                result.add(name.trim());
            }
        }
        return result;
    }

    @Override
    public void a(int rawMouseX, int rawMouseY, float partialTicks) {
        float scale = scale();
        int mouseX = (int) (rawMouseX / scale);
        int mouseY = (int) (rawMouseY / scale);
        int baseLeft = left();
        int baseTop = top();
        int baseWidth = width();
        int baseHeight = height();
        // Two card columns share the width minus 42 (14 left, 14 gap, 14 right); width 620 gives
        // cards 289 wide.
        int listWidth = (baseWidth - 42) / 2;

        GL11.glPushMatrix();
        // All drawing below is in virtual units; the finally block pops the matrix even if a draw
        // call throws.
        GL11.glScalef(scale, scale, 1f);
        try {
            InfinityTheme.panel(baseLeft, baseTop, baseWidth, baseHeight, 0xffffcb56);
            String brand = "§lINFINITY§lCRAFT";
            int brandWidth = (int) (m.a(brand) * 1.9f);
            InfinityTheme.brand(m, baseLeft + (baseWidth - brandWidth) / 2, baseTop + 13, 1.9f);
            String title = selected < 0 ? "E Q U I P E" : ROLES[selected];
            InfinityTheme.text(m, title, baseLeft + (baseWidth - m.a(title)) / 2, baseTop + 39,
                    selected < 0 ? 0xfff4f1e7 : COLORS[selected]);
            InfinityTheme.divider(baseLeft + 14, baseTop + 58, baseWidth - 28, 0xffffcb56);
            InfinityTheme.iconButton(baseLeft + baseWidth - 30, baseTop + 9, 20, "close", 0xffe3ba63,
                    mouseX >= baseLeft + baseWidth - 30 && mouseX < baseLeft + baseWidth - 10
                            && mouseY >= baseTop + 9 && mouseY < baseTop + 29);

            if (selected < 0) {
                for (int role = 0; role < 6; role++) {
                    // role % 2 picks the column and role / 2 the row, rows 78 apart for 68-high
                    // cards. Role 3 with cards 289 wide sits at left + 14 + 303, top + 68 + 78.
                    int x = baseLeft + 14 + (role % 2) * (listWidth + 14);
                    int y = baseTop + 68 + (role / 2) * 78;
                    int color = COLORS[role];
                    boolean hover = mouseX >= x && mouseX < x + listWidth && mouseY >= y && mouseY < y + 68;
                    List<String> online = members(role);
                    InfinityTheme.card(x, y, listWidth, 68, color, hover);
                    InfinityTheme.card(x + 9, y + 9, 30, 30, color, false);
                    InfinityIcons.draw(ICONS[role], x + 15, y + 15, 18, color);
                    InfinityRankVisual.Palette style = InfinityRankVisual.forKey(RANK_KEYS[role]);
                    if (style != null) {
                        InfinityRankVisual.drawGradient(m, ROLES[role], x + 48, y + 12, style);
                    } else {
                        InfinityTheme.text(m, "§l" + ROLES[role], x + 48, y + 12, color);
                    }
                    InfinityTheme.divider(x + 48, y + 27, listWidth - 61, color);
                    if (online.isEmpty()) {
                        InfinityTheme.statusDot(x + 49, y + 39, false);
                        InfinityTheme.text(m, "Nenhum membro online.", x + 60, y + 38, 0xffbcc8c1);
                    } else {
                        String first = online.get(0);
                        InfinityPlayerHeads.draw(g, first, x + 48, y + 34, 18);
                        InfinityTheme.statusDot(x + 73, y + 40, true);
                        if (style != null) {
                            InfinityRankVisual.drawGradient(m, InfinityRankVisual.nickname(first), x + 84, y + 39, style);
                        } else {
                            InfinityTheme.text(m, first, x + 84, y + 39, 0xfff4f1e7);
                        }
                        // Only the first online name is drawn; three names show the first plus "+
                        // 2".
                        if (online.size() > 1) {
                            InfinityTheme.text(m, "+ " + (online.size() - 1) + " · clique para ver",
                                    x + 48, y + 56, 0xffbcc8c1);
                        }
                    }
                }
            } else {
                List<Map.Entry<String, Boolean>> members = new ArrayList<Map.Entry<String, Boolean>>(detail.entrySet());
                int x = baseLeft + 14;
                int y = baseTop + 71;
                int rows = 8;
                // Keeps offset between 0 and size minus 8 so the last page stays full; 11 members
                // allow offsets 0 to 3, and fewer than 9 force 0.
                offset = Math.max(0, Math.min(offset, Math.max(0, members.size() - rows)));
                InfinityTheme.card(x, y, baseWidth - 28, 224, COLORS[selected], false);
                // Loading text shows until updateDetail stores data for this role; an empty map
                // for the right role shows the empty message instead.
                if (detailRole != selected) {
                    InfinityTheme.text(m, "Carregando equipe...", x + 11, y + 14, 0xffbcc8c1);
                } else if (members.isEmpty()) {
                    InfinityTheme.text(m, "Nenhum membro neste cargo.", x + 11, y + 14, 0xffbcc8c1);
                }
                for (int row = offset; row < Math.min(members.size(), offset + rows); row++) {
                    // Rows are 25 units apart and at most eight, entries offset through offset +
                    // 7, are drawn.
                    int rowY = y + 10 + (row - offset) * 25;
                    String name = members.get(row).getKey();
                    boolean online = members.get(row).getValue();
                    InfinityPlayerHeads.draw(g, name, x + 11, rowY, 18);
                    InfinityTheme.statusDot(x + 38, rowY + 6, online);
                    InfinityRankVisual.Palette activeStyle = InfinityRankVisual.forKey(RANK_KEYS[selected]);
                    // Offline members stay plain grey even when the rank has a palette.
                    if (activeStyle != null && online) {
                        InfinityRankVisual.drawGradient(m, InfinityRankVisual.nickname(name), x + 51, rowY + 5, activeStyle);
                    } else {
                        InfinityTheme.text(m, name, x + 51, rowY + 5, online ? 0xfff4f1e7 : 0xffbcc8c1);
                    }
                    InfinityTheme.text(m, online ? "Online" : "Offline", baseLeft + baseWidth - 73, rowY + 5,
                            online ? 0xff66e78d : 0xffbcc8c1);
                    InfinityTheme.divider(x + 11, rowY + 23, baseWidth - 56, 0xff34413b);
                }
                InfinityTheme.scrollList(x, y, baseWidth - 28, 224, members.size(), rows, offset);
            }

            InfinityTheme.divider(baseLeft + 14, baseTop + baseHeight - 26, baseWidth - 28, 0xffffcb56);
            String foot = selected < 0 ? "Atualização automática"
                    : "Atualização automática · ESC volta";
            InfinityTheme.text(m, foot, baseLeft + (baseWidth - m.a(foot)) / 2, baseTop + baseHeight - 15,
                    0xffbcc8c1);
        } finally {
            GL11.glPopMatrix();
        }
    }

    @Override
    protected void a(int rawMouseX, int rawMouseY, int button) {
        if (button != 0) {
            return;
        }
        // Same division as in drawing, so hit boxes line up with the scaled panel.
        int mouseX = (int) (rawMouseX / scale());
        int mouseY = (int) (rawMouseY / scale());
        int baseLeft = left();
        int baseTop = top();
        int baseWidth = width();
        int listWidth = (baseWidth - 42) / 2;
        // The close area is 35 by 34 units in the panel's top-right corner, larger than the
        // 20-unit button drawn; a hit passes null to g.a and stops.
        if (mouseX >= baseLeft + baseWidth - 35 && mouseX < baseLeft + baseWidth
                && mouseY >= baseTop && mouseY < baseTop + 34) {
            g.a((axr) null);
            return;
        }
        // In list view only the close area responds; cards are not hit-tested.
        if (selected >= 0) {
            return;
        }
        for (int role = 0; role < 6; role++) {
            int x = baseLeft + 14 + (role % 2) * (listWidth + 14);
            int y = baseTop + 68 + (role / 2) * 78;
            if (mouseX >= x && mouseX < x + listWidth && mouseY >= y && mouseY < y + 68) {
                // Detail is cleared and detailRole set to -1 before requesting, so the list shows
                // loading until the matching reply arrives.
                selected = role;
                offset = 0;
                detailRole = -1;
                detail = Collections.emptyMap();
                requestDetail(role);
                return;
            }
        }
    }

    @Override
    protected void a(char typedChar, int keyCode) {
        // In detail view Escape returns to the grid; in grid view it goes to the default handling.
        if (keyCode == Keyboard.KEY_ESCAPE && selected >= 0) {
            // Only the view changes; a list reply still on its way is then dropped by updateDetail
            // because selected is -1.
            selected = -1;
            offset = 0;
            return;
        }
        super.a(typedChar, keyCode);
    }

    @Override
    public void m() {
        // The superclass handling runs first; only in list view does a nonzero wheel value move
        // offset.
        super.m();
        int wheel;
        if (selected < 0 || (wheel = Mouse.getEventDWheel()) == 0) {
            return;
        }
        // Negative wheel moves down one row, positive up one; the upper bound is applied during
        // drawing.
        offset = Math.max(0, offset + (wheel < 0 ? 1 : -1));
    }

    public boolean f() {
        return false;
    }
}
