package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import host.Host;

import org.junit.Test;

/** wrap's rules, measured by the stand-in font (letters 6 px, a space 4 px, bold 1 px more). */
public class InfinityThemeTest
{
    private final awv font = Host.start().mc.q;

    @Test
    public void breaksAtSpacesWithinTheWidth()
    {
        // "aaa bbb" is 6*3 + 4 + 6*3 = 40 px, within 50, but adding " ccc" makes 62. At width 62
        // it fits exactly, so a line equal to the width is kept.
        assertEquals(Arrays.asList("aaa bbb", "ccc"), InfinityTheme.wrap(font, "aaa bbb ccc", 50));
        assertEquals(Arrays.asList("aaa bbb ccc"), InfinityTheme.wrap(font, "aaa bbb ccc", 62));
        assertEquals(Arrays.asList("aaa", "", "bbb"), InfinityTheme.wrap(font, "aaa\n\nbbb", 50));
    }

    @Test
    public void cutsAWordWiderThanTheWidth()
    {
        // Ten x's are 60 px; at width 30, five letters (30 px) fill a line, so the word is cut
        // into two pieces.
        assertEquals(Arrays.asList("ab", "xxxxx", "xxxxx"), InfinityTheme.wrap(font, "ab xxxxxxxxxx", 30));
    }

    @Test
    public void carriesTheFormattingCodeInForce()
    {
        // Codes take no width here: "aaa" is 18 px, within 20.
        assertEquals(Arrays.asList("\u00a7aaaa", "\u00a7abbb"), InfinityTheme.wrap(font, "\u00a7aaaa bbb", 20));
        assertEquals(Arrays.asList("\u00a7c\u00a7lxx", "\u00a7c\u00a7lyy"),
                InfinityTheme.wrap(font, "\u00a7c\u00a7lxx yy", 20));
        // A colour code resets the styles before it; a reset clears everything.
        assertEquals(Arrays.asList("\u00a7l\u00a7cxx", "\u00a7cyy"), InfinityTheme.wrap(font, "\u00a7l\u00a7cxx yy", 20));
        assertEquals(Arrays.asList("\u00a7cxx\u00a7r", "yy"), InfinityTheme.wrap(font, "\u00a7cxx\u00a7r yy", 20));
    }
}
