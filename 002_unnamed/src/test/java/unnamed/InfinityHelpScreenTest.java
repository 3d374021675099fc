/*
 * Walks the help and FAQ screen from the F8 menu. It checks the topic count, a quick command sent
 * as chat, and search filtering by typed keys. It also covers category selection, a quick command
 * that opens progression in place, and the back button that returns to the menu. Each click draws
 * a frame first and hits the first label starting with the given text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import host.Host;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Job 5: help and FAQ (menu page 9). */
public class InfinityHelpScreenTest {
    private Host host;

    @Test
    public void searchCategoriesQuickCommandsAndBack() {
        host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
        host.hold(Keyboard.KEY_F8, true); host.tick(); host.hold(Keyboard.KEY_F8, false);
        click("GUIA & FAQ");
        assertTrue(host.screen() instanceof InfinityHelpScreen);
        // All ten topics are listed before any search.
        assertTrue(frame().contains("TÓPICOS (10)"));
        assertTrue(host.missingTextures().isEmpty());

        click("Executar /tutorial");           // the first guide's quick command
        assertNull(host.screen());
        assertEquals(Arrays.asList("/tutorial"), host.chat());

        InfinityMenuClient.INSTANCE.open(9);
        // Focuses the search field; the keys typed next narrow the list to the two topics matching
        // QUARRY.
        click("Buscar mod");
        for (char c : "QUARRY".toCharArray()) host.key(c, 0);
        String text = frame();
        assertTrue(text.contains("TÓPICOS (2)") && text.contains("BuildCraft Quarry") && !text.contains("Reator"));
        click("FAQ —");
        assertTrue(detail().startsWith("FAQ"));
        click("TODOS OS GUIAS");               // a category resets the selection
        assertTrue(detail().startsWith("BuildCraft Quarry"));
        click("INDUSTRIAL");
        assertTrue(frame().contains("Nenhum guia encontrado."));

        InfinityMenuClient.INSTANCE.open(9);
        click("FAQ &");
        click("Executar /passe");              // opens progression in place
        assertTrue(host.screen() instanceof InfinityProgressionScreen);
        // The progression page is requested with bytes {1, 1}, and the chat still holds only
        // "/tutorial", so "/passe" went nowhere as chat.
        assertArrayEquals(new byte[] {1, 1}, host.sent().get(host.sent().size() - 1).c);
        assertEquals(1, host.chat().size());

        InfinityMenuClient.INSTANCE.open(9);
        click("< Voltar");
        assertTrue(host.screen() instanceof InfinityMenuScreen);
        assertArrayEquals(new byte[] {1, 0}, host.sent().get(host.sent().size() - 1).c);
    }

    private String frame() {
        host.frame();
        return host.drawnText();
    }

    /** The title drawn in the detail pane (yellow bold). */
    private String detail() {
        host.frame();
        // substring(4) drops the two leading codes §e§l, each two characters long.
        for (String text : host.drawn()) if (text.startsWith("\u00a7e\u00a7l")) return text.substring(4);
        return "";
    }

    /** Draws a frame and clicks the first string starting with text; drawn units are scaled down to the GUI. */
    private void click(String text) {
        host.frame();
        // Same scale as the grid test: min(0.5207, 0.5106) = 0.5106 from virtual units to the GUI.
        float scale = Math.min(427 / 820.0F, 240 / 470.0F);
        for (awv.Drawn drawn : host.mc.q.drawn) {
            if (drawn.text.replaceAll("\u00a7.", "").startsWith(text)) {
                host.click(Math.round((drawn.x + 4) * scale), Math.round((drawn.y + 4) * scale), 0);
                return;
            }
        }
        throw new AssertionError(text + " not drawn");
    }
}
