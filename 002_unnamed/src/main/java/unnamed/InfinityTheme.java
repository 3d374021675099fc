package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/**
 * The look shared by every Infinity screen and overlay, drawn with the host's own primitives: the
 * Gui rect fill, the font renderer's shadowed string, the render engine's bind and the
 * Tessellator. Sizes are width and height, not corners.
 */
public final class InfinityTheme
{
    private static final String LOGO = "/assets/infinityclient/textures/gui/logo.png";
    /**
     * Checked once, at class load. Without the logo, drawLogo returns false and binds nothing.
     */
    private static final boolean LOGO_SHIPPED = InfinityTheme.class.getResource(LOGO) != null;
    private static final int SURFACE = 0xE80D111B;
    private static final int TEXT = 0xFFF2F5FA;
    private static final int MUTED = 0xFF9FAEC1;

    private InfinityTheme()
    {
    }

    /** Shadowed string; null draws nothing. */
    public static void text(awv font, String text, int x, int y, int colour)
    {
        if (font != null && text != null)
        {
            font.a(text, x, y, colour);
        }
    }

    public static void rect(int x, int y, int w, int h, int colour)
    {
        // A zero or negative size draws nothing; border relies on this when h is under 2.
        if (w > 0 && h > 0)
        {
            axr.a(x, y, x + w, y + h, colour);
        }
    }

    /** One-pixel outline inside the box. */
    public static void border(int x, int y, int w, int h, int colour)
    {
        // The sides start one pixel down and are h-2 tall, so no corner pixel is filled twice,
        // which would darken a translucent colour.
        rect(x, y, w, 1, colour);
        rect(x, y + h - 1, w, 1, colour);
        rect(x, y + 1, 1, h - 2, colour);
        rect(x + w - 1, y + 1, 1, h - 2, colour);
    }

    public static void divider(int x, int y, int w, int colour)
    {
        // The colour's own alpha is replaced by 0x90.
        rect(x, y, w, 1, alpha(colour, 0x90));
    }

    public static void panel(int x, int y, int w, int h, int accent)
    {
        rect(x, y, w, h, SURFACE);
        border(x, y, w, h, accent);
    }

    /** A highlighted card gets a lighter fill and a full-strength border. */
    public static void card(int x, int y, int w, int h, int accent, boolean highlighted)
    {
        rect(x, y, w, h, highlighted ? 0xE0202A3A : 0xC0141B28);
        border(x, y, w, h, alpha(accent, highlighted ? 0xFF : 0x80));
    }

    /** Dims the whole virtual screen (vw by vh), then draws the panel over it. */
    public static void modal(int vw, int vh, int x, int y, int w, int h, int accent)
    {
        rect(0, 0, vw, vh, 0x90000000);
        panel(x, y, w, h, accent);
    }

    public static void button(awv font, String text, int x, int y, int w, int h, int accent, boolean hover,
            boolean enabled)
    {
        card(x, y, w, h, enabled ? accent : 0xFF34413B, enabled && hover);
        String shown = font.a(text == null ? "" : text, Math.max(0, w - 6));
        // Example: with h 20 the text starts 6 px down.
        text(font, shown, x + (w - font.a(shown)) / 2, y + (h - 8) / 2,
                !enabled ? 0xFF6B7280 : hover ? 0xFFFFFFFF : TEXT);
    }

    /** Callers place a badge by its width: the text's width plus 12. */
    public static void badge(awv font, String text, int x, int y, int colour)
    {
        // Badges are 12 px tall, with the text inset 6 px across and 2 px down.
        int w = font.a(text) + 12;
        rect(x, y, w, 12, alpha(colour, 0x40));
        border(x, y, w, 12, colour);
        text(font, text, x + 6, y + 2, colour);
    }

    /** The box of an input field; the caller draws its text. */
    public static void textInput(int x, int y, int w, int h, boolean focused)
    {
        rect(x, y, w, h, 0xF0090D16);
        border(x, y, w, h, focused ? 0xFF35DDF4 : 0xFF34413B);
    }

    /** A bar on the right edge, only when there are more rows than fit. */
    public static void scrollList(int x, int y, int w, int h, int total, int visible, int offset)
    {
        if (total <= visible || h <= 0)
        {
            return;
        }
        // The thumb is proportional but at least 8 px. Example: h 100, visible 10, total 40 gives
        // 25. Math.max(1, visible) covers a visible of zero or less.
        int thumb = Math.max(8, h * Math.max(1, visible) / total);
        // The offset is clamped to 0..total-visible. The early return guarantees total > visible,
        // so the next division is never by zero.
        int top = Math.max(0, Math.min(offset, total - visible));
        rect(x + w - 3, y, 2, h, 0x40FFFFFF);
        // Example: h 100, thumb 25, top 15 of 30 puts the thumb at y+37.
        rect(x + w - 3, y + (h - thumb) * top / (total - visible), 2, thumb, 0xFF35DDF4);
    }

    public static void statusDot(int x, int y, boolean online)
    {
        rect(x, y, 5, 5, online ? 0xFF66E78D : 0xFF6B7280);
    }

    public static void iconButton(int x, int y, int size, String icon, int colour, boolean hover)
    {
        card(x, y, size, size, colour, hover);
        // The icon is half the button, inset a quarter on each side.
        InfinityIcons.draw(icon, x + size / 4, y + size / 4, size / 2, colour);
    }

    /** The player's head in a frame of the colour; Steve until the skin arrives. */
    public static void avatar(awv font, String name, int x, int y, int size, int colour)
    {
        border(x - 1, y - 1, size + 2, size + 2, colour);
        InfinityPlayerHeads.draw(Minecraft.x(), name, x, y, size);
    }

    /** The logo after the word mark, which is as wide as "§lINFINITY§lCRAFT" times the scale. */
    public static void brand(awv font, int x, int y, float scale)
    {
        brandTextOnly(font, x, y, scale);
        // The logo is a square 8*scale px wide, placed 2 px after the word mark.
        drawLogo(x + (int) (font.a("\u00a7lINFINITY\u00a7lCRAFT") * scale) + 2, y, (int) (8 * scale));
    }

    public static void brandTextOnly(awv font, int x, int y, float scale)
    {
        // The pop is in finally, so the translate and scale never carry into later drawing, even
        // if the text throws.
        GL11.glPushMatrix();
        try
        {
            GL11.glTranslatef(x, y, 0.0F);
            GL11.glScalef(scale, scale, 1.0F);
            text(font, "\u00a7lINFINITY\u00a7b\u00a7lCRAFT", 0, 0, 0xFFFFCB56);
        }
        finally
        {
            GL11.glPopMatrix();
        }
    }

    /** False when the logo is not shipped or there is no render engine to draw it with. */
    public static boolean drawLogo(int x, int y, int size)
    {
        return LOGO_SHIPPED && drawTexture(LOGO, x, y, size, size, 1.0F);
    }

    /** The whole texture stretched over the box at the given opacity (0 to 1). */
    public static boolean drawTexture(String path, int x, int y, int w, int h, float alpha)
    {
        Minecraft minecraft = Minecraft.x();
        if (minecraft == null || minecraft.p == null)
        {
            return false;
        }
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
        minecraft.p.b(path);
        bgd tessellator = bgd.a;
        tessellator.b();
        // Corners go counter-clockwise from bottom-left with texture coordinates 0 to 1, so the
        // image covers the box once, upright.
        tessellator.a(x, y + h, 0.0D, 0.0D, 1.0D);
        tessellator.a(x + w, y + h, 0.0D, 1.0D, 1.0D);
        tessellator.a(x + w, y, 0.0D, 1.0D, 0.0D);
        tessellator.a(x, y, 0.0D, 0.0D, 0.0D);
        tessellator.a();
        // Reset to opaque white, so later drawing is not tinted by the alpha.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        return true;
    }

    /**
     * Title over the lines (9 px each) in a box, everything at the opacity (0 to 1). The font
     * renderer takes an alpha under 4 as opaque, so the text never goes below 4.
     */
    public static void compactToast(awv font, String title, List<String> lines, int x, int y, int w, int h,
            int accent, float opacity)
    {
        // Example: opacity 0.5 gives 127. The surface then gets 127*0xE8/255 = 115, keeping its
        // own translucency in proportion.
        int a = Math.max(4, Math.min(255, (int) (opacity * 255.0F)));
        rect(x, y, w, h, alpha(SURFACE, a * 0xE8 / 255));
        border(x, y, w, h, alpha(accent, a));
        text(font, "\u00a7l" + title, x + 8, y + 5, alpha(accent, a));
        for (int i = 0; i < lines.size(); i++)
        {
            // Lines start 18 px down, one every 9 px.
            text(font, lines.get(i), x + 8, y + 18 + i * 9, alpha(TEXT, a));
        }
    }

    /** The colour with its alpha byte replaced by a (0 to 255). */
    public static int alpha(int colour, int a)
    {
        // Example: alpha(0xFF35DDF4, 0x80) is 0x8035DDF4; a is clamped to 0..255 first.
        return (colour & 0x00FFFFFF) | (Math.max(0, Math.min(255, a)) << 24);
    }

    /**
     * The lines of the text that fit the width, broken at spaces (a newline also breaks); a word
     * wider than the width is cut. Each line starts with the formatting codes in force where the
     * previous one ended.
     */
    public static List<String> wrap(awv font, String text, int width)
    {
        List<String> lines = new ArrayList<String>();
        if (text == null)
        {
            return lines;
        }
        String codes = "";
        // The -1 keeps trailing empty paragraphs. "a\n" gives two lines, the last empty except for
        // carried codes, since each paragraph yields at least one line.
        for (String paragraph : text.split("\n", -1))
        {
            String rest = paragraph;
            do
            {
                int end = 0;
                // The longest start of rest that fits, never ending between a section sign and
                // its code.
                for (int i = 1; i <= rest.length(); i++)
                {
                    // An index just after a section sign is skipped, unless the sign is the last
                    // character.
                    if (rest.charAt(i - 1) == '\u00a7' && i < rest.length())
                    {
                        continue;
                    }
                    // Measured with the carried codes, since a style such as bold changes the
                    // width.
                    if (font.a(codes + rest.substring(0, i)) > width)
                    {
                        break;
                    }
                    end = i;
                }
                boolean space = false;
                if (end < rest.length())
                {
                    // A space at position 0 is not used as a break, which would leave an empty
                    // line. The space used as a break is dropped from both lines.
                    int at = rest.charAt(end) == ' ' ? end : rest.lastIndexOf(' ', end - 1);
                    if (at > 0)
                    {
                        end = at;
                        space = true;
                    }
                }
                // At least one character (a code with its sign) per line, so a width too
                // narrow for anything still ends.
                if (end == 0 && !rest.isEmpty())
                {
                    end = rest.charAt(0) == '\u00a7' && rest.length() > 1 ? 2 : 1;
                }
                String line = codes + rest.substring(0, end);
                lines.add(line);
                // The codes in force at this line's end open the next line.
                codes = codes(line);
                rest = rest.substring(space ? end + 1 : end);
            }
            while (!rest.isEmpty());
        }
        return lines;
    }

    /** The colour and styles in force at the end of s: a colour resets the styles, §r both. */
    private static String codes(String s)
    {
        String colour = "";
        String style = "";
        // A section sign as the last character has no code and is ignored.
        for (int i = 0; i + 1 < s.length(); i++)
        {
            if (s.charAt(i) != '\u00a7')
            {
                continue;
            }
            char c = Character.toLowerCase(s.charAt(++i));
            if ("0123456789abcdef".indexOf(c) >= 0)
            {
                colour = "\u00a7" + c;
                style = "";
            }
            else if (c == 'r')
            {
                colour = "";
                style = "";
            }
            else if ("klmno".indexOf(c) >= 0 && style.indexOf(c) < 0)
            {
                // Each style is kept once, however often it repeats.
                style += "\u00a7" + c;
            }
        }
        return colour + style;
    }
}
