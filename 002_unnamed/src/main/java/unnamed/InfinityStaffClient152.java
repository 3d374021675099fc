/*
 * Registers a client-side handler for the ICUI channel, parses server packets into Reply objects
 * on the network thread, and applies the newest one from tick(). tick() watches minecraft.g.a: on
 * a new value it drops any pending reply and sends {1, 1}, and while an InfinityStaffScreen is in
 * minecraft.s it counts toward a {1, 4} refresh. onPacketData stores only fully consumed, in-range
 * packets of types 2, 5 and 7 in the shared pending reference, and tick() opens or updates the
 * screen from them.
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;

/**
 * Client side of the "ICUI" channel. Packets arrive on the network thread and are parsed there;
 * only the newest parsed reply is kept in an atomic reference, and the client tick applies it to the
 * screen so GUI state is only touched from the tick.
 */
public final class InfinityStaffClient152 implements IPacketHandler {
    public static final InfinityStaffClient152 INSTANCE = new InfinityStaffClient152();
    /**
     * Last minecraft.g.a value seen by tick(), compared by identity, so any different object
     * triggers a fresh request.
     */
    private Object connection;
    private final AtomicReference<Reply> pending = new AtomicReference<Reply>();
    private int refreshTicks;

    public void init() {
        NetworkRegistry.instance().registerChannel(this, "ICUI", Side.CLIENT);
    }

    public void tick() {
        Minecraft minecraft = Minecraft.x();
        // A null anywhere in this chain forgets the connection and the pending reply, so the next
        // non-null value triggers a new {1, 1} request.
        if (minecraft == null || minecraft.g == null || minecraft.g.a == null) {
            connection = null;
            pending.set(null);
            return;
        }
        // A reply parsed for the previous value is discarded before asking again.
        if (connection != minecraft.g.a) {
            connection = minecraft.g.a;
            pending.set(null);
            PacketDispatcher.sendPacketToServer(new dk("ICUI", new byte[] { 1, 1 }));
        }
        // An open roster asks for a refresh every 100 ticks (5 seconds).
        refreshTicks = minecraft.s instanceof InfinityStaffScreen ? refreshTicks + 1 : 0;
        if (refreshTicks >= 100) {
            refreshTicks = 0;
            requestRefresh();
        }
        // Taken and cleared in one step. A reply parsed while this runs is kept for the next tick
        // instead of being lost, though an older unapplied one is overwritten.
        Reply reply = pending.getAndSet(null);
        if (reply == null) {
            return;
        }
        // Type 2 opens a new screen if none is showing; type 5 only refreshes an open one and is
        // dropped otherwise; type 7 also needs the screen open.
        if (reply.type == 2) {
            if (minecraft.s instanceof InfinityStaffScreen) {
                ((InfinityStaffScreen) minecraft.s).update(reply.roster);
            } else {
                minecraft.a(new InfinityStaffScreen(reply.roster));
            }
        } else if (reply.type == 5) {
            if (minecraft.s instanceof InfinityStaffScreen) {
                ((InfinityStaffScreen) minecraft.s).update(reply.roster);
            }
        } else if (reply.type == 7 && minecraft.s instanceof InfinityStaffScreen) {
            ((InfinityStaffScreen) minecraft.s).updateDetail(reply.role, reply.detail);
        }
    }

    public void requestRefresh() {
        PacketDispatcher.sendPacketToServer(new dk("ICUI", new byte[] { 1, 4 }));
    }

    public void onPacketData(cg manager, dk packet, Player player) {
        // Payloads must be 3 to 4096 bytes; three bytes covers the leading 1, the type and one
        // count.
        if (!"ICUI".equals(packet.a) || packet.c == null || packet.c.length < 3 || packet.c.length > 4096) {
            return;
        }
        // A short payload makes a read throw IOException, which the catch swallows, so nothing is
        // stored.
        try {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(packet.c));
            if (input.readUnsignedByte() != 1) {
                return;
            }
            int type = input.readUnsignedByte();
            // Roster layout: a count that must be exactly 6, then per role a name that isRole
            // accepts, a byte count of at most 60 and that many names, which are joined with ", "
            // for InfinityStaffScreen.members to split later.
            if (type == 2 || type == 5) {
                int count = input.readUnsignedByte();
                if (count != 6) {
                    return;
                }
                Map<String, String> roster = new LinkedHashMap<String, String>();
                for (int i = 0; i < count; i++) {
                    String role = input.readUTF();
                    if (!InfinityStaffScreen.isRole(role)) {
                        return;
                    }
                    int online = input.readUnsignedByte();
                    if (online > 60) {
                        return;
                    }
                    StringBuilder names = new StringBuilder();
                    for (int j = 0; j < online; j++) {
                        String name = input.readUTF();
                        // One bad name aborts the whole packet, not just that entry.
                        if (!name.matches("[A-Za-z0-9_]{1,16}")) {
                            return;
                        }
                        if (j > 0) {
                            names.append(", ");
                        }
                        names.append(name);
                    }
                    // A repeated role overwrites its earlier entry, so the map can hold fewer than
                    // six keys.
                    roster.put(role, names.toString());
                }
                // Trailing bytes discard the packet; only an exactly consumed payload becomes
                // pending.
                if (input.available() == 0) {
                    pending.set(new Reply(type, roster, -1, Collections.<String, Boolean>emptyMap()));
                }
            } else if (type == 7) {
                // Detail layout: role index below 6, then at most 100 pairs of name and online
                // flag; a repeated name keeps its first position but takes the later flag.
                int role = input.readUnsignedByte();
                int count = input.readUnsignedByte();
                if (role >= 6 || count > 100) {
                    return;
                }
                Map<String, Boolean> members = new LinkedHashMap<String, Boolean>();
                for (int i = 0; i < count; i++) {
                    String name = input.readUTF();
                    if (!name.matches("[A-Za-z0-9_]{1,16}")) {
                        return;
                    }
                    members.put(name, input.readBoolean());
                }
                if (input.available() == 0) {
                    pending.set(new Reply(type, Collections.<String, String>emptyMap(), role, members));
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static final class Reply {
        final int type;
        final Map<String, String> roster;
        final int role;
        final Map<String, Boolean> detail;

        Reply(int type, Map<String, String> roster, int role, Map<String, Boolean> detail) {
            this.type = type;
            this.roster = roster;
            this.role = role;
            this.detail = detail;
        }
    }
}
