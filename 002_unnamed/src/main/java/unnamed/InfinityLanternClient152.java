/*
 * Raises settings.ak to at least 100 on render ticks while the player has one specific potion
 * effect, then restores the earlier value afterwards. tickStart always restores first and only
 * writes on render ticks. tickEnd restores on render ticks, and a closed connection also restores.
 * install() registers one instance for both roles, and the synchronized methods share the three
 * fields.
 */
package unnamed;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.network.IConnectionHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class InfinityLanternClient152 implements ITickHandler, IConnectionHandler {
    /**
     * Non-null only between a write and the next restore; applied holds the written value so
     * restore can tell whether something else changed it since.
     */
    private avy settings;
    private float oldGamma;
    private float applied;

    public static void install() {
        InfinityLanternClient152 handler = new InfinityLanternClient152();
        TickRegistry.registerTickHandler(handler, Side.CLIENT);
        NetworkRegistry.instance().registerConnectionHandler(handler);
    }

    @Override
    public synchronized void tickStart(EnumSet<TickType> type, Object... tickData) {
        // Restoring first means a value raised on one render tick never carries into the next
        // check, even if that tick's end call did not run.
        restore();
        if (!type.contains(TickType.RENDER)) {
            return;
        }
        Minecraft mc = FMLClientHandler.instance().getClient();
        if (mc == null || mc.g == null || mc.e == null || mc.z == null) {
            return;
        }
        boolean active = false;

        // The lantern shows up as potion effect 16 with amplifier 50.
        for (Object effect : mc.g.bC()) {
            if (effect instanceof ml) {
                ml potionEffect = (ml) effect;
                if (potionEffect.a() == 16 && potionEffect.c() == 50) {
                    active = true;
                    break;
                }
            }
        }
        if (!active) {
            return;
        }
        settings = mc.z;
        oldGamma = settings.ak;
        // For example, an old value of 0.5 becomes 100, while a value already above 100 is kept
        // unchanged.
        applied = Math.max(oldGamma, 100.0F);
        settings.ak = applied;
    }

    @Override
    public synchronized void tickEnd(EnumSet<TickType> type, Object... tickData) {
        if (type.contains(TickType.RENDER)) {
            restore();
        }
    }

    @Override
    public EnumSet<TickType> ticks() {
        return EnumSet.of(TickType.CLIENT, TickType.RENDER);
    }

    @Override
    public String getLabel() {
        return "InfinityCraft lantern";
    }

    @Override
    public synchronized void connectionClosed(cg manager) {
        restore();
    }

    // Puts the old gamma back only if nothing else changed it in the meantime.
    private void restore() {
        if (settings != null && settings.ak == applied) {
            settings.ak = oldGamma;
        }
        // Cleared in either case, so a second restore call does nothing.
        settings = null;
    }

    @Override
    public void playerLoggedIn(Player player, ej handler, cg manager) {
    }

    @Override
    public String connectionReceived(jf handler, cg manager) {
        return null;
    }

    @Override
    public void connectionOpened(ej handler, String server, int port, cg manager) {
    }

    @Override
    public void connectionOpened(ej handler, MinecraftServer server, cg manager) {
    }

    @Override
    public void clientLoggedIn(ej handler, cg manager, dz login) {
    }

}
