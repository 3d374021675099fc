/*
 * Drives the progression screens over the ICPR channel, with the test acting as the server. Each
 * test opens the screens, feeds hand-built snapshots through receive and clicks drawn strings.
 * frame() and click() redraw first, because positions and texts come from the last frame drawn.
 * The snapshot holds out-of-range values, so the texts the test asserts show the screen's
 * clamping. Requests are checked by their bytes: {1, 1} on opening, {1, 0} on going back, {1, 2}
 * and {1, 3} on claim and prestige; with no valid snapshot those two actions fall back to chat
 * commands.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import host.Host;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Job 6: progression (menu pages 11 to 14, /passe) over ICPR. */
public class InfinityProgressionTest {
    private Host host;

    @Test
    public void snapshotTabsClanAndBack() throws Exception {
        start();
        // Holding F8 for one tick opens the menu, where PROGRESSÃO is then clicked.
        host.hold(Keyboard.KEY_F8, true); host.tick(); host.hold(Keyboard.KEY_F8, false);
        click("PROGRESSÃO");
        assertTrue(host.screen() instanceof InfinityProgressionScreen);
        int n = host.sent().size();
        // Opening sends REGISTER for ICPR and then the {1, 1} request, so these are the last two
        // packets.
        assertEquals("REGISTER", host.sent().get(n - 2).a);
        assertEquals("ICPR", new String(host.sent().get(n - 2).c, "UTF-8"));
        assertArrayEquals(new byte[] {1, 1}, host.sent().get(n - 1).c);

        host.receive("ICPR", snapshot());
        String text = frame();
        // From the snapshot's 150, -5, -3 and 0, the screen draws Nv. 100/100, #0, Passe 0 and NV.
        // 1–1, and xp 500 comes out as 500 / 501 (99%).
        assertTrue(text.contains("XP Global: 500 / 501 (99%) • Próx.: Lenda 02"));
        assertTrue(text.contains("Nv. 100/100") && text.contains("#0") && text.contains("Passe 0"));
        assertTrue(text.contains("(GRÁTIS • NV. 1–1)") && text.contains("Evoluir Prestígio!") && text.contains("Chave Rara"));
        assertTrue(host.missingTextures().isEmpty());

        click("100 PATENTES");
        assertTrue(frame().contains("Divisão atual: Lenda"));
        click("MISSÕES");
        assertTrue(frame().contains("Minerar 50 blocos"));
        // The clan link closes the screen and sends /clan as a chat line.
        click("Abrir Central /clan");
        assertNull(host.screen());
        assertEquals(Arrays.asList("/clan"), host.chat());

        // Reopening on page 12 puts a back button on screen; clicking it returns to the menu and
        // sends {1, 0}.
        InfinityMenuClient.INSTANCE.open(12);
        click("< Voltar");
        assertTrue(host.screen() instanceof InfinityMenuScreen);
        assertArrayEquals(new byte[] {1, 0}, host.sent().get(host.sent().size() - 1).c);
    }

    @Test
    public void registerOnceThenClaimAndPrestigeOverIcprOrChat() throws Exception {
        start();
        // Three more ticks must not register the channel a second time.
        host.tick(); host.tick(); host.tick();
        int registers = 0;
        for (dk packet : host.sent()) if (packet.a.equals("REGISTER")) registers++;
        assertEquals(1, registers);

        InfinityProgressionClient.INSTANCE.open(0);
        host.receive("ICPR", new byte[] {1, 2, 0, 1, 65, 0, 1});                 // under 8 bytes
        host.receive("ICPR", Arrays.copyOf(snapshot(), 30));                     // ends mid-read
        // Both payloads were rejected, so there is no snapshot: Resgatar falls back to chat and
        // closes the screen.
        click("Resgatar");
        assertNull(host.screen());
        InfinityProgressionClient.INSTANCE.open(0);
        click("Prestígio (");
        assertNull(host.screen());
        assertEquals(Arrays.asList("/passe", "/prestigio"), host.chat());

        InfinityProgressionClient.INSTANCE.open(0);
        host.receive("ICPR", snapshot());
        // With a snapshot, claiming sends {1, 2} and shows a sync note instead of closing the
        // screen.
        click("Resgatar");
        assertTrue(frame().contains("Sincronizando recompensas..."));
        // Evoluir sends {1, 3} and keeps the screen open, while chat still holds only the two
        // earlier commands.
        click("Evoluir");
        assertTrue(host.screen() instanceof InfinityProgressionScreen);
        int n = host.sent().size();
        assertArrayEquals(new byte[] {1, 2}, host.sent().get(n - 2).c);
        assertArrayEquals(new byte[] {1, 3}, host.sent().get(n - 1).c);
        assertEquals(2, host.chat().size());
    }

    private void start() {
        host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
    }

    /** A snapshot whose rank, prestige, xp, pass level and free cap need clamping. */
    private static byte[] snapshot() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Two header bytes, then fields in exactly the order the client reads them; cutting the
        // array at 30 bytes stops a read midway.
        out.writeByte(1); out.writeByte(2);
        out.writeUTF("AEDF1"); out.writeUTF("Lenda 01"); out.writeInt(150); out.writeUTF("Lenda");
        out.writeInt(-5); out.writeLong(500L); out.writeUTF("Lenda 02"); out.writeLong(400L);
        out.writeUTF("+1 Chave"); out.writeUTF("Temporada 02"); out.writeInt(-3); out.writeInt(0); out.writeInt(50);
        out.writeBoolean(false); out.writeUTF("Clã Teste Nv. 3");
        // Lists are prefixed with a byte count: one mission, one reward given as an int and its
        // name, then an empty list.
        out.writeByte(1); out.writeUTF("Minerar 50 blocos");
        out.writeByte(1); out.writeInt(1); out.writeUTF("Chave Rara");
        out.writeByte(0);
        return bytes.toByteArray();
    }

    private String frame() {
        host.frame();
        return host.drawnText();
    }

    /** Draws a frame and clicks the first string starting with text; drawn units are scaled down to the GUI. */
    private void click(String text) {
        host.frame();
        // Drawn positions are on an 820x470 canvas fitted into the 427x240 GUI, so the scale is
        // min(0.521, 0.511) = 0.511; a string drawn at (100, 200) is clicked at (53, 104).
        float scale = Math.min(427 / 820.0F, 240 / 470.0F);
        for (awv.Drawn drawn : host.mc.q.drawn) {
            // Each section sign and the character after it are stripped before matching, so colour
            // codes do not hide the text.
            if (drawn.text.replaceAll("\u00a7.", "").startsWith(text)) {
                // The +4 moves the click inside the text rather than onto its corner.
                host.click(Math.round((drawn.x + 4) * scale), Math.round((drawn.y + 4) * scale), 0);
                return;
            }
        }
        throw new AssertionError(text + " not drawn");
    }
}
