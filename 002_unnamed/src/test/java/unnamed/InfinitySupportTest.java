/*
 * Plays the server side of the ICSP support channel with JSON messages and drives the support
 * screens through canvas clicks and button ids. server() delivers one message and ticks, so the
 * client acts on it before the next line runs. sent() reads the client's requests back, newest
 * first. Every test starts from a fresh host with UTC as the default time zone, so the dates the
 * screens draw do not change between machines. The tests cover the player flow from creating a
 * ticket to replying, the timed refresh and the reply timeout, the staff queue with its actions,
 * and payloads the client must drop without changing screen or sending anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.Host;

import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

/** Job 15: support on ICSP, the test playing the server. Messages are written with ' for ". */
public class InfinitySupportTest {
    /**
     * A staff detail reply used several times; the staff test swaps its nextIndex -1 for 1 so a
     * next page exists.
     */
    private static final String STAFF_DETAIL = "{'type':'staff','mode':'detail','ticket':{'id':'t1234567890','player':'Fulano',"
            + "'playerUuid':'u-1','state':'waiting_staff','subject':'Sumiu meu baú','createdAt':'2026-01-02T03:04:05Z',"
            + "'updatedAt':'2026-01-02T03:04:05Z','assignee':null},'author':'player','date':'2026-01-02T03:04:05Z',"
            + "'body':'Sumiu tudo.','index':0,'offset':0,'nextIndex':-1,'nextOffset':0}";

    private Host host;

    @Before
    public void start() {
        // The screens draw dates in the default zone, so with UTC a 03:04:05Z timestamp is drawn
        // as 03:04.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
    }

    /** A server message, then a client tick. */
    private void server(String json) {
        // Every ' becomes ", so no message written here can contain an apostrophe.
        host.receive("ICSP", json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        host.tick();
    }

    /** A request sent on ICSP, back requests before the last, with " shown as '. */
    private String sent(int back) {
        // Walks back from the newest packet and counts only ICSP ones: back 0 is the last request,
        // back 1 the one before it.
        for (int i = host.sent().size() - 1; i >= 0; i--)
            if (host.sent().get(i).a.equals("ICSP") && back-- == 0)
                return new String(host.sent().get(i).c, StandardCharsets.UTF_8).replace('"', '\'');
        return null;
    }

    /** A left click at (x, y) of the screens' 800x450 canvas, drawn at 8/15 on the 427x240 GUI. */
    private void at(int x, int y) {
        // Integer division by 15, plus 1 to land inside the target: canvas (399, 240) becomes GUI
        // (213, 129).
        host.click(x * 8 / 15 + 1, y * 8 / 15 + 1, 0);
    }

    /** A frame (where the screens set their buttons' states), then a click on button id. */
    private void press(int id) {
        host.frame();
        for (Object button : host.screen().k) {
            awg b = (awg) button;
            if (b.f == id) {
                at(b.c + b.a / 2, b.d + b.b / 2);
                return;
            }
        }
        fail("no button " + id);
    }

    private void type(String text) {
        // Each character goes in as a key event with key code 0.
        for (char c : text.toCharArray())
            host.key(c, 0);
    }

    private String frame() {
        host.frame();
        return host.drawnText();
    }

    /** From the server's open: the home, then MEUS ATENDIMENTOS and its list. */
    private void tickets() {
        server("{'type':'open'}");
        // On the home screen, (399, 240) opens MEUS ATENDIMENTOS, which requests the history
        // before any list arrives.
        at(399, 240);
        // The second ticket has an empty subject, an unknown state and a date that cannot be
        // parsed.
        server("{'type':'tickets','tickets':[{'id':'abcdef123456','state':'open','subject':'abc','preview':'Perdi itens',"
                + "'updatedAt':'2026-01-02T03:04:05Z'},{'id':'99','state':'escalated','subject':'','preview':'Antigo','updatedAt':'x'}]}");
    }

    private void conversation(int index, int next, String body) {
        // nextIndex points to the following part of the conversation, and -1 means this part is
        // the last.
        server("{'type':'detail','id':'abcdef123456','state':'waiting_staff','subject':'abc','author':'staff','date':'2026-01-02T04:00:00Z',"
                + "'body':'" + body + "','index':" + index + ",'offset':0,'nextIndex':" + next + ",'nextOffset':0}");
    }

    @Test
    public void playerWritesTicketToConfirmationThenReadsPagesAndReplies() {
        server("{'type':'open'}");
        assertTrue(host.screen() instanceof InfinitySupportHome);
        at(199, 240);
        press(10);
        type("ab");
        press(1);
        // A two-letter subject is rejected, adding "c" passes, and an empty description is
        // rejected next.
        assertTrue(frame().contains("Use pelo menos três caracteres no assunto."));
        // (400, 189) puts focus in the text field, so typing continues there.
        at(400, 189);
        type("c");
        press(1);
        press(1);
        assertTrue(frame().contains("Descreva o que aconteceu."));
        at(400, 189);
        type("Perdi itens");
        press(1);
        press(1);
        // Two presses are needed after the description: one for the confirmation step, then the
        // one that sends create.
        assertEquals("{'op':'create','category':'geral','subject':'abc','body':'Perdi itens'}", sent(0));
        server("{'type':'status','state':'created','message':'Criado','ticket':'abcdef123456'}");
        // A created status makes the client ask for the new ticket's meta at once.
        assertEquals("{'op':'meta','id':'abcdef123456'}", sent(0));
        server("{'type':'meta','id':'abcdef123456','state':'open','assignee':null,'updatedAt':'2026-01-02T03:04:05Z'}");
        String text = frame();
        // The protocol number shows the first eight characters of the ticket id.
        assertTrue(text, text.contains("Protocolo: #abcdef12\nStatus: Aberto\nCriado em: 02/01/2026 03:04:05"));

        press(0);
        at(399, 240);
        assertEquals("{'op':'history'}", sent(0));
        assertTrue(frame().contains("Carregando seus atendimentos..."));
        tickets();
        text = frame();
        // The unknown state is drawn as it came, and the unparseable date as a dash.
        assertTrue(text, text.contains("#abcdef12\nAberto\nabc\nAtualizado: 02/01/2026 03:04\n#99\nescalated\nAntigo\nAtualizado: —"));
        at(400, 139);
        // Opening a ticket sends detail and then meta, so detail is one request back.
        assertEquals("{'op':'detail','id':'abcdef123456','index':0,'offset':0}", sent(1));
        assertEquals("{'op':'meta','id':'abcdef123456'}", sent(0));
        conversation(0, 1, "Primeira parte.");
        server("{'type':'meta','id':'abcdef123456','state':'waiting_staff','assignee':'Moderador','updatedAt':'2026-01-02T04:00:00Z'}");
        text = frame();
        assertTrue(text, text.contains("Em atendimento\nResponsável: Moderador\nEQUIPE\n02/01/2026 04:00\nPrimeira parte."));

        press(5);
        assertEquals("{'op':'detail','id':'abcdef123456','index':1,'offset':0}", sent(1));
        conversation(1, -1, "Segunda parte.");
        assertTrue(frame().contains("Segunda parte."));
        at(300, 335);
        type("Obrigado");
        press(3);
        assertEquals("{'op':'reply','id':'abcdef123456','body':'Obrigado'}", sent(0));
        server("{'type':'status','state':'replied','message':'Resposta enviada','ticket':'abcdef123456'}");
        // The replied status clears the typed text and reloads the conversation from index 0.
        assertFalse(frame().contains("Obrigado"));
        assertEquals("{'op':'detail','id':'abcdef123456','index':0,'offset':0}", sent(1));
    }

    @Test
    public void conversationRefreshesAfterFiveSecondsAndUnansweredReplyTimesOut() throws InterruptedException {
        tickets();
        at(400, 139);
        conversation(0, -1, "Primeira parte.");
        axr open = host.screen();
        int count = host.sent().size();
        // Just past the 5 s refresh interval, the tick sends detail and meta again, which is two
        // packets.
        Thread.sleep(5100);
        host.tick();
        assertEquals(count + 2, host.sent().size());
        assertEquals("{'op':'detail','id':'abcdef123456','index':0,'offset':0}", sent(1));
        conversation(0, -1, "Primeira parte, editada.");
        // The refresh updates the open screen in place rather than opening a new one.
        assertSame(open, host.screen());
        assertTrue(frame().contains("Primeira parte, editada."));

        at(300, 335);
        type("Alguém?");
        press(3);
        count = host.sent().size();
        Thread.sleep(5100);
        host.tick();
        assertEquals("no refresh while the reply waits", count, host.sent().size());
        assertFalse(frame().contains("Sem confirmação do servidor"));
        // About 10 s without a status marks the reply as unconfirmed, and pressing button 3 again
        // then sends nothing.
        Thread.sleep(5000);
        host.tick();
        assertTrue(frame().contains("Sem confirmação do servidor. Confira o histórico antes de reenviar."));
        press(3);
        assertEquals(count, host.sent().size());
    }

    @Test
    public void staffQueueFilterTicketReplyActionAndTeleport() throws InterruptedException {
        server("{'type':'staff','mode':'list','filter':'all','page':0,'hasMore':false,'tickets':[{'id':'t1234567890','player':'Fulano',"
                + "'state':'waiting_staff','subject':'Sumiu meu baú','category':'geral','createdAt':'2026-01-02T03:04:05Z','assignee':''}]}");
        axr queue = host.screen();
        assertTrue(queue instanceof InfinityStaffTicketsScreen);
        assertTrue(frame().contains("#t1234567 · Fulano\nEm atendimento\nSumiu meu baú"));
        // Button 31 switches the filter to unassigned at page 0, and the reply builds a new queue
        // screen.
        press(31);
        assertEquals("{'op':'staff_list','filter':'unassigned','page':0}", sent(0));
        server(("{'type':'staff','mode':'list','filter':'unassigned','page':0,'hasMore':false,'tickets':[{'id':'t1234567890',"
                + "'player':'Fulano','state':'open','subject':'Sumiu meu baú'}]}"));
        assertNotSame(queue, host.screen());
        at(400, 151);
        assertEquals("{'op':'staff_detail','id':'t1234567890','index':0,'offset':0}", sent(0));
        server(STAFF_DETAIL);
        String text = frame();
        assertTrue(text, text.contains("Protocolo #t1234567") && text.contains("AEDF1 · Aberto: 02/01/2026 03:04\nJOGADOR\n02/01/2026 03:04\nSumiu tudo."));

        at(200, 325);
        type("Feito");
        press(10);
        // A staff reply carries an operation id of 36 hex digits and dashes, in UUID form.
        assertTrue(sent(0), sent(0).matches("\\{'op':'staff_reply','id':'t1234567890','body':'Feito','operation':'[0-9a-f-]{36}'\\}"));
        server("{'type':'status','state':'ok','message':'Resposta enviada','ticket':'t1234567890'}");
        text = frame();
        // The ok status clears the draft and asks for the ticket's detail again.
        assertTrue(text, text.contains("Resposta enviada") && !text.contains("Feito"));
        assertEquals("{'op':'staff_detail','id':'t1234567890','index':0,'offset':0}", sent(0));
        server(STAFF_DETAIL);
        press(11);
        assertEquals("{'op':'staff_action','id':'t1234567890','action':'claim'}", sent(0));
        server("{'type':'status','state':'ok','message':'Assumido','ticket':'t1234567890'}");
        // nextIndex 1 gives the detail a next page, which button 19 requests later.
        server(STAFF_DETAIL.replace("'nextIndex':-1", "'nextIndex':1"));
        press(16);
        assertEquals("{'op':'staff_teleport','id':'t1234567890'}", sent(0));
        assertTrue(host.missingTextures().isEmpty());
        // Unconfirmed: the actions stay locked, the message paging still works.
        Thread.sleep(10100);
        host.tick();
        assertTrue(frame().contains("Sem confirmação do servidor"));
        press(19);
        assertEquals("{'op':'staff_detail','id':'t1234567890','index':1,'offset':0}", sent(0));
    }

    @Test
    public void malformedPayloadChangesNothing() {
        server("{'type':'open'}");
        at(399, 240);
        axr loading = host.screen();
        int count = host.sent().size();
        // Each message is rejected: empty, not JSON, an array root, no type or an unknown type,
        // wrong field types, or missing fields.
        for (String bad : new String[] { "", "nada", "[1]", "{'tickets':[]}", "{'type':'outro'}", "{'type':'tickets','tickets':{}}",
                "{'type':'tickets','tickets':[{'id':{}}]}", "{'type':'detail','id':'x','index':0}",
                "{'type':'staff','mode':'list','filter':'all','tickets':[]}", "{'type':'status','state':[1,2]}" })
            server(bad);
        assertSame(loading, host.screen());
        // The history still counts as loading until a valid tickets message arrives.
        assertTrue(InfinitySupportClient.updating());
        assertEquals(count, host.sent().size());
        server("{'type':'tickets','tickets':[]}");
        assertFalse(InfinitySupportClient.updating());
        // A valid but empty list draws the note that there are no tickets yet.
        assertTrue(frame().contains("Você ainda não tem atendimentos neste servidor."));
    }
}
