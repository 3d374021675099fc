/*
 * Stand-in for FML 1.5.2's FMLClientHandler. Forge/FML 1.5.2 is served by no registry here; it
 * hands out the stand-in client.
 */
package cpw.mods.fml.client;

import net.minecraft.client.Minecraft;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();

    public static FMLClientHandler instance() {
        return INSTANCE;
    }

    public Minecraft getClient() {
        return Minecraft.x();
    }
}
