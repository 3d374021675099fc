/*
 * Plays the server side of the ICUI staff roster: it builds roster payloads, feeds them through
 * receive and checks what the client draws and sends. On connecting, the client sends {1, 1} once.
 * A type 2 roster opens InfinityStaffScreen, while a type 5 roster only updates a screen that is
 * already open. Clicking a role card sends {1, 6, role}, and only a type 7 reply for that same
 * role fills the detail view. While the screen is open a {1, 4} refresh goes out every 100 ticks,
 * and a payload with an unknown title, a name containing a space or trailing bytes is dropped
 * whole.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import host.Host;

import org.junit.Test;

/** Job 7: the staff roster on ICUI, the test playing the server. */
public class InfinityStaffScreenTest {
    /**
     * Role titles in wire order; the client rejects any other title, as the CHEFIA roster shows.
     */
    private static final String[] ROLES = {
            "DIREÇÃO", "ADMINISTRAÇÃO", "DESENVOLVIMENTO", "MODERAÇÃO", "SUPORTE", "MARKETING"
    };

    private Host host;

    private void start() {
        host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
    }

    /** A type 2 or 5 roster: Ana directs, the moderators are the given names; extra is appended. */
    private static byte[] roster(int type, String[] moderators, String role0, byte... extra) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(type);
        // Six roles, each written as a title, a byte count and that many names; only role 0 (Ana)
        // and role 3 (the moderators) have members.
        out.writeByte(6);
        for (int role = 0; role < 6; role++) {
            out.writeUTF(role == 0 ? role0 : ROLES[role]);
            String[] names = role == 0 ? new String[] {"Ana"} : role == 3 ? moderators : new String[0];
            out.writeByte(names.length);
            for (String name : names) {
                out.writeUTF(name);
            }
        }
        out.write(extra);
        return bytes.toByteArray();
    }

    /** How many ICUI {1, type} requests went out. */
    private int sent(int type) {
        int count = 0;
        for (dk packet : host.sent()) {
            // Compares the whole body, so longer requests such as {1, 6, 3} are not counted.
            if (packet.a.equals("ICUI") && Arrays.equals(packet.c, new byte[] {1, (byte) type})) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void rosterOpensRoleDetailAndEscapeGoesBack() throws IOException {
        start();
        // The roster request goes out once on connect, before any screen is open.
        assertEquals(1, sent(1));
        host.receive("ICUI", roster(2, new String[] {"Bia", "Caio"}, ROLES[0]));
        host.tick();
        assertTrue(host.screen() instanceof InfinityStaffScreen);
        host.frame();
        String all = String.join("", host.drawn());
        assertTrue(host.drawnText().contains("E Q U I P E"));
        assertTrue(all.contains("Ana") && all.contains("Bia"));
        // With Bia and Caio as moderators, the card sums up the second one as + 1.
        assertTrue(host.drawnText().contains("+ 1 · clique para ver"));
        assertTrue(host.drawnText().contains("Nenhum membro online."));

        // MODERAÇÃO is the right card of the second row: virtual (450, 240) at the 0.533 scale.
        host.click(240, 128, 0);
        dk last = host.sent().get(host.sent().size() - 1);
        // {1, 6, 3} asks for the detail of role index 3.
        assertArrayEquals(new byte[] {1, 6, 3}, last.c);
        host.frame();
        assertTrue(host.drawnText().contains("MODERAÇÃO\n"));
        assertTrue(host.drawnText().contains("Carregando equipe..."));
        // A reply for another role is dropped; the selected role's reply fills the list.
        host.receive("ICUI", new byte[] {1, 7, 2, 0});
        host.tick();
        host.frame();
        assertTrue(host.drawnText().contains("Carregando equipe..."));
        // A type 7 reply for role 3 with one entry, the name "Caio" written with its two-byte
        // length 0, 4, then a zero byte that draws as Offline.
        host.receive("ICUI", new byte[] {1, 7, 3, 1, 0, 4, 'C', 'a', 'i', 'o', 0});
        host.tick();
        host.frame();
        assertTrue(host.drawnText().contains("Caio\nOffline"));

        // Escape (key code 1) first goes from the detail back to the roster, and a second press
        // closes the screen.
        host.key('\0', 1);
        host.frame();
        assertTrue(host.drawnText().contains("E Q U I P E"));
        host.key('\0', 1);
        assertNull(host.screen());
        assertTrue(host.missingTextures().isEmpty());
    }

    @Test
    public void refreshesEveryHundredTicksOnlyWhileOpen() throws IOException {
        start();
        // A type 5 roster arriving with no screen open is ignored.
        host.receive("ICUI", roster(5, new String[] {"Bia"}, ROLES[0]));
        host.tick();
        assertNull(host.screen());
        host.receive("ICUI", roster(2, new String[] {"Bia"}, ROLES[0]));
        host.tick();
        for (int i = 0; i < 99; i++) {
            host.tick();
        }
        assertEquals(0, sent(4));
        host.tick();
        assertEquals(1, sent(4));
        // The refresh reply replaces the names shown in the open screen.
        host.receive("ICUI", roster(5, new String[] {"Davi"}, ROLES[0]));
        host.tick();
        host.frame();
        assertTrue(String.join("", host.drawn()).contains("Davi"));

        host.key('\0', 1);
        // After closing, 250 ticks send no further refresh.
        for (int i = 0; i < 250; i++) {
            host.tick();
        }
        assertEquals(1, sent(4));
    }

    @Test
    public void malformedRosterChangesNothing() throws IOException {
        start();
        // Each roster is wrong in one way: an unknown role title, a name with a space, or one
        // extra trailing byte.
        host.receive("ICUI", roster(2, new String[] {"Bia"}, "CHEFIA"));
        host.receive("ICUI", roster(2, new String[] {"Bia Souza"}, ROLES[0]));
        host.receive("ICUI", roster(2, new String[] {"Bia"}, ROLES[0], (byte) 0));
        host.tick();
        assertNull(host.screen());
    }
}
