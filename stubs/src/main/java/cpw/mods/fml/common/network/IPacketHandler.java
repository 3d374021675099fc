/*
 * Stand-in for FML 1.5.2's IPacketHandler. Forge/FML 1.5.2 is served by no registry here.
 */
package cpw.mods.fml.common.network;

import unnamed.cg;
import unnamed.dk;

public interface IPacketHandler {
    void onPacketData(cg manager, dk packet, Player player);
}
