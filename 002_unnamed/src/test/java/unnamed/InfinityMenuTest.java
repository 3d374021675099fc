/*
 * Covers the F8 home menu, server-driven pages, the restart notice on disconnect titles, and the
 * legacy menu screen. Tests load the mod, open screens by key, by ICMN packets from update() or
 * directly, and click drawn labels scaled by the menu's GL scale. They check ICMN payloads through
 * icmn(), chat through host.chat(), and which screen is shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

/** Jobs 2 (main menu), 3 (server-driven page and planned restart) and 16 (legacy menu). */
public class InfinityMenuTest
{
    /** id, name, detail, command, tier; a row with a tier is locked. */
    private static final String[][] HOME = {
        {"support", "Suporte", "Tickets", "local:/suporte", ""},
        {"help", "Ajuda velha", "Antiga", "/ajuda", ""},
        {"eco", "Economia", "Saldo", "page:1", ""},
        {"tell", "Tell", "Mensagens", "toggle:tpa", ""},
        {"chat", "Falar", "Global", "input:/g ", ""},
        {"spawn", "Spawn", "Ir ao spawn", "/spawn", ""},
        {"kitvip", "Kit VIP", "Exclusivo", "/kit vip", "vip_galaxy"}};

    @Test
    public void f8OpensTheHomeOnceAndTheUpdateFillsIt() throws IOException
    {
        Host host = start("jogar.example.net:25565");
        // While awj is open, F8 leaves it in place.
        host.mc.a(new awj(""));
        f8(host);
        assertTrue(host.screen() instanceof awj);
        // Key code 1 (LWJGL KEY_ESCAPE) is sent before F8 is held.
        host.key('\0', 1);
        host.hold(Keyboard.KEY_F8, true);
        host.tick();
        host.tick();
        host.hold(Keyboard.KEY_F8, false);
        host.tick();
        assertTrue(host.screen() instanceof InfinityMenuScreen);
        // F8 held across two ticks still sends a single request [1, 0].
        assertEquals(Arrays.asList("[1, 0]"), icmn(host));

        String[][] many = new String[65][];
        for (int i = 0; i < many.length; i++) many[i] = new String[] {"r" + i, "Linha", "d", "/x", ""};
        // Each is refused: page 1 while the home is open, another player's name, a trailing byte,
        // and 65 rows; the loading text stays after each.
        byte[][] refused = {update(1, "Jogador", HOME, false), update(0, "Mau Nome", HOME, false),
                update(0, "Jogador", HOME, true), update(0, "Jogador", many, false)};
        for (byte[] payload : refused)
        {
            host.receive("ICMN", payload);
            host.tick();
            host.frame();
            assertTrue(host.drawnText().contains("Carregando dados do AEDF1..."));
        }

        host.receive("ICMN", update(0, "Jogador", HOME, false));
        host.tick();
        host.frame();
        String text = host.drawnText();
        // The local support row and the /ajuda row are hidden on the home, and the added cards sit
        // before and after the server rows in this order.
        assertFalse(text.contains("Suporte") || text.contains("Ajuda velha") || text.contains("Carregando"));
        int at = -1;
        for (String name : new String[] {"Progressão & Passe", "Guia AEDF1 & FAQ", "Economia\n", "Tell", "Falar", "Spawn", "Kit VIP", "Tutoriais"})
        {
            assertTrue(name, text.indexOf(name) > at);
            at = text.indexOf(name);
        }

        // 20 rows and the two added cards overflow the 12 shown; one wheel notch moves a row of 3.
        host.receive("ICMN", update(0, "Jogador", Arrays.copyOf(many, 20), false));
        host.tick();
        // One notch down; 20 rows plus two cards make 22, and the view moves to cards 4 to 15.
        host.wheel(-1);
        host.frame();
        assertTrue(host.drawnText().contains("4-15 / 22"));
    }

    @Test
    public void cardsRunTheirCommands() throws IOException
    {
        Host host = start("jogar.example.net:25565");
        f8(host);
        host.receive("ICMN", update(0, "Jogador", HOME, false));
        host.tick();
        axr menu = host.screen();
        show(host, menu);
        assertTrue(host.drawn().contains("GALAXY"));
        // A toggle: row sends ICMN bytes [2, 1] instead of chat.
        click(host, "Tell");
        assertEquals(Arrays.asList("[1, 0]", "[2, 1]"), icmn(host));
        click(host, "Kit VIP");
        // The locked Kit VIP row keeps the menu open and sends nothing.
        assertSame(menu, host.screen());
        assertEquals(2, icmn(host).size());
        assertTrue(host.chat().isEmpty());
        click(host, "Spawn");
        assertNull(host.screen());
        assertEquals(Arrays.asList("/spawn"), host.chat());

        show(host, menu);
        click(host, "Falar");
        host.frame();
        // An input: row opens awj with "/g " as the draft.
        assertTrue(host.screen() instanceof awj && host.drawnText().contains("\n/g "));
        show(host, menu);
        click(host, "Guia AEDF1 & FAQ");
        assertTrue(host.screen() instanceof InfinityHelpScreen);
        show(host, menu);
        click(host, "Progressão & Passe");
        assertTrue(host.screen() instanceof InfinityProgressionScreen);
        show(host, menu);
        click(host, "TEMPO ONLINE");
        host.frame();
        assertTrue(host.drawnText().contains("Seu tempo e ranking do AEDF1"));
        show(host, menu);
        click(host, "Economia");
        // A page: row requests [1, 1]; [1, 4] was sent by an earlier click in this test.
        assertEquals("[1, 1]", icmn(host).get(icmn(host).size() - 1));
        assertTrue(icmn(host).contains("[1, 4]"));

        // Off the home page a support card is kept and hands over to the support home.
        host.receive("ICMN", update(1, "Jogador", new String[][] {HOME[0]}, false));
        host.tick();
        show(host, host.screen());
        assertTrue(host.drawnText().contains("Saldo, top e pagamentos"));
        click(host, "Suporte");
        assertTrue(host.screen() instanceof InfinitySupportHome);
        host.frame();
        assertTrue(host.drawnText().contains("CENTRAL DE SUPORTE"));
        assertTrue(host.missingTextures().isEmpty());
    }

    @Test
    public void serverOpensAPageAndAnnouncesARestart() throws IOException
    {
        Host host = start("play.game-portal.example:25565");
        // A server request {3, 10} opens nothing until the next tick.
        host.receive("ICMN", new byte[] {3, 10});
        assertNull(host.screen());
        host.tick();
        host.receive("ICMN", update(10, "Jogador", new String[][] {{"vip", "VIP Galaxy", "30 dias", "/loja", "R$ 49,90"}}, false));
        host.tick();
        host.frame();
        String text = host.drawnText();
        assertTrue(text.contains("INFINITY CASH\nSua carteira e o catalogo oficial da loja"));
        // Page 10 asks the server nothing and shows a locked row's tier as it came.
        assertTrue(icmn(host).isEmpty());
        assertTrue(text.contains("R$ 49,90"));

        Object[] reset = {"Internal exception: java.net.SocketException: Connection reset"};
        assertEquals("Conexão perdida", title(reset));
        // After {4, 1} a connection-reset disconnect is titled as a restart; after {4, 2} as a
        // shutdown; other reasons keep the default title.
        host.receive("ICMN", new byte[] {4, 1});
        assertEquals("Servidor reiniciando", title(reset));
        assertEquals("Servidor reiniciando. Aguarde alguns instantes e conecte novamente.",
                InfinityPresentation152.disconnectReason("disconnect.genericReason", reset));
        assertEquals("Conexão perdida", title(new Object[] {"Você foi expulso"}));
        host.receive("ICMN", new byte[] {4, 2});
        assertEquals("Servidor sendo desligado", title(reset));

        host.disconnect();
        host.connect("Jogador", "outro.example.net:25565");
        // A new connection clears the notice, so the same {4, 1} is seen only there and the title
        // stays default.
        host.receive("ICMN", new byte[] {4, 1});
        assertEquals("Conexão perdida", title(reset));
    }

    @Test
    public void legacyMenuButtonClosesAndSendsItsCommand()
    {
        // Nothing in the mod opens this screen; the host displays it.
        Host host = start("jogar.example.net:25565");
        host.mc.a(new InfinityMenuGui());
        host.frame();
        awv.Drawn kits = find(host, "KITS");
        // The labels are drawn centred on the button's x + 6.
        int x = kits.x + host.mc.q.a("KITS") / 2;
        // The right button leaves the screen open; only button 0 closes it and sends "/kits".
        host.click(x, kits.y, 1);
        assertTrue(host.screen() instanceof InfinityMenuGui);
        host.click(x, kits.y, 0);
        assertNull(host.screen());
        assertEquals(Arrays.asList("/kits"), host.chat());
    }

    private static Host start(String address)
    {
        Host host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", address);
        host.tick();
        return host;
    }

    private static void f8(Host host)
    {
        host.hold(Keyboard.KEY_F8, true);
        host.tick();
        host.hold(Keyboard.KEY_F8, false);
        host.tick();
    }

    private static void show(Host host, axr screen)
    {
        host.mc.a(screen);
        host.frame();
    }

    private static awv.Drawn find(Host host, String text)
    {
        for (awv.Drawn drawn : host.mc.q.drawn) if (drawn.text.equals(text)) return drawn;
        throw new AssertionError(text + " not drawn");
    }

    /** Clicks a drawn string of the menu, which draws in virtual units under its GL scale. */
    private static void click(Host host, String text)
    {
        awv.Drawn drawn = find(host, text);
        axr screen = host.screen();
        // The menu's own scale from screen.h and screen.i, capped at 1.6; at 427 by 240 it is
        // 0.5106, and Math.ceil lands inside the label.
        float scale = Math.min(1.6F, Math.min(screen.h / 820.0F, screen.i / 470.0F));
        host.click((int) Math.ceil(drawn.x * scale), (int) Math.ceil(drawn.y * scale), 0);
    }

    private static String title(Object[] args)
    {
        return InfinityPresentation152.disconnectTitle("Conexão perdida", "disconnect.genericReason", args);
    }

    private static List<String> icmn(Host host)
    {
        List<String> out = new ArrayList<String>();
        for (dk packet : host.sent()) if (packet.a.equals("ICMN")) out.add(Arrays.toString(packet.c));
        return out;
    }

    /**
     * ICMN update: version byte 1, page, player, rank "MEMBRO", one-byte row count, then five UTF
     * fields and an allowed flag per row; trailing adds one extra byte.
     */
    private static byte[] update(int page, String player, String[][] rows, boolean trailing) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(page);
        out.writeUTF(player);
        out.writeUTF("MEMBRO");
        out.writeByte(rows.length);
        for (String[] row : rows)
        {
            for (String field : row) out.writeUTF(field);
            // A row is allowed only when its tier is empty, so giving a tier locks it.
            out.writeBoolean(row[4].isEmpty());
        }
        if (trailing) out.writeByte(0);
        return bytes.toByteArray();
    }
}
