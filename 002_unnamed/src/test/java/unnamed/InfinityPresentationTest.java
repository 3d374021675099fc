/*
 * Calls InfinityPresentation152's static hooks in the order the host's rendering code would, then
 * inspects what the fake font recorded. Each test starts a host connected to KNOWN and clears the
 * font's drawn list, so assertions see only the hooks' output. server() is called for a slot
 * before serverText() gets that slot's strings, and whether a string is replaced depends on the
 * entry passed last. The chat, button and disconnect hooks are judged by what they return; for
 * buttons, false leaves the drawing to the host.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import host.Host;

import org.junit.Test;

/** Job 14: InfinityPresentation152 called as the host's server list, chat, buttons and disconnect screen call it. */
public class InfinityPresentationTest {
    /**
     * The address the hooks treat as the network's own; entries with any other address keep their
     * own texts.
     */
    private static final String KNOWN = "play.game-portal.example:25565";

    private static Host start() {
        Host host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", KNOWN);
        // Drops whatever connecting drew, so drawn() holds only what the hooks produce.
        host.mc.q.drawn.clear();
        return host;
    }

    /** A button as the host's patched GuiButton: a `hovered` flag and getDrawString. */
    static class Button extends awg {
        /**
         * The hook sets this to whether the mouse is over the button; a button lacking the field
         * is not themed, as the last assertion of themedButtonsFollowTheMouse shows.
         */
        boolean hovered;
        /**
         * With these arguments, mouse (50, 30) marks the button hovered and (0, 0) does not.
         */
        Button() { super(0, 40, 20, 100, 20, "Jogar"); }
        String getDrawString() { return e; }
    }

    @Test
    public void serverEntryOnTheKnownHostGetsTheLogoAndNetworkTexts() {
        Host host = start();
        awv font = host.mc.q;
        bdz entry = new bdz("Servidor", KNOWN), other = new bdz("Outro", "jogar.example.net:25565");
        InfinityPresentation152.server(entry, 10, 40); // the slot's x, y, then its strings
        // The bullet in the name comes back as "|", and the known entry's next two lines come back
        // as the network's title and description.
        InfinityPresentation152.serverText(null, font, "Nome \u2022 PvP", 12, 41, -1);
        InfinityPresentation152.serverText(null, font, "motd", 12, 52, -1);
        InfinityPresentation152.serverText(null, font, "endereco", 12, 63, -1);
        InfinityPresentation152.serverText(null, font, "20/100", 300, 52, -1);
        entry.e = -1L; // not answered: its own texts stay
        InfinityPresentation152.server(entry, 10, 40);
        InfinityPresentation152.serverText(null, font, "Sem resposta", 12, 52, -1);
        InfinityPresentation152.server(other, 10, 80);
        InfinityPresentation152.serverText(null, font, "motd", 12, 92, -1);
        // Seven serverText calls produce six strings, so one of the known entry's answered lines
        // draws nothing of its own.
        assertEquals(Arrays.asList("Nome | PvP", "\u00a76\u00a7lINFINITYCRAFT \u00a78| \u00a7fAEDF1",
                "\u00a7bA Era do Futuro 1 \u00a78| \u00a77Tecnologia e automa\u00e7\u00e3o.", "20/100", "Sem resposta", "motd"),
                host.drawn());
        // Replaced and kept texts stay at the caller's x: the player count at 300 and the other
        // entry's motd at 12.
        assertEquals(300, font.drawn.get(3).x);
        assertEquals(12, font.drawn.get(5).x);
        // Every texture the hooks used, the logo included, has to be one the host can supply.
        assertTrue(host.missingTextures().isEmpty());
    }

    @Test
    public void chatClickGivesTheLineUnderTheMouseWithoutTheNetworkPrefix() {
        Host host = start();
        host.chatLine("[IC] Bem-vindo");
        host.chatLine("outra");
        awh chat = host.mc.w.b();
        // Raw mouse pixels at scale 2: row 1 (the older line), column 10.
        assertNull(InfinityPresentation152.chatClick(chat, 28, 122)); // chat closed
        // Once a chat screen is open, the same point resolves to the older line.
        host.mc.a(new awj(""));
        // The returned line no longer carries the "[IC] " prefix the line was sent with.
        assertEquals("\u00a7rBem-vindo", ((awy) InfinityPresentation152.chatClick(chat, 28, 122)).line().a());
        assertNull(InfinityPresentation152.chatClick(chat, 28, 140)); // past the history
        assertNull(InfinityPresentation152.chatClick(chat, 650, 122)); // past the chat width
    }

    @Test
    public void themedButtonsFollowTheMouse() {
        Host host = start();
        Button button = new Button();
        // The hook returns true whenever it handles the button itself, whether or not the mouse is
        // over it.
        assertTrue(InfinityPresentation152.button(button, host.mc, 50, 30));
        assertTrue(button.hovered);
        assertTrue(InfinityPresentation152.button(button, host.mc, 0, 0));
        assertFalse(button.hovered);
        button.h = false; // hidden: handled, nothing drawn
        assertTrue(InfinityPresentation152.button(button, host.mc, 50, 30));
        // The font got just two draws in all across these calls, the hidden button adding none.
        assertEquals(2, host.mc.q.drawn.size());
        assertEquals(0xFFFFFFFF, host.mc.q.drawn.get(0).color);
        assertEquals("Jogar", host.mc.q.drawn.get(1).text);
        assertEquals(0xFFF2F5FA, host.mc.q.drawn.get(1).color);
        // A subclass of the patched button, as small or slider buttons are, is themed too.
        assertTrue(InfinityPresentation152.button(new Button() {}, host.mc, 50, 30));
        // A button without `hovered` is left to the host.
        assertFalse(InfinityPresentation152.button(new awg(0, 40, 20, 100, 20, "Sair"), host.mc, 50, 30));
    }

    @Test
    public void plannedRestartRetitlesTheDisconnectScreen() {
        Host host = start();
        Object[] reset = { "Internal exception: java.net.SocketException: Connection reset" };
        String title = "Conex\u00e3o perdida", reason = "disconnect.genericReason";
        // Before any restart notice arrives, the title passes through unchanged.
        assertEquals(title, InfinityPresentation152.disconnectTitle(title, reason, reset));
        // An ICMN payload of {4, 1} turns on the restart titles and {4, 2} the shutdown title, as
        // the assertions that follow show.
        host.receive("ICMN", new byte[] { 4, 1 });
        assertEquals("Servidor reiniciando", InfinityPresentation152.disconnectTitle(title, reason, reset));
        assertEquals("Servidor reiniciando. Aguarde alguns instantes e conecte novamente.",
                InfinityPresentation152.disconnectReason(reason, reset));
        // Only the generic-reason disconnect is retitled; a kick keeps its own title even after
        // the notice.
        assertEquals(title, InfinityPresentation152.disconnectTitle(title, "disconnect.kicked", new Object[] { "Expulso" }));
        host.receive("ICMN", new byte[] { 4, 2 });
        assertEquals("Servidor sendo desligado", InfinityPresentation152.disconnectTitle(title, reason, reset));
    }
}
