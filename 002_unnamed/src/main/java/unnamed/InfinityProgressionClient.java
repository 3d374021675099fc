/*
 * Keeps a client-side cache of the player's progression and exchanges small messages with the
 * server on the ICPR channel. tick() must run regularly: it watches the connection reference,
 * resets the cache when that reference changes, and sends a REGISTER message naming the channel on
 * the second tick after the reset. onPacketData decodes a server snapshot, replaces the cache and
 * marks the server capable. The screen reads the cache through snapshot(), and that capability
 * flag decides whether claim and prestige go out as packets or as chat commands.
 */
package unnamed;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Client side of the ICPR channel.
 *
 * The server sends a compact snapshot of the player's progression; the screen reads only
 * this locally cached state. Without a capable server, claim and prestige fall back to
 * chat commands.
 */
public final class InfinityProgressionClient implements IPacketHandler {
    /**
     * Single shared handler; init registers this same object, so tick, open and onPacketData all
     * act on one state.
     */
    public static final InfinityProgressionClient INSTANCE = new InfinityProgressionClient();
    public static final String CHANNEL = "ICPR";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Ten labels, one for each band of ten levels from 1 to 100.
     */
    public static final String[] DIVISIONS = new String[]{"1. Aprendiz (1–10)", "2. Explorador (11–20)", "3. Aventureiro (21–30)", "4. Técnico (31–40)", "5. Engenheiro (41–50)", "6. Especialista (51–60)", "7. Mestre Dimensional (61–70)", "8. Guardião Cósmico (71–80)", "9. Soberano Estelar (81–90)", "10. Lenda do Infinito (91–100)"};

    /**
     * Immutable pair of a pass level and its reward text.
     */
    public static final class Milestone { public final int level; public final String reward; public Milestone(int l,String r){level=l;reward=r;} }
    /**
     * The defaults here are what the screen shows before any reply and after a connection change;
     * a decoded packet overwrites every scalar, while a list keeps its default when the packet
     * sends it empty or over its cap.
     */
    public static final class Snapshot {
        public String server="AEDF1"; public String rankName="Aprendiz 01"; public int rankLevel=1; public String division="Aprendiz"; public int prestige=0;
        public long xp=0L; public String nextName="Aprendiz 02"; public long nextXp=337L; public String nextReward="+2.500 Coins"; public String seasonTitle="Temporada 01: Forja Estelar";
        public int passLevel=1; public int freeCap=30; public int premiumCap=50; public boolean premium=false; public String clanSummary="Clãs Nv. 1–50 • Use /clan para criar ou entrar";
        public List<String> missions=new ArrayList<String>(Arrays.asList("Diária • Tempo Online Ativo (30 min) — +120 XP","Diária • Mineração & Exploração (120 blocos) — +90 XP","Semanal • Participar de /eventos da rede — +250 XP","Temporada • Avançar 5 Patentes na Forja Estelar — +600 XP"));
        public List<Milestone> freeTrack=defaultFreeTrack(); public List<Milestone> premiumTrack=defaultPremiumTrack();
    }
    /**
     * Each call builds new fixed-size lists, so snapshots never share track instances; the free
     * track ends at level 30 and the premium track at 50, matching the freeCap and premiumCap
     * defaults.
     */
    private static List<Milestone> defaultFreeTrack(){ return Arrays.asList(new Milestone(1,"1x Chave Comum"),new Milestone(5,"10.000 Coins + 1x Chave Comum"),new Milestone(10,"1x Chave Épica"),new Milestone(15,"20.000 Coins + 1x Chave Comum"),new Milestone(20,"1x Chave Épica"),new Milestone(25,"25.000 Coins"),new Milestone(30,"2x Chave Épica + 40.000 Coins")); }
    private static List<Milestone> defaultPremiumTrack(){ return Arrays.asList(new Milestone(1,"1x Chave Infinity + Tag Passe T01"),new Milestone(5,"100 Cash + 1x Chave Épica"),new Milestone(10,"1x Chave Infinity"),new Milestone(15,"150 Cash + 25.000 Coins"),new Milestone(20,"1x Chave Infinity + Cosmético Forja"),new Milestone(25,"150 Cash + 1x Chave Épica"),new Milestone(30,"2x Chave Infinity"),new Milestone(35,"200 Cash + 50.000 Coins"),new Milestone(40,"2x Chave Infinity"),new Milestone(45,"250 Cash"),new Milestone(50,"3x Chave Infinity + 300 Cash + 100k Coins + Título Forja Estelar")); }

    /**
     * Both fields are volatile, so a snapshot published by onPacketData is visible to code reading
     * it on another thread.
     */
    private volatile Snapshot state = new Snapshot();
    private volatile boolean serverCapable = false;
    /**
     * Compared by identity with mc.g.a to detect a changed connection.
     */
    private Object connection;
    private int registerTicks;

    public void init(){ NetworkRegistry.instance().registerChannel(this, CHANNEL, Side.CLIENT); }
    public Snapshot snapshot(){ return state; }
    public void tick(){
        Minecraft mc = Minecraft.x();
        // The cached state is kept here and only replaced when a different connection is seen.
        if (mc == null || mc.g == null || mc.g.a == null) { connection = null; serverCapable = false; registerTicks = 0; return; }
        // A new connection resets the cached state until the server answers again.
        if (connection != mc.g.a) { connection = mc.g.a; serverCapable = false; state = new Snapshot(); registerTicks = 0; }
        // Trace: registerTicks goes 0 to 1 with no send, then 1 to 2 and REGISTER is sent, then 2
        // to 3; at 3 nothing more is sent until a reset.
        if (registerTicks < 3) {
            registerTicks++;
            if (registerTicks == 2) PacketDispatcher.sendPacketToServer(new dk("REGISTER", CHANNEL.getBytes(UTF8)));
        }
    }
    public void open(int page){
        Minecraft mc = Minecraft.x();
        if (mc == null || mc.g == null) return;
        PacketDispatcher.sendPacketToServer(new dk("REGISTER", CHANNEL.getBytes(UTF8)));
        // The page is clamped to 0..3, so 7 opens page 3 and -1 opens page 0.
        mc.a(new InfinityProgressionScreen(Math.max(0, Math.min(3, page))));
        // Bytes {1, 1} are version 1, type 1, sent after the screen opens so a reply refreshes
        // what it shows.
        PacketDispatcher.sendPacketToServer(new dk(CHANNEL, new byte[]{1, 1}));
    }
    public void requestClaim(){
        Minecraft mc = Minecraft.x();
        if (mc == null || mc.g == null) return;
        // Type 2 goes to the server only once a snapshot has arrived on this connection; otherwise
        // null is passed to mc.a and "/passe" goes to mc.g.d.
        if (serverCapable) PacketDispatcher.sendPacketToServer(new dk(CHANNEL, new byte[]{1, 2}));
        else { mc.a((axr) null); mc.g.d("/passe"); }
    }
    public void requestPrestige(){
        Minecraft mc = Minecraft.x();
        if (mc == null || mc.g == null) return;
        // Type 3 follows the same rule, with "/prestigio" as the fallback.
        if (serverCapable) PacketDispatcher.sendPacketToServer(new dk(CHANNEL, new byte[]{1, 3}));
        else { mc.a((axr) null); mc.g.d("/prestigio"); }
    }
    @Override public void onPacketData(cg manager, dk packet, Player player) {
        // Packets on other channels, with no payload, or with a payload under 8 or over 8192 bytes
        // are ignored.
        if (!CHANNEL.equals(packet.a) || packet.c == null || packet.c.length < 8 || packet.c.length > 8192) return;
        try {
            // Only version 1, type 2 carries a snapshot; other headers leave the state unchanged.
            DataInputStream in=new DataInputStream(new ByteArrayInputStream(packet.c)); int version=in.readUnsignedByte(); int type=in.readUnsignedByte(); if(version!=1 || type!=2) return;
            // Values are clamped as read: a rank level of 150 becomes 100, and with xp 500 a
            // next-XP of 200 becomes 501, so the next target always lies above the current XP.
            Snapshot s=new Snapshot(); s.server=in.readUTF(); s.rankName=in.readUTF(); s.rankLevel=Math.max(1,Math.min(100,in.readInt())); s.division=in.readUTF(); s.prestige=Math.max(0,in.readInt()); s.xp=Math.max(0L,in.readLong()); s.nextName=in.readUTF(); s.nextXp=Math.max(s.xp+1L,in.readLong()); s.nextReward=in.readUTF(); s.seasonTitle=in.readUTF(); s.passLevel=Math.max(0,in.readInt()); s.freeCap=Math.max(1,in.readInt()); s.premiumCap=Math.max(1,in.readInt()); s.premium=in.readBoolean(); s.clanSummary=in.readUTF();
            // Every entry is read, so the fields after a list keep their offsets; a list above its
            // cap (12, 32, 64) or an empty one keeps the defaults.
            int missions=in.readUnsignedByte(); { ArrayList<String> list=new ArrayList<String>(missions); for(int i=0;i<missions;i++) list.add(in.readUTF()); if(!list.isEmpty() && missions<=12) s.missions=list; }
            // Each milestone is an int level followed by a UTF reward.
            int free=in.readUnsignedByte(); { ArrayList<Milestone> list=new ArrayList<Milestone>(free); for(int i=0;i<free;i++) list.add(new Milestone(in.readInt(), in.readUTF())); if(!list.isEmpty() && free<=32) s.freeTrack=list; }
            int premium=in.readUnsignedByte(); { ArrayList<Milestone> list=new ArrayList<Milestone>(premium); for(int i=0;i<premium;i++) list.add(new Milestone(in.readInt(), in.readUTF())); if(!list.isEmpty() && premium<=64) s.premiumTrack=list; }
            // Published only after the full decode; a truncated payload throws IOException before
            // this line, keeping the previous snapshot and flag.
            serverCapable=true; state=s;
        } catch(IOException ignored) {}
    }
}
