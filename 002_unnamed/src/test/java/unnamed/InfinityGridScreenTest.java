/*
 * Checks the warps and kits grid, reached through the F8 menu, a server open request or
 * InfinityMenuClient.INSTANCE.open. Rows arrive as ICMN updates built by rows(); the tests then
 * click drawn labels and read the chat commands sent, the open screen, its page and the last
 * packet payload. One test also ages the screen's open time by reflection to trigger the fallback
 * command sent when no data came within four seconds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import host.Host;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Job 4: the warps and kits grid (menu pages 2 and 3). */
public class InfinityGridScreenTest {
    private Host host;

    @Test
    public void warpsInOrderWithLockedLabelsAndCommands() throws Exception {
        start();
        // F8 held across one tick then released opens the menu; the frame records its labels so
        // click can find "WARPS".
        host.hold(Keyboard.KEY_F8, true); host.tick(); host.hold(Keyboard.KEY_F8, false);
        host.frame();
        click("WARPS", 0);
        assertTrue(host.screen() instanceof InfinityGridScreen);
        // The last packet sent must carry exactly the bytes {1, 2}, the same shape as {1, 0} sent
        // on going back to MENU.
        assertArrayEquals(new byte[] {1, 2}, host.sent().get(host.sent().size() - 1).c);
        // Rows come out of order on purpose; the ids "end" and "twilight" are expected to be
        // labelled "The End" and "Twilight Forest".
        host.receive("ICMN", rows(2, "zeta", "Zeta", "/w", "staff", false, "end", "End", "/w", "", true,
                "vip", "Vip", "/w", "vip_galaxy", false, "twilight", "Tw", "/w", "", true,
                "construir", "Construir", "/warp construir", "", true, "abc", "Abc", "/w", "", false));
        host.tick(); host.frame();
        String text = host.drawnText();
        int last = -1;
        // Each label must appear after the previous one in the drawn text, so this checks the
        // whole order, not just presence.
        for (String label : new String[] {"Construir", "Twilight Forest", "The End", "Vip", "Abc", "Zeta"}) {
            assertTrue(label, text.indexOf(label) > last);
            last = text.indexOf(label);
        }
        // The tier "vip_galaxy" is expected upper-cased with the underscore turned to a space.
        assertTrue(text.contains("VIP GALAXY") && text.contains("STAFF") && text.contains("BLOQUEADO"));
        assertTrue(host.missingTextures().isEmpty());

        click("Vip", 0);                       // locked: sends nothing; footer names the tier
        host.frame();
        assertTrue(host.chat().isEmpty());
        assertTrue(host.drawnText().contains("Vip • Detalhe • Requer VIP GALAXY"));
        click("Construir", 0);
        assertNull(host.screen());
        // An allowed row closes the screen and sends its command text as chat.
        assertEquals(Arrays.asList("/warp construir"), host.chat());
    }

    @Test
    public void kitPreviewsAndTabs() throws Exception {
        start();
        kits();
        assertTrue(!host.drawnText().contains("Ver alpha"));
        click("bad-id", 1);                    // no view_ row and not a kit id: no preview
        click("Beta", 1);
        // Right-clicking Beta, which has no view_beta row, sends "/kitpreview beta"; Alpha below
        // has a view_alpha row, so its command is sent instead.
        assertEquals(Arrays.asList("/kitpreview beta"), host.chat());
        // Refills page 3 and redraws before the next click so the labels are present again.
        kits();
        click("Alpha", 1);
        assertEquals("/kit ver alpha", host.chat().get(1));
        kits();
        click("WARPS", 0);
        assertTrue(host.screen() instanceof InfinityGridScreen && ((InfinityGridScreen) host.screen()).page() == 2);
        assertArrayEquals(new byte[] {1, 2}, host.sent().get(host.sent().size() - 1).c);
        host.frame();
        click("KITS", 0);
        assertEquals(3, ((InfinityGridScreen) host.screen()).page());
        host.frame();
        click("MENU", 0);
        assertTrue(host.screen() instanceof InfinityMenuScreen);
        assertArrayEquals(new byte[] {1, 0}, host.sent().get(host.sent().size() - 1).c);
    }

    @Test
    public void legacyCommandOnceAfterFourSecondsWithoutData() throws Exception {
        start();
        // A server request {3, 2} opens page 2 with no rows; two ticks pass and nothing is sent
        // yet.
        host.receive("ICMN", new byte[] {3, 2});
        host.tick(); host.tick();
        assertTrue(host.screen() instanceof InfinityGridScreen);
        assertTrue(host.chat().isEmpty());
        // Once four seconds seem to have passed, the screen closes and "/warps" is sent once.
        age();
        host.tick(); host.tick();
        assertNull(host.screen());
        assertEquals(Arrays.asList("/warps"), host.chat());

        InfinityMenuClient.INSTANCE.open(3);
        age(); host.tick();
        // Page 3 falls back to "/kits" in the same way.
        assertEquals(Arrays.asList("/warps", "/kits"), host.chat());

        kits();                                // data arrived: no fallback
        age(); host.tick();
        assertTrue(host.screen() instanceof InfinityGridScreen);
        assertEquals(2, host.chat().size());
    }

    private void start() {
        host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
    }

    private void kits() throws Exception {
        InfinityMenuClient.INSTANCE.open(3);
        host.receive("ICMN", rows(3, "alpha", "Alpha", "/kit alpha", "", true, "view_alpha", "Ver alpha",
                "/kit ver alpha", "", true, "beta", "Beta", "/kit beta", "", true, "bad-id", "bad-id", "/kit x", "", true));
        host.tick(); host.frame();
    }

    /** Moves the screen's private open time 4 s back instead of sleeping. */
    private void age() throws Exception {
        Field field = InfinityGridScreen.class.getDeclaredField("openedAt");
        field.setAccessible(true);
        // 4001 ms puts the open time one millisecond past the four-second mark.
        field.setLong(host.screen(), field.getLong(host.screen()) - 4001L);
    }

    /** Clicks the first drawn string starting with text (drawn in scaled units). */
    private void click(String text, int button) {
        // Scales virtual drawing units to the GUI: min(0.5207, 0.5106) = 0.5106, so a label drawn
        // at (100, 200) is clicked at round(104 * 0.5106) = 53 and round(204 * 0.5106) = 104.
        float scale = Math.min(427 / 820.0F, 240 / 470.0F);
        for (awv.Drawn drawn : host.mc.q.drawn) {
            // Formatting codes are stripped so coloured labels match plain text.
            if (drawn.text.replaceAll("\u00a7.", "").startsWith(text)) {
                host.click(Math.round((drawn.x + 4) * scale), Math.round((drawn.y + 4) * scale), button);
                return;
            }
        }
        throw new AssertionError(text + " not drawn");
    }

    /** ICMN update: page, player, rank, then per row id, name, detail ("Detalhe"), command, tier, allowed. */
    private static byte[] rows(int page, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1); out.writeByte(page); out.writeUTF("Jogador"); out.writeUTF("MEMBRO");
        // Five values per row, so the count byte is fields.length / 5; every row gets the same
        // detail "Detalhe".
        out.writeByte(fields.length / 5);
        for (int i = 0; i < fields.length; i += 5) {
            out.writeUTF((String) fields[i]); out.writeUTF((String) fields[i + 1]); out.writeUTF("Detalhe");
            out.writeUTF((String) fields[i + 2]); out.writeUTF((String) fields[i + 3]); out.writeBoolean((Boolean) fields[i + 4]);
        }
        return bytes.toByteArray();
    }
}
