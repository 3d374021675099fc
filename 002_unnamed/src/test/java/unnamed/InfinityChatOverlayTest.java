/*
 * Drives the loaded client through the host harness to check how chat lines are redrawn on screen.
 * Each test starts the mod, feeds raw lines or opens a screen, draws a frame and inspects the
 * strings and ARGB colours that frame recorded. The first test covers prefix stripping, colour
 * carry-over, filtering, translation and the hidden-chat setting. The second covers fading of a
 * closed chat and full display with a header while awj is shown. The third covers the
 * 100-character warning on drafts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import host.Host;

import org.junit.Test;

/** Job 9: the chat overlay that re-renders the in-game chat. */
public class InfinityChatOverlayTest
{
    private final Host host = Host.start();

    /**
     * Loads the mod by class name, connects as "Jogador" and runs one tick so per-tick setup has
     * happened before any line or screen arrives; every test calls this first.
     */
    private void start()
    {
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
    }

    /**
     * Returns the colour of the first drawn string that equals text exactly; 0 means the last
     * frame did not draw it, so an alpha check on a missing line reads 0 rather than throwing.
     */
    private int colourOf(String text)
    {
        for (awv.Drawn drawn : host.mc.q.drawn)
        {
            if (drawn.text.equals(text))
            {
                return drawn.color;
            }
        }
        return 0;
    }

    @Test
    public void linesReRenderedFilteredTranslatedAndColoured() throws Exception
    {
        start();
        // Two lines carry no prefix of their own and follow prefixed ones; the game-mode line is
        // expected to vanish and the English unknown-command line to come back translated.
        for (String line : new String[] {"[IC] Bem-vindo", "\u00a7e[L] Bia: primeira parte", "continuação",
                "[G] Caio: oi", "tudo bem?", "\u00a76[SERVER] >> \u00a7fYour game mode has been updated",
                "Unknown command. Type \"/help\" for help."})
        {
            host.chatLine(line);
        }
        host.frame();
        List<String> drawn = host.drawn();
        assertTrue(drawn.contains("\u00a7rBem-vindo"));
        assertTrue(drawn.contains("\u00a7econtinuação"));
        assertTrue(drawn.contains("[G] Caio: oi"));
        assertTrue(drawn.contains("\u00a76tudo bem?"));
        assertTrue(drawn.contains("\u00a7cComando desconhecido. Utilize /ajuda."));
        assertFalse(host.drawnText().contains("game mode"));
        // Reads the private list d on the object from host.mc.w.b() by reflection; seven lines
        // went in and the game-mode line is dropped, so 6 remain stored.
        Field lines = awh.class.getDeclaredField("d");
        lines.setAccessible(true);
        assertEquals(6, ((List<?>) lines.get(host.mc.w.b())).size());
        // The setting starts at 0, so the 2 checked below is only what the test wrote, kept
        // unchanged by drawing.
        assertEquals(0, host.mc.z.n);

        // Chat hidden by the player: nothing drawn, the setting kept.
        host.mc.z.n = 2;
        host.frame();
        assertFalse(host.drawnText().contains("Caio"));
        assertEquals(2, host.mc.z.n);
    }

    @Test
    public void closedChatFadesOpenChatShowsAllWithHeader()
    {
        start();
        host.chatLine("linha antiga");
        for (int i = 0; i < 190; i++)
        {
            host.tick();
        }
        host.frame();
        // After 190 ticks the top byte of the colour (>>> 24) is 63, so the line is mostly faded;
        // ten more ticks and it is not drawn at all.
        assertEquals(63, colourOf("linha antiga") >>> 24);
        for (int i = 0; i < 10; i++)
        {
            host.tick();
        }
        host.frame();
        assertFalse(host.drawn().contains("linha antiga"));
        assertFalse(host.drawnText().contains("Uma rede."));

        // With awj shown, the old line is drawn again at full opacity in 0xFFF2F5FA and the header
        // text appears.
        host.mc.a(new awj(""));
        host.frame();
        assertEquals(0xFFF2F5FA, colourOf("linha antiga"));
        assertTrue(host.drawnText().contains("Uma rede. Vários servidores."));
        assertTrue(host.missingTextures().isEmpty());
    }

    @Test
    public void warnsOverOneHundredCharactersOfChatOnly()
    {
        start();
        awj chat = new awj("");
        host.mc.a(chat);
        // The stand-in's chat field caps drafts at 100 as vanilla does; a raised cap is assumed.
        chat.a.f(300);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++)
        {
            text.append('x');
        }
        // Each pair is a draft and the count expected in the warning, empty meaning no warning;
        // "/g " plus 100 x's stays quiet, one more character gives 101, and the colour code after
        // /global is not counted.
        String[][] cases = {{"/g " + text, ""}, {"/g " + text + "y", "(101/100)"},
                {"/global \u00a7a" + text + "y", "(101/100)"}, {text + "y", "(101/100)"}, {"/tell Bia " + text, ""}};
        for (String[] c : cases)
        {
            chat.a.a(c[0]);
            host.frame();
            String warning = "Limite de 100 caracteres excedido " + c[1];
            // The draft is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], !c[1].isEmpty(), host.drawnText().contains(warning));
        }
    }
}
