/*
 * Stand-in for Minecraft 1.5.2's FontRenderer (obfuscated awv). Minecraft 1.5.2 is served by no
 * registry here and needs OpenGL; this plain version measures text with the default font's
 * character widths (formatting codes have none, bold adds 1) and records every string it is asked
 * to draw, with position and colour, for the host to read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class awv {
    /** Host: one drawn string. */
    public static final class Drawn {
        public final String text;
        public final int x;
        public final int y;
        public final int color;

        Drawn(String text, int x, int y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    /** Host: what was drawn since the host last cleared it. */
    public final List<Drawn> drawn = new ArrayList<Drawn>();

    /** Width of one character of the default font, in pixels, spacing included. */
    private static int width(char c) {
        // Fixed widths; the game reads each glyph's width from the font texture, and other
        // characters may measure differently.
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" It[]".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if ("@~".indexOf(c) >= 0) return 7;
        return 6;
    }

    /** Draws with shadow (here: records it); returns the x after the text. */
    public int a(String text, int x, int y, int color) {
        if (text == null) return 0;
        this.drawn.add(new Drawn(text, x, y, color));
        return x + this.a(text);
    }

    /** Width of the text in pixels. */
    public int a(String text) {
        if (text == null) return 0;
        int total = 0;
        boolean bold = false;
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            if (c == '\u00a7' && index + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++index));
                if (code == 'l') bold = true;
                else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) bold = false;
                continue;
            }
            total += width(c) + (bold ? 1 : 0);
        }
        return total;
    }

    /** The longest start of the text that fits the width. */
    public String a(String text, int limit) {
        StringBuilder out = new StringBuilder();
        int total = 0;
        boolean bold = false;
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            if (c == '\u00a7' && index + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(index + 1));
                if (code == 'l') bold = true;
                else if (code == 'r' || "0123456789abcdef".indexOf(code) >= 0) bold = false;
                out.append(c).append(text.charAt(++index));
                continue;
            }
            total += width(c) + (bold ? 1 : 0);
            if (total > limit) break;
            out.append(c);
        }
        return out.toString();
    }
}
