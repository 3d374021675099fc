/*
 * Stand-in for FML 1.5.2's PacketDispatcher. Forge/FML 1.5.2 is served by no registry here; a
 * packet goes into the client player's connection, and is dropped when there is none.
 */
package cpw.mods.fml.common.network;

import net.minecraft.client.Minecraft;

import unnamed.dk;

public class PacketDispatcher {
    public static void sendPacketToServer(dk packet) {
        Minecraft minecraft = Minecraft.x();
        if (minecraft != null && minecraft.g != null && minecraft.g.a != null) minecraft.g.a.sent.add(packet);
    }
}
