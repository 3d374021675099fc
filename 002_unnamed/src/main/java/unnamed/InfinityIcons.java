package unnamed;

/**
 * Small icons built from filled rects in one colour; any unknown name (such as the atlas
 * fallback's "atlasN") is a plain square.
 */
public final class InfinityIcons
{
    /**
     * Each shape is groups of four digits, x y w h, in eighths of the icon's size; for example
     * "0088" fills the whole square.
     */
    private static final String[][] SHAPES = {
        { "crown", "1562 1213 3124 6213" },
        { "gear", "1362 3126 2244" },
        { "code", "1116 6116 3322" },
        { "shield", "1164 2541 3621" },
        { "headset", "1161 0224 6224 2631" },
        { "megaphone", "1322 3224 5116" },
        { "ticket", "0281 0581 0332 5332" },
        { "history", "1161 1661 1116 4213" },
        { "help", "2141 5212 3421 3621" },
        { "globe", "2146 1264" },
        { "brick", "0232 4242 0552 6522" },
        { "pickaxe", "1162 0212 7212 3325" },
        { "portal", "1018 6018 1061 1761" },
        { "chest", "0282 0583 3323" },
        { "gem", "2141 1262 2442 3621" },
        { "player", "2143 1563" },
        { "ping", "0622 3424 6127" },
        { "close", "1122 5122 3322 1522 5522" },
    };

    private InfinityIcons()
    {
    }

    /** A colour without an alpha byte is drawn opaque, as the font renderer does. */
    public static void draw(String name, int x, int y, int size, int colour)
    {
        if ((colour & 0xFF000000) == 0)
        {
            colour |= 0xFF000000;
        }
        // Unknown names keep this full square.
        String shape = "0088";
        // There is no break, so a repeated name would take its last entry.
        for (String[] entry : SHAPES)
        {
            if (entry[0].equals(name))
            {
                shape = entry[1];
            }
        }
        for (String r : shape.split(" "))
        {
            // Example: size 16 and "1562" give left x+2, top y+10, right x+14, bottom y+14, so the
            // rect is 12 by 4.
            int left = x + size * (r.charAt(0) - '0') / 8;
            int top = y + size * (r.charAt(1) - '0') / 8;
            int right = x + size * (r.charAt(0) - '0' + r.charAt(2) - '0') / 8;
            int bottom = y + size * (r.charAt(1) - '0' + r.charAt(3) - '0') / 8;
            // Integer eighths of a small size can round to zero; the minimum of 1 keeps every part
            // visible.
            InfinityTheme.rect(left, top, Math.max(1, right - left), Math.max(1, bottom - top), colour);
        }
    }
}
