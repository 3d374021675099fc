/*
 * Receives packets on two client channels and turns experience-channel packets into validated
 * updates that are applied on the tick. onPacketData checks the framing and every field, tags each
 * update with the connection current when it arrives, and appends it to a bounded queue guarded by
 * its own lock. tick detects a connection change, resets all shared state, repeats the handshake
 * until the server confirms it, then drains the queue, skipping updates stamped with an earlier
 * connection. The lookup methods resolve a display name to a canonical player name and read the
 * prefix, staff and ping maps that tick swaps in. init registers this handler for both channels.
 */
package unnamed;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;

/** Client handler for the experience packet channel (ranks, pings, rank visuals and notices). */
public final class InfinityExperience152 implements IPacketHandler {
    public static final InfinityExperience152 INSTANCE = new InfinityExperience152();
    public static final String CHANNEL = "ICEX";

    public static final String VERSION = "";
    /**
     * Filled by onPacketData and drained by tick, with every access synchronized on the deque
     * itself; at most 64 updates wait here, and later ones are dropped until tick drains it.
     */
    private final ArrayDeque<Update> pending = new ArrayDeque<Update>();
    /**
     * Compared by reference on every tick; a change wipes all session state, and each Update
     * records the value current when its packet arrived.
     */
    private Object connection;
    /**
     * hello becomes true once both handshake packets are sent without IOException; enabled becomes
     * true only on a type-2 update, and until then updates of kinds 4, 5, 6 and 8 are discarded.
     */
    private boolean hello, enabled;
    /**
     * Replaced whole by tick with maps built in onPacketData and never changed in place
     * afterwards.
     */
    private Map<String,String> roles = Collections.emptyMap();
    private Map<String,Integer> pings = Collections.emptyMap();
    private Set<String> staff = Collections.emptySet();
    private String notice = "";
    /**
     * Wall-clock millis up to which notice() still returns the text.
     */
    private long noticeUntil;
    /**
     * Advanced once per tick only while a connection exists; the heads refresh runs every 20
     * values and the handshake resend every 100.
     */
    private int ticks;

    public void init(){ NetworkRegistry.instance().registerChannel(this, CHANNEL, Side.CLIENT); NetworkRegistry.instance().registerChannel(this, InfinityRankVisual.CHANNEL, Side.CLIENT); }
    public void tick(){
        Minecraft mc = Minecraft.x();
        bdk connection = mc != null && mc.g != null ? mc.g.a : null;
        // A new or null connection discards roles, pings, staff, rank visuals and queued updates,
        // and restarts the handshake; the notice is left as it is.
        if(this.connection != connection){
            this.connection = connection; hello = enabled = false; roles = Collections.emptyMap(); pings = Collections.emptyMap(); staff = Collections.emptySet(); InfinityRankVisual.clear();
            synchronized(pending){ pending.clear(); }
        }
        if(connection == null || mc.e == null) return;
        // ticks++ yields 0, 20, 40 and so on here, so the refresh runs on the first connected tick
        // and then every 20 ticks.
        if(ticks++ % 20 == 0) InfinityPlayerHeads.refresh(mc);
        // The first pass sends at once; while the server has not confirmed, ticks is already
        // incremented, so resends happen at 100, 200 and so on. The second packet uses the framing
        // onPacketData expects: format byte 1, type 1, then the version string.
        if(!hello || (!enabled && ticks % 100 == 0)) {
            try { PacketDispatcher.sendPacketToServer(new dk(CHANNEL, VERSION.getBytes("UTF-8")));
                ByteArrayOutputStream out=new ByteArrayOutputStream(); DataOutputStream data=new DataOutputStream(out); data.writeByte(1); data.writeByte(1); data.writeUTF(VERSION); PacketDispatcher.sendPacketToServer(new dk(CHANNEL, out.toByteArray())); hello=true; } catch(IOException ignored) {}
        }
        for(;;){
            // Each update is polled under the lock one at a time, so onPacketData is never blocked
            // while an update is applied.
            Update update; synchronized(pending){ update = pending.pollFirst(); } if(update == null) break;
            if(update.connection != this.connection) continue;
            // Type 2 is honoured at any time, and the others only after it; a notice shows for
            // 9000 ms from when it is applied.
            if(update.kind == 2) enabled = true;
            else if(enabled && update.kind == 4){ roles = update.roles; staff = update.staff; }
            else if(enabled && update.kind == 6) pings = update.pings;
            else if(enabled && update.kind == 8) InfinityRankVisual.update(update.palettes, update.players);
            else if(enabled && update.kind == 5){ notice = update.notice; noticeUntil = System.currentTimeMillis() + 9000L; }
        }
    }
    /**
     * Strips section-sign formatting codes and trims. The whole result is returned if it is known
     * to the roles, pings or rank visuals; otherwise the last space-separated word is tried, so
     * "[VIP] Steve" gives "Steve" when Steve is known. If neither is known, the cleaned string is
     * returned, and null gives "".
     */
    public String canonicalName(String value){
        if(value == null) return "";
        String clean = value.replaceAll("(?i)\u00a7[0-9a-fk-or]", "").trim();
        if(roles.containsKey(clean) || pings.containsKey(clean) || InfinityRankVisual.hasMappedPlayer(clean)) return clean;
        int space = clean.lastIndexOf(' ');
        if(space >= 0){ String tail = clean.substring(space + 1).trim(); if(roles.containsKey(tail) || pings.containsKey(tail) || InfinityRankVisual.hasMappedPlayer(tail)) return tail; }
        return clean;
    }
    /**
     * An exact match comes first, then a case-insensitive scan of all roles; a name with no entry
     * gives "".
     */
    public String rawPrefix(String value){
        String name = canonicalName(value), exact = roles.get(name);
        if(exact != null) return exact;
        for(Map.Entry<String,String> e : roles.entrySet()) if(e.getKey().equalsIgnoreCase(name)) return e.getValue();
        return "";
    }
    public String display(String value){ String name = canonicalName(value), prefix = rawPrefix(name); return prefix.isEmpty() ? name : prefix + "" + name; }
    /**
     * Exact membership, then a case-insensitive scan; failing both, a name counts as staff when
     * its rank order is below 6.
     */
    public boolean staff(String value){
        String name = canonicalName(value);
        if(staff.contains(name)) return true;
        for(String staffName : staff) if(staffName.equalsIgnoreCase(name)) return true;
        return InfinityRankVisual.rankOrder(name) < 6;
    }
    /**
     * A positive server ping wins, then a positive known value, then a server value of 0, then a
     * known 0, and otherwise -1. Examples: server 0 with known 45 gives 45; server 0 with known -1
     * gives 0; no entry with known -5 gives -1.
     */
    public int ping(String value, int known){
        String name = canonicalName(value); Integer exact = pings.get(name);
        if(exact == null) for(Map.Entry<String,Integer> e : pings.entrySet()) if(e.getKey().equalsIgnoreCase(name)){ exact = e.getValue(); break; }
        if(exact != null && exact > 0) return exact;
        if(known > 0) return known;
        if(exact != null && exact >= 0) return exact;
        return known >= 0 ? known : -1;
    }
    public String notice(){ return System.currentTimeMillis() <= noticeUntil ? notice : ""; }
    /**
     * Sets the notice directly, without the queue or the enabled check, in the same text format as
     * a type-5 update.
     */
    public void showNotice(String rank, String player, String server){ notice = player + "  " + server; noticeUntil = System.currentTimeMillis() + 9000L; }

    @Override public void onPacketData(cg manager, dk packet, Player player){
        if(InfinityRankVisual.CHANNEL.equals(packet.a) && packet.c != null){ InfinityRankVisual.handle(packet.c); return; }
        // Experience payloads must be 2 to 16384 bytes long; anything else, or another channel, is
        // ignored.
        if(!CHANNEL.equals(packet.a) || packet.c == null || packet.c.length < 2 || packet.c.length > 16384) return;
        try {
            DataInputStream in=new DataInputStream(new ByteArrayInputStream(packet.c)); if(in.readUnsignedByte() != 1) return;
            // The update is stamped with the connection at receipt, so tick can drop it if the
            // session has changed before the update is applied.
            int type=in.readUnsignedByte(); Update update=new Update(type, connection);
            // Any failed check drops the whole packet. Type 2 must echo VERSION. Types 4 and 6
            // allow at most 1024 entries with names of 1 to 16 word characters, and either
            // prefixes up to 40 characters or pings from -1 to 30000. Type 8 allows at most 12
            // palettes with unique ids, 1 to 3 colours masked to 24 bits and an animation from 0
            // to 30, then up to 1024 unique players whose palette is empty or declared. Type 5
            // limits the lengths of its strings.
            if(type == 2){ if(!VERSION.equals(in.readUTF())) return; }
            else if(type == 4){ int count=in.readUnsignedShort(); if(count > 1024) return; Map<String,String> values=new HashMap<String,String>(); Set<String> staffNames=new HashSet<String>(); for(int i=0;i<count;i++){ String name=in.readUTF(), prefix=in.readUTF(); boolean isStaff=in.readBoolean(); if(!name.matches("[A-Za-z0-9_]{1,16}") || prefix.length() > 40) return; values.put(name,prefix); if(isStaff) staffNames.add(name); } update.roles=values; update.staff=staffNames; }
            else if(type == 6){ int count=in.readUnsignedShort(); if(count > 1024) return; Map<String,Integer> values=new HashMap<String,Integer>(); for(int i=0;i<count;i++){ String name=in.readUTF(); int value=in.readInt(); if(!name.matches("[A-Za-z0-9_]{1,16}") || value < -1 || value > 30000) return; values.put(name,value); } update.pings=values; }
            else if(type == 8){ int paletteCount=in.readUnsignedByte(); if(paletteCount > 12) return; Map<String,InfinityRankVisual.Palette> palettes=new HashMap<String,InfinityRankVisual.Palette>(); for(int i=0;i<paletteCount;i++){ String id=in.readUTF(), name=in.readUTF(), special=in.readUTF(); int length=in.readUnsignedByte(); if(!id.matches("[a-z0-9_]{1,24}") || !name.matches("[A-Za-z0-9_]{1,24}") || !special.matches("[0-9]{0,20}") || length < 1 || length > 3) return; int[] colors=new int[length]; for(int c=0;c<length;c++) colors[c]=in.readInt() & 16777215; float animation=in.readFloat(); if(animation < 0.0F || animation > 30.0F || palettes.put(id,new InfinityRankVisual.Palette(id,name,special,colors,animation)) != null) return; } int count=in.readUnsignedShort(); if(count > 1024) return; Map<String,InfinityRankVisual.Player> values=new HashMap<String,InfinityRankVisual.Player>(); for(int i=0;i<count;i++){ String name=in.readUTF(), palette=in.readUTF(), kind=in.readUTF(); if(!name.matches("[A-Za-z0-9_]{1,16}") || (!palette.isEmpty() && !palettes.containsKey(palette)) || kind.isEmpty() || kind.length() > 32 || values.put(name,new InfinityRankVisual.Player(palette,kind)) != null) return; } update.palettes=palettes; update.players=values; }
            else if(type == 5){ String tier=in.readUTF(), playerName=in.readUTF(), server=in.readUTF(); if(tier.length() > 16 || playerName.length() > 40 || server.length() > 300) return; update.notice=playerName+"  "+server; }
            else return;
            // Trailing bytes reject the packet; a truncated one ends in the ignored IOException
            // instead.
            if(in.available() != 0) return; synchronized(pending){ if(pending.size() < 64) pending.addLast(update); }
        } catch(IOException ignored) {}
    }
    /**
     * Only the fields of its own kind are set; the rest stay null.
     */
    private static final class Update { final int kind; final Object connection; Map<String,String> roles; Map<String,Integer> pings; Set<String> staff; Map<String,InfinityRankVisual.Palette> palettes; Map<String,InfinityRankVisual.Player> players; String notice; Update(int kind, Object connection){ this.kind=kind; this.connection=connection; } }
}
