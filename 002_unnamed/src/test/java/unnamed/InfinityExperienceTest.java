package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Jobs 10 and 11: the experience channel (ICEX) and IC|RANKS, the test playing the server. */
public class InfinityExperienceTest {
    private static final byte V = 1;

    private static Host start() {
        Host host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        return host;
    }

    /** Strings, booleans, shorts, bytes, floats and ints written as the clients read them. */
    private static byte[] bytes(Object... parts) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (Object p : parts) {
            if (p instanceof String) d.writeUTF((String) p);
            else if (p instanceof Boolean) d.writeBoolean((Boolean) p);
            else if (p instanceof Short) d.writeShort((Short) p);
            else if (p instanceof Byte) d.writeByte((Byte) p);
            else if (p instanceof Float) d.writeFloat((Float) p);
            else d.writeInt((Integer) p);
        }
        return b.toByteArray();
    }

    /** IC|RANKS: palette "estrela" in plain green; Epsilon and the local player wear it. */
    private static byte[] ranks() throws IOException {
        return bytes(V, (short) 1, "estrela", "ESTRELA", "", 0F, (byte) 1, 0x00FF00,
                (short) 2, "Epsilon", "estrela", "", "Jogador", "estrela", "");
    }

    private static List<String> icex(Host host) {
        List<String> out = new ArrayList<String>();
        for (dk p : host.sent()) if (p.a.equals("ICEX")) out.add(new String(p.c, java.nio.charset.StandardCharsets.ISO_8859_1));
        return out;
    }

    /** One frame with Tab held; everything drawn, joined without breaks (gradients draw a char at a time). */
    private static String tab(Host host) {
        host.hold(Keyboard.KEY_TAB, true);
        host.frame();
        host.hold(Keyboard.KEY_TAB, false);
        return String.join("", host.drawn()).replaceAll("\u00a7.", "");
    }

    private static String coloured(Host host, int rgb) {
        StringBuilder out = new StringBuilder();
        for (awv.Drawn d : host.mc.q.drawn) if (d.color == (0xFF000000 | rgb)) out.append(d.text);
        return out.toString();
    }

    @Test
    public void handshakeThenPrefixesStaffPingsPalettesAndTheNotice() throws IOException {
        Host host = start();
        host.addPlayer("Alpha", 0);
        host.addPlayer("Gamma", 0);
        host.addPlayer("Delta", 0);
        host.tick();
        assertEquals(Arrays.asList("", "\u0001\u0001\u0000\u0000"), icex(host));
        byte[] roles = bytes(V, (byte) 4, (short) 2, "Alpha", "\u00a7c[ADMIN]", false, "Gamma", "\u00a79[GUIA]", true);
        host.receive("ICEX", roles);
        host.tick();
        assertFalse(tab(host).contains("[ADMIN]")); // nothing is taken before the server answers
        for (int i = 0; i < 100; i++) host.tick();
        assertEquals(4, icex(host).size()); // the hello goes again every 100 ticks until answered

        host.receive("ICEX", bytes(V, (byte) 2, ""));
        host.receive("ICEX", roles);
        host.receive("ICEX", bytes(V, (byte) 6, (short) 1, "Alpha", 120));
        host.receive("ICEX", bytes(V, (byte) 8, (byte) 1, "lenda", "LENDA", "", (byte) 1, 0xFF0000, 0F,
                (short) 1, "Delta", "lenda", "Delta"));
        host.tick();
        String tab = tab(host);
        assertTrue(tab, tab.contains("[ADMIN] Alpha") && tab.contains("[GUIA]") && tab.contains("120ms")
                && tab.contains("EQUIPE ONLINE (2)")); // Alpha by rank, Gamma by the staff flag
        assertEquals("[LENDA] Delta", coloured(host, 0xFF0000));
        assertTrue(host.missingTextures().isEmpty());
        for (int i = 0; i < 100; i++) host.tick();
        assertEquals(4, icex(host).size());

        host.receive("ICEX", bytes(V, (byte) 5, "ouro", "Alpha", "Skyblock"));
        host.frame();
        assertFalse(host.drawnText().contains("Alpha  Skyblock"));
        host.tick();
        host.frame();
        assertTrue(host.drawnText(), host.drawnText().contains("INFINITYCRAFT\nAlpha  Skyblock"));
    }

    @Test
    public void ranksChannelTagsTheTabListChatAndNameplates() throws IOException {
        Host host = start();
        host.addPlayer("Epsilon", 0);
        sq ranked = host.addEntity("Epsilon", 1, 0, 1), plain = host.addEntity("Zeta", 1, 0, 1);
        host.tick();
        host.receive("IC|RANKS", ranks());
        host.chatLine("[ESTRELA] Epsilon: oi");
        assertTrue(tab(host).contains("[ESTRELA] Epsilon: oi"));
        // The chat line's span, then the tab row, in the palette's colour.
        assertEquals("[ESTRELA] Epsilon[ESTRELA] Epsilon", coloured(host, 0x00FF00));
        assertTrue(host.renderName(ranked));
        assertFalse(host.renderName(plain));
        assertFalse(host.renderName(host.mc.g));
    }

    @Test
    public void badPayloadsChangeNothingAndANewConnectionClears() throws IOException {
        Host host = start();
        host.addPlayer("Alpha", 0);
        host.addPlayer("Epsilon", 0);
        host.tick();
        host.receive("ICEX", bytes(V, (byte) 2, ""));
        host.receive("ICEX", bytes(V, (byte) 4, (short) 1, "Alpha", "\u00a7c[ADMIN]", false));
        host.receive("ICEX", bytes(V, (byte) 6, (short) 1, "Alpha", 120));
        host.receive("IC|RANKS", ranks());
        host.tick();

        byte[] vip = bytes(V, (byte) 4, (short) 1, "Alpha", "\u00a7a[VIP]", false);
        host.receive("ICEX", bytes(V, (byte) 4, (short) 2, "Alpha", "\u00a7a[VIP]", false, "Alpha!", "", false));
        host.receive("ICEX", Arrays.copyOf(vip, vip.length + 1));
        ByteArrayOutputStream big = new ByteArrayOutputStream(); // 1000 entries, over 16384 bytes
        big.write(bytes(V, (byte) 4, (short) 1000, "Alpha", "\u00a7a[VIP]", false));
        for (int i = 1; i < 1000; i++) big.write(bytes(String.format("Jogador%09d", i), "", false));
        host.receive("ICEX", big.toByteArray());
        host.tick();
        String tab = tab(host);
        assertTrue(tab, tab.contains("[ADMIN] Alpha") && tab.contains("120ms") && tab.contains("[ESTRELA] Epsilon"));
        assertFalse(tab.contains("[VIP]"));

        host.disconnect();
        host.connect("Jogador", "outro.example.net:25565");
        host.addPlayer("Alpha", 0);
        host.addPlayer("Epsilon", 0);
        host.tick();
        tab = tab(host);
        assertTrue(tab, tab.contains("Alpha") && tab.contains("Epsilon") && tab.contains("0ms"));
        assertFalse(tab, tab.contains("[ADMIN]") || tab.contains("120ms") || tab.contains("[ESTRELA]"));
        assertEquals(2, icex(host).size()); // the hello again on the new connection
    }
}
