/*
 * Draws the tab overlay. Entries are deduplicated by canonical name ignoring case, sorted by rank
 * order then name, and split into a staff list. Layout comes from InfinityTabMetrics, built anew
 * on each draw. The page field persists between draws and is replaced each time by the metrics'
 * clamped page. All drawing happens under a GL scale whose matrix the finally block pops.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class InfinityTabOverlay {
    private int page;
    /**
     * Key states from the previous draw, so holding PgUp or PgDn moves only one page rather than
     * one per draw.
     */
    private boolean priorHeld, nextHeld;

    public void draw(Minecraft mc) {
        axs resolution = new axs(mc.z, mc.c, mc.d);
        List<bdw> players = new ArrayList<bdw>();
        Set<String> seen = new HashSet<String>();
        // Values that are not bdw are skipped, and entries with an empty canonical name are
        // dropped. Of names that differ only by case, the first one seen wins.
        for (Object value : mc.g.a.c) {
            if (!(value instanceof bdw)) continue;
            bdw entry = (bdw)value;
            String name = InfinityExperience152.INSTANCE.canonicalName(entry.a);
            if (!name.isEmpty() && seen.add(name.toLowerCase(Locale.ROOT))) players.add(entry);
        }
        // Lower rankOrder values sort first; equal ranks fall back to case-insensitive name order.
        Collections.sort(players, new Comparator<bdw>() {
            public int compare(bdw a, bdw b) {
                String left = InfinityExperience152.INSTANCE.canonicalName(a.a);
                String right = InfinityExperience152.INSTANCE.canonicalName(b.a);
                int leftRank = InfinityRankVisual.rankOrder(left);
                int rightRank = InfinityRankVisual.rankOrder(right);
                if (leftRank != rightRank) return leftRank - rightRank;
                return left.compareToIgnoreCase(right);
            }
        });
        List<bdw> staff = new ArrayList<bdw>();
        // An entry is staff if the experience helper flags it or its shown name contains a staff
        // keyword; the staff list keeps the sorted order.
        for (bdw entry : players)
            if (InfinityExperience152.INSTANCE.staff(entry.a) || isStaff(display(mc, entry))) staff.add(entry);

        boolean upNow = Keyboard.isKeyDown(Keyboard.KEY_PRIOR);
        boolean downNow = Keyboard.isKeyDown(Keyboard.KEY_NEXT);
        // The page moves only on a press transition and may go out of range here. For example,
        // PgUp on page 0 gives -1, which the metrics clamp back to 0.
        if (upNow && !priorHeld) page--;
        if (downNow && !nextHeld) page++;
        priorHeld = upNow;
        nextHeld = downNow;
        InfinityTabMetrics metrics = new InfinityTabMetrics(resolution.a(), resolution.b(), players.size(), staff.size(), page);
        // Storing the clamped page stops repeated presses from drifting past either end.
        page = metrics.page;

        // Coordinates are in the scaled space, vw by vh, so the glScalef below maps them onto the
        // display.
        int x = (metrics.vw - metrics.w) / 2, y = (metrics.vh - metrics.h) / 2;
        int leftX = x + 14, leftY = y + 62, gap = 14;
        // Two columns share the width minus 28 padding and the 14 gap; for example, w 620 gives
        // leftW 289.
        int leftW = metrics.dual ? (metrics.w - 28 - gap) / 2 : metrics.w - 28;

        GL11.glPushMatrix();
        GL11.glScalef(metrics.scale, metrics.scale, 1F);
        try {
            InfinityTheme.panel(x, y, metrics.w, metrics.h, -13482);
            // Scaled by 1.80, the same factor passed to brand, so centring matches the drawn size.
            int nameW = (int)(mc.q.a("§lINFINITY§lCRAFT") * 1.80F);
            InfinityTheme.brand(mc.q, x + (metrics.w - nameW) / 2, y + 13, 1.80F);
            center(mc.q, "AEDF1 · A Era do Futuro 1", x, metrics.w, y + 38, -6312255);
            InfinityTheme.divider(x + 14, y + 54, metrics.w - 28, -13482);

            // In compact mode bodyH also holds the 51-unit info card and an 8-unit gap, so those
            // are taken off the player card.
            int cardH = metrics.compact ? metrics.bodyH - 51 - 8 : metrics.bodyH;
            InfinityTheme.card(leftX, leftY, leftW, cardH, -13246988, false);
            InfinityIcons.draw("player", leftX + 10, leftY + 9, 13, -13246988);
            InfinityTheme.text(mc.q, "§lJOGADORES ONLINE §r(" + players.size() + ")", leftX + 30, leftY + 12, -13246988);
            InfinityTheme.divider(leftX + 9, leftY + 27, leftW - 18, -13246988);
            // Only the current page slice, start to start+count, is drawn, 22 units per row.
            for (int i = 0; i < metrics.count; i++) row(mc, players.get(metrics.start + i), leftX + 9, leftY + 34 + 22 * i, leftW - 18);
            // The page indicator is shown 1-based and only when there is more than one page.
            if (metrics.pages > 1)
                InfinityTheme.text(mc.q, "PgUp / PgDn  " + (page + 1) + " / " + metrics.pages,
                        leftX + 9, leftY + metrics.bodyH - 13, -6312255);

            if (metrics.dual) {
                int rx = leftX + leftW + gap, rw = metrics.w - 28 - leftW - gap;
                InfinityTheme.card(rx, leftY, rw, metrics.compact ? cardH : metrics.staffH, -13482, false);
                InfinityIcons.draw("crown", rx + 10, leftY + 9, 14, -13482);
                InfinityTheme.text(mc.q, "§lEQUIPE ONLINE §r(" + staff.size() + ")", rx + 31, leftY + 12, -13482);
                InfinityTheme.divider(rx + 9, leftY + 27, rw - 18, -13482);
                if (staff.isEmpty()) InfinityTheme.text(mc.q, "Nenhum membro online.", rx + 12, leftY + 38, -6312255);
                // At most three staff rows are drawn, matching the three-row cap used for staffH
                // in the metrics.
                for (int i = 0; i < Math.min(3, staff.size()); i++) row(mc, staff.get(i), rx + 9, leftY + 34 + 22 * i, rw - 18);

                // The info card sits 8 units below the staff card. In compact mode it sits below
                // the player card and spans the full inner width.
                int infoY = leftY + (metrics.compact ? cardH : metrics.staffH) + 8;
                int infoX = metrics.compact ? leftX : rx;
                int infoW = metrics.compact ? metrics.w - 28 : rw;
                InfinityTheme.card(infoX, infoY, infoW, metrics.compact ? 51 : 79, -13246988, false);
                InfinityIcons.draw("ping", infoX + 10, infoY + 9, 13, -13246988);
                InfinityTheme.text(mc.q, "§lINFORMAÇÕES DO SERVIDOR", infoX + 30, infoY + 12, -13246988);
                InfinityTheme.divider(infoX + 9, infoY + 27, infoW - 18, -13246988);
                if (metrics.compact) {
                    // Compact info uses three equal columns; for example, infoW 592 gives columnW
                    // 189.
                    int columnW = (infoW - 24) / 3;
                    kv(mc.q, "Status", "Online", infoX + 12, infoY + 35, columnW - 12, -10033267);
                    kv(mc.q, "Jogadores", Integer.toString(players.size()), infoX + 12 + columnW, infoY + 35, columnW - 12, -13482);
                    kv(mc.q, "Servidor", "AEDF1 · 1.5.2", infoX + 12 + columnW * 2, infoY + 35, columnW - 12, -854534);
                } else {
                    kv(mc.q, "Status", "Online", infoX + 12, infoY + 35, infoW - 24, -10033267);
                    kv(mc.q, "Jogadores", Integer.toString(players.size()), infoX + 12, infoY + 47, infoW - 24, -13482);
                    kv(mc.q, "Servidor", "AEDF1 · 1.5.2", infoX + 12, infoY + 59, infoW - 24, -854534);
                }
            }

            // The footer sits 35 units above the panel bottom, inside the 43 units the metrics add
            // below the card.
            int footer = y + metrics.h - 35;
            InfinityTheme.divider(x + 14, footer - 5, metrics.w - 28, -13482);
            InfinityTheme.text(mc.q, "rede.example", x + 14, footer + 3, -13246988);
            String discord = "Discord · discord.gg/example";
            InfinityTheme.text(mc.q, discord, x + metrics.w - 14 - mc.q.a(discord), footer + 3, -5547539);
            center(mc.q, "Uma rede. Vários servidores.", x, metrics.w, footer + 18, -6312255);
        } finally {
            GL11.glPopMatrix();
        }
    }

    /**
     * Prefers the experience helper's display name when it differs from the canonical name.
     * Otherwise it returns arf.a applied to a lookup of the name and the name itself.
     */
    private static String display(Minecraft mc, bdw entry) {
        String simple = InfinityExperience152.INSTANCE.canonicalName(entry.a);
        String displayName = InfinityExperience152.INSTANCE.display(simple);
        if (!displayName.equals(simple)) return displayName;
        return arf.a(mc.e.W().i(simple), simple);
    }
    /**
     * Matching is by substring on the lowercased name with formatting codes removed, so a keyword
     * anywhere in the name qualifies.
     */
    private static boolean isStaff(String name) {
        String p = name.replaceAll("(?i)§[0-9a-fk-or]", "").toLowerCase(Locale.ROOT);
        return p.contains("staff") || p.contains("diretor") || p.contains("ceo") || p.contains("admin")
            || p.contains("dev") || p.contains("mod") || p.contains("suporte") || p.contains("ajudante")
            || p.contains("helper") || p.contains("marketing") || p.contains("dono");
    }
    private static void row(Minecraft mc, bdw entry, int x, int y, int w) {
        String simple = InfinityExperience152.INSTANCE.canonicalName(entry.a);
        InfinityPlayerHeads.draw(mc, simple, x, y, 16);
        // Texturing and a white colour are restored after the head so the name and ping drawn next
        // are not tinted.
        if (mc != null && mc.p != null) mc.p.a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        // The name area is the row width less 88 units for the head and ping area, never under 24.
        if (InfinityRankVisual.has(simple)) InfinityRankVisual.drawPlayer(mc.q, simple, x + 23, y + 4, Math.max(24, w - 88), -854534);
        else InfinityTheme.text(mc.q, mc.q.a(display(mc, entry), Math.max(24, w - 88)), x + 23, y + 4, -854534);
        int ping = InfinityExperience152.INSTANCE.ping(simple, entry.b);
        // A negative ping means unknown: grey with no bars. Otherwise the 150, 300 and 600 ms
        // thresholds pick the colour and bar count; for example, 200 ms gives 3 bars.
        int color = ping < 0 ? -6312255 : ping < 150 ? -10033267 : ping < 300 ? -13482 : -39557;
        int bars = ping < 0 ? 0 : ping < 150 ? 4 : ping < 300 ? 3 : ping < 600 ? 2 : 1;
        // Each bar is 3 units taller than the last, all ending at y+16; unlit bars use the row
        // divider colour.
        for (int i = 0; i < 4; i++) InfinityTheme.rect(x + w - 61 + i * 4, y + 13 - i * 3, 3, 3 + i * 3, i < bars ? color : -13613735);
        String text = ping < 0 ? "-" : ping + "ms";
        InfinityTheme.text(mc.q, text, x + w - mc.q.a(text), y + 4, color);
        // A divider 20 units down separates rows, which are spaced 22 apart by the callers.
        InfinityTheme.divider(x, y + 20, w, -13613735);
    }
    private static void center(awv f, String value, int x, int w, int y, int color) { InfinityTheme.text(f, value, x + (w - f.a(value)) / 2, y, color); }
    private static void kv(awv f, String key, String value, int x, int y, int w, int color) { InfinityTheme.text(f, key, x, y, -6312255); InfinityTheme.text(f, value, x + w - f.a(value), y, color); }
}
