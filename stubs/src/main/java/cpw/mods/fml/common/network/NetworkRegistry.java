/*
 * Stand-in for FML 1.5.2's NetworkRegistry. Forge/FML 1.5.2 is served by no registry here; this
 * plain version keeps the client's channels and connection handlers and hands server packets on.
 */
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

import cpw.mods.fml.relauncher.Side;

import unnamed.cg;
import unnamed.dk;
import unnamed.ej;

public class NetworkRegistry {
    private static NetworkRegistry instance = new NetworkRegistry();

    private final Map<String, List<IPacketHandler>> channels = new LinkedHashMap<String, List<IPacketHandler>>();
    private final List<IConnectionHandler> connectionHandlers = new ArrayList<IConnectionHandler>();

    public static NetworkRegistry instance() {
        return instance;
    }

    /** Host: a registry with nothing registered. */
    public static void reset() {
        instance = new NetworkRegistry();
    }

    /** Registers a handler on a channel; as in FML, a name must have 1 to 16 characters. */
    public void registerChannel(IPacketHandler handler, String channelName, Side side) {
        if (channelName == null || channelName.isEmpty() || channelName.length() > 16) {
            throw new RuntimeException("Invalid channel name specified");
        }
        // This stub drops server-side registrations; FML keeps them for the server side.
        if (side != Side.CLIENT) return;
        List<IPacketHandler> handlers = this.channels.get(channelName);
        if (handlers == null) this.channels.put(channelName, handlers = new ArrayList<IPacketHandler>());
        handlers.add(handler);
    }

    public void registerConnectionHandler(IConnectionHandler handler) {
        this.connectionHandlers.add(handler);
    }

    /** Hands a server packet to its channel's handlers. */
    public void handleCustomPacket(dk packet, cg network, ej handler) {
        List<IPacketHandler> handlers = this.channels.get(packet.a);
        if (handlers == null) return;
        Minecraft minecraft = Minecraft.x();
        Player player = minecraft != null ? minecraft.g : null;
        for (IPacketHandler target : new ArrayList<IPacketHandler>(handlers)) target.onPacketData(network, packet, player);
    }

    /** Host: the client channels and their handlers, in registration order. */
    public Map<String, List<IPacketHandler>> channels() {
        return this.channels;
    }

    /** Host: the connection handlers, in registration order. */
    public List<IConnectionHandler> connectionHandlers() {
        return this.connectionHandlers;
    }
}
