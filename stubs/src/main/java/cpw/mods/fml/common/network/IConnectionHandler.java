/*
 * Stand-in for FML 1.5.2's IConnectionHandler. Forge/FML 1.5.2 is served by no registry here.
 */
package cpw.mods.fml.common.network;

import net.minecraft.server.MinecraftServer;

import unnamed.cg;
import unnamed.dz;
import unnamed.ej;
import unnamed.jf;

public interface IConnectionHandler {
    void playerLoggedIn(Player player, ej netHandler, cg manager);

    String connectionReceived(jf netHandler, cg manager);

    void connectionOpened(ej netClientHandler, String server, int port, cg manager);

    void connectionOpened(ej netClientHandler, MinecraftServer server, cg manager);

    void connectionClosed(cg manager);

    void clientLoggedIn(ej clientHandler, cg manager, dz login);
}
