package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Job 8: the tab list while Tab is held in game. */
public class InfinityTabOverlayTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a Host whose registries, keys
     * and events start cleared.
     */
    private final Host host = Host.start();

    /**
     * The mod must load before connect, because connect calls only the connection handlers already
     * registered.
     */
    private void start() {
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
    }

    @Test
    public void sortedByRankWithStaffColumnAndPings() throws Exception {
        start();
        // IC|RANKS: no palettes of its own, Zed an admin and Bob a VIP.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: a byte, a palette count (0), an entry count (2), then three strings per entry,
        // so six strings for two entries.
        out.writeByte(1);
        out.writeShort(0);
        out.writeShort(2);
        for (String s : new String[] {"Zed", "admin", "", "Bob", "vip", ""}) out.writeUTF(s);
        host.receive("IC|RANKS", bytes.toByteArray());
        host.addPlayer("alice", 40);
        host.addPlayer("Zed", 200);
        host.addPlayer("carl", -1);
        host.addPlayer("Bob", 400);
        // ALICE differs from alice only in case and is counted once: the heading says 4 for five
        // entries, and the 5 ms ping never shows.
        host.addPlayer("ALICE", 5);
        host.frame();
        assertFalse(host.drawnText().contains("JOGADORES ONLINE"));

        host.hold(Keyboard.KEY_TAB, true);
        // The flag is set just before a Tab frame and must be false after it, so drawing the list
        // clears it.
        host.mc.z.T.e = true;
        host.frame();
        assertFalse(host.mc.z.T.e);
        assertTrue(host.drawnText().contains("JOGADORES ONLINE (4)"));
        assertTrue(host.drawnText().contains("EQUIPE ONLINE (1)"));
        assertTrue(String.join("", host.drawn()).contains("[ADMIN] Zed"));
        List<String> pings = new ArrayList<String>();
        List<Integer> colours = new ArrayList<Integer>();
        for (awv.Drawn d : host.mc.q.drawn) {
            // A digit run plus "ms" is a ping; a lone "-" is drawn for a negative ping, such as
            // carl's -1.
            if (d.text.matches("\\d+ms|-")) {
                pings.add(d.text);
                colours.add(d.color);
            }
        }
        // Left column by rank then name, then Zed again in the staff column.
        assertEquals(Arrays.asList("200ms", "400ms", "40ms", "-", "200ms"), pings);
        assertEquals(Arrays.asList(-13482, -39557, -10033267, -6312255, -13482), colours);

        // Tab is still held here, yet an open screen hides the list.
        host.mc.a(new axr());
        host.frame();
        assertFalse(host.drawnText().contains("JOGADORES ONLINE"));
        assertTrue(host.missingTextures().isEmpty());
    }

    @Test
    public void pageKeysMoveOnePageAndClamp() throws Exception {
        start();
        for (int i = 0; i < 12; i++) host.addPlayer(String.format("p%02d", i), 50);
        host.hold(Keyboard.KEY_TAB, true);
        host.frame();
        assertTrue(host.drawnText().contains("PgUp / PgDn  1 / 2"));
        // The first page holds p00 to p09, ten rows, so twelve players make two pages.
        assertTrue(host.drawn().contains("p09"));
        assertFalse(host.drawn().contains("p10"));

        host.hold(Keyboard.KEY_NEXT, true);
        host.frame();
        // Two frames with PgDn held still move only one page.
        host.frame();
        assertTrue(host.drawnText().contains("PgUp / PgDn  2 / 2"));
        assertTrue(host.drawn().contains("p11"));
        assertFalse(host.drawn().contains("p09"));
        host.hold(Keyboard.KEY_NEXT, false);
        host.frame();
        host.hold(Keyboard.KEY_NEXT, true);
        // Pressing PgDn again on the last page keeps it at 2 / 2.
        host.frame();
        assertTrue(host.drawnText().contains("PgUp / PgDn  2 / 2"));

        host.hold(Keyboard.KEY_PRIOR, true);
        host.frame();
        assertTrue(host.drawnText().contains("PgUp / PgDn  1 / 2"));
    }
}
