package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;

/**
 * Client side of the "ICSP" support channel. Every payload, both ways, is one JSON object: requests
 * carry an "op", replies a "type". Replies are parsed on the network thread and queued; the client
 * tick applies them to the screens, times out reads and writes after 10 seconds and drives the
 * 5-second refresh of an open ticket screen.
 */
public final class InfinitySupportClient implements IPacketHandler {
    /**
     * The one handler; init registers it for the channel.
     */
    public static final InfinitySupportClient INSTANCE = new InfinitySupportClient();

    public static final class Ticket {
        public final String id, state, subject, preview, updatedAt;

        private Ticket(JsonObject o) {
            id = text(o, "id");
            state = text(o, "state");
            subject = text(o, "subject");
            preview = text(o, "preview");
            updatedAt = text(o, "updatedAt");
        }
    }

    /**
     * One chunk of a ticket conversation. Assignee and updatedAt come from the separate "meta"
     * reply, so they start empty and the tickets screen fills them in.
     */
    public static final class Detail {
        public final String id, state, subject, author, date, body;
        public final int index, offset, nextIndex, nextOffset;
        public String assignee = "", updatedAt = "";

        private Detail(JsonObject o) {
            id = text(o, "id");
            state = text(o, "state");
            subject = text(o, "subject");
            author = text(o, "author");
            date = text(o, "date");
            body = text(o, "body");
            // These four must be present numbers. A missing or wrong one throws here, and
            // onPacketData then drops the payload.
            index = o.get("index").getAsInt();
            offset = o.get("offset").getAsInt();
            nextIndex = o.get("nextIndex").getAsInt();
            nextOffset = o.get("nextOffset").getAsInt();
        }
    }

    /** A checked reply; value holds the tickets or the detail already read from the JSON. */
    private static final class Reply {
        final String type;
        final JsonObject json;
        final Object value;

        Reply(String type, JsonObject json, Object value) {
            this.type = type;
            this.json = json;
            this.value = value;
        }
    }

    /**
     * Filled on the network thread and drained only in tick, hence a concurrent queue.
     */
    private static final ConcurrentLinkedQueue<Reply> pending = new ConcurrentLinkedQueue<Reply>();
    private static final InfinitySupportRefresh refresh = new InfinitySupportRefresh();
    /** The reply type the waiting read expects ("tickets", "detail" or "staff"), or "" for none. */
    private static String reading = "";
    /**
     * Whether the waiting read came from a refresh. If so, its answer updates the open screen
     * instead of opening a new one.
     */
    private static boolean refreshing;
    /**
     * 0 means nothing is waiting; otherwise this holds the millis when the request was sent.
     */
    private static long readAt, writeAt;
    /**
     * The object last seen by tick, compared by identity.
     */
    private Object connection;

    public void init() {
        NetworkRegistry.instance().registerChannel(this, "ICSP", Side.CLIENT);
    }

    /** Call once per client tick. A new or lost connection drops the queued replies and what waits. */
    public void tick() {
        Minecraft mc = Minecraft.x();
        Object current = mc == null || mc.g == null ? null : mc.g.a;
        // With no connection, this reset runs on every tick.
        if (current == null || current != connection) {
            connection = current;
            pending.clear();
            reading = "";
            readAt = writeAt = 0L;
            refresh.reset();
            if (current == null)
                return;
        }
        long now = System.currentTimeMillis();
        // Replies are applied before the deadlines are checked, so an answer that arrives in the
        // tick of its deadline still counts.
        for (Reply reply; (reply = pending.poll()) != null;)
            apply(mc, reply, now);
        if (readAt != 0L && now - readAt >= 10000L) {
            reading = "";
            readAt = 0L;
            refresh.failed(now);
            status(mc.s, "timeout", "O servidor não respondeu a tempo. Tente novamente.", "");
        }
        // The write may have reached the server, which is why the message sends the player to the
        // history instead of resending.
        if (writeAt != 0L && now - writeAt >= 10000L) {
            writeAt = 0L;
            refresh.failed(now);
            status(mc.s, "timeout", "Sem confirmação do servidor. Confira o histórico antes de reenviar.", "");
        }
        axr view = mc.s instanceof InfinityTicketsScreen || mc.s instanceof InfinityStaffTicketsScreen ? mc.s : null;
        // The last argument is true while a read or an unconfirmed write is outstanding.
        if (refresh.due(view, now, view != null, updating() || writeAt != 0L)) {
            if (view instanceof InfinityTicketsScreen)
                ((InfinityTicketsScreen) view).refresh();
            else
                ((InfinityStaffTicketsScreen) view).refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private static void apply(Minecraft mc, Reply reply, long now) {
        JsonObject o = reply.json;
        String type = reply.type;
        if (type.equals("open")) {
            InfinityMenuSupport.open();
        } else if (type.equals("meta")) {
            if (mc.s instanceof InfinityTicketCompose)
                ((InfinityTicketCompose) mc.s).metadata(text(o, "id"), text(o, "state"), text(o, "updatedAt"));
            else if (mc.s instanceof InfinityTicketsScreen)
                ((InfinityTicketsScreen) mc.s).metadata(text(o, "id"), text(o, "assignee"), text(o, "updatedAt"));
        } else if (type.equals("status")) {
            String state = text(o, "state");
            // A pending status shows the server has the write and restarts its wait; a notification
            // answers nothing.
            if (writeAt != 0L && !state.equals("notification")) {
                // "pending" restarts the 10-second wait; any other state ends it.
                writeAt = state.equals("pending") ? now : 0L;
                if (writeAt == 0L)
                    refresh.completed(now);
            }
            status(mc.s, state, text(o, "message"), text(o, "ticket"));
        } else {
            // tickets, detail or staff: the answer to the waiting read of that kind, if any. Staff
            // data opens its screen even unasked; tickets and details only when asked.
            boolean asked = type.equals(reading), refreshed = asked && refreshing;
            if (asked) {
                reading = "";
                readAt = 0L;
                refresh.completed(now);
            }
            // A staff reply that is unasked or from a fresh read always opens a new screen. A
            // refreshed one only updates a staff screen that is still open.
            if (type.equals("staff") && !refreshed)
                mc.a(new InfinityStaffTicketsScreen(o));
            else if (type.equals("staff") && mc.s instanceof InfinityStaffTicketsScreen)
                ((InfinityStaffTicketsScreen) mc.s).update(o);
            else if (asked && !refreshed)
                mc.a(reply.value instanceof Detail ? new InfinityTicketsScreen((Detail) reply.value) : new InfinityTicketsScreen((List<Ticket>) reply.value));
            else if (refreshed && mc.s instanceof InfinityTicketsScreen && reply.value instanceof Detail)
                ((InfinityTicketsScreen) mc.s).update((Detail) reply.value);
            else if (refreshed && mc.s instanceof InfinityTicketsScreen)
                ((InfinityTicketsScreen) mc.s).update((List<Ticket>) reply.value);
        }
    }

    /** Hands a status to the open support screen; the staff screen takes "ok" as an acknowledgement. */
    private static void status(axr screen, String state, String message, String ticket) {
        if (screen instanceof InfinityTicketCompose)
            ((InfinityTicketCompose) screen).status(state, message, ticket);
        else if (screen instanceof InfinityTicketsScreen)
            ((InfinityTicketsScreen) screen).status(state, message, ticket);
        else if (screen instanceof InfinityStaffTicketsScreen && state.equals("ok"))
            ((InfinityStaffTicketsScreen) screen).acknowledgement(message);
        else if (screen instanceof InfinityStaffTicketsScreen)
            ((InfinityStaffTicketsScreen) screen).status(state, message);
    }

    /**
     * A payload that is empty, over 32767 bytes, not a JSON object, without a known "type", or
     * with a field the screens read missing or of the wrong kind is dropped whole.
     */
    @Override
    public void onPacketData(cg manager, dk packet, Player player) {
        if (!"ICSP".equals(packet.a) || packet.c == null || packet.c.length == 0 || packet.c.length > 32767)
            return;
        try {
            // Every Gson failure here is a RuntimeException: bad syntax, the wrong kind, or a
            // missing field that yields null. The catch drops such a payload before it is queued.
            JsonObject o = JsonParser.parseString(new String(packet.c, StandardCharsets.UTF_8)).getAsJsonObject();
            String type = o.get("type").getAsString();
            Object value = null;
            if (type.equals("tickets")) {
                List<Ticket> tickets = new ArrayList<Ticket>();
                for (JsonElement ticket : o.getAsJsonArray("tickets"))
                    tickets.add(new Ticket(ticket.getAsJsonObject()));
                value = tickets;
            } else if (type.equals("detail")) {
                value = new Detail(o);
            } else if (type.equals("meta")) {
                // The results are discarded; these reads only prove the fields are usable, so
                // apply cannot throw on them later.
                texts(o, "id", "state", "assignee", "updatedAt");
            } else if (type.equals("status")) {
                texts(o, "state", "message", "ticket");
            } else if (type.equals("staff")) {
                texts(o, "mode", "filter", "author", "date", "body");
                if (text(o, "mode").equals("detail")) {
                    texts(o.getAsJsonObject("ticket"), "id", "player", "playerUuid", "state", "subject", "createdAt", "updatedAt", "assignee");
                    for (String key : new String[] { "index", "offset", "nextIndex", "nextOffset" })
                        o.get(key).getAsInt();
                } else {
                    o.get("page").getAsInt();
                    o.get("hasMore").getAsBoolean();
                    for (JsonElement ticket : o.getAsJsonArray("tickets")) {
                        texts(ticket.getAsJsonObject(), "player", "state", "subject", "category", "createdAt", "assignee");
                        ticket.getAsJsonObject().get("id").getAsString();
                    }
                }
            } else if (!type.equals("open")) {
                // Unknown types are dropped.
                return;
            }
            pending.add(new Reply(type, o, value));
        } catch (RuntimeException ignored) {
        }
    }

    /** A missing or null field reads as ""; anything but a plain value throws. */
    private static String text(JsonObject o, String key) {
        JsonElement value = o.get(key);
        // Arrays and objects throw here; numbers and booleans come back as their text.
        return value == null || value.isJsonNull() ? "" : value.getAsJsonPrimitive().getAsString();
    }

    private static void texts(JsonObject o, String... keys) {
        for (String key : keys)
            text(o, key);
    }

    /** Sends one request: the op, then name and value pairs; a null value is left out. */
    private static void send(String op, Object... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("op", op);
        // fields must be name and value pairs with String names. An odd count throws on the last
        // name.
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            if (value instanceof Number)
                o.addProperty((String) fields[i], (Number) value);
            else if (value instanceof Boolean)
                o.addProperty((String) fields[i], (Boolean) value);
            else if (value != null)
                o.addProperty((String) fields[i], value.toString());
        }
        PacketDispatcher.sendPacketToServer(new dk("ICSP", o.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Only one read waits at a time. A new read replaces the expected type, and the earlier answer
     * then arrives unasked.
     */
    private static void read(String expected, boolean isRefresh) {
        reading = expected;
        refreshing = isRefresh;
        readAt = System.currentTimeMillis();
    }

    private static void write(String op, Object... fields) {
        send(op, fields);
        // Each write restarts the single write deadline.
        writeAt = System.currentTimeMillis();
    }

    public static void requestHome() {
        Minecraft.x().a(new InfinitySupportHome());
    }

    /** True while a read waits for its answer, at most 10 seconds. */
    public static boolean updating() {
        return readAt != 0L;
    }

    public static void history() {
        // The loading screen is shown before the request, so its text is visible while the read
        // waits.
        Minecraft.x().a(new InfinityTicketsScreen("Carregando seus atendimentos..."));
        send("history");
        read("tickets", false);
    }

    public static void refreshHistory() {
        send("history");
        read("tickets", true);
    }

    public static void detail(String id, int index, int offset) {
        send("detail", "id", id, "index", index, "offset", offset);
        // The meta request is not tracked by reading or readAt, so it never times out.
        confirmation(id);
        read("detail", false);
    }

    public static void refreshDetail(Detail detail) {
        detail(detail.id, detail.index, detail.offset);
        // Set after detail(), because read(..., false) inside it cleared the flag.
        refreshing = true;
    }

    public static void confirmation(String id) {
        send("meta", "id", id);
    }

    public static void create(String category, String subject, String description) {
        write("create", "category", category, "subject", subject, "body", description);
    }

    public static void reply(String id, String body) {
        write("reply", "id", id, "body", body);
    }

    public static void staffList(String filter, int page) {
        Minecraft mc = Minecraft.x();
        // An existing staff screen is kept while the list loads. The unasked-style reply then
        // opens a new one with the data.
        if (!(mc.s instanceof InfinityStaffTicketsScreen))
            mc.a(new InfinityStaffTicketsScreen());
        send("staff_list", "filter", filter, "page", page);
        read("staff", false);
    }

    public static void staffDetail(String id, int index, int offset) {
        send("staff_detail", "id", id, "index", index, "offset", offset);
        read("staff", false);
    }

    public static void refreshStaff(String id, String filter, int page, int index, int offset, boolean latest) {
        // An empty id means the list view.
        if (id.isEmpty())
            send("staff_list", "filter", filter, "page", page, "latest", latest);
        else
            send("staff_detail", "id", id, "index", index, "offset", offset, "latest", latest);
        read("staff", true);
    }

    public static void staffReply(String id, String body, String operation) {
        write("staff_reply", "id", id, "body", body, "operation", operation);
    }

    public static void staffAction(String id, String action, String state) {
        write("staff_action", "id", id, "action", action, "state", state);
    }

    public static void staffTeleport(String id) {
        write("staff_teleport", "id", id);
    }

    public static String state(String state) {
        switch (state) {
        case "open": return "Aberto";
        case "waiting_staff": return "Em atendimento";
        case "waiting_customer": return "Aguardando jogador";
        case "resolved": return "Resolvido";
        case "closed": return "Fechado";
        // Unknown states are shown unchanged.
        default: return state;
        }
    }

    /** An ISO-8601 instant as dd/MM/yyyy HH:mm in local time, or "—" when empty or unparsable. */
    public static String date(String iso) {
        try {
            // A new formatter on each call, in the default time zone. An empty string fails
            // Instant.parse and falls to the catch.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(Date.from(Instant.parse(iso)));
        } catch (Exception unparsable) {
            return "—";
        }
    }
}
