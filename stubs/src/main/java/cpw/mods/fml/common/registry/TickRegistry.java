/*
 * Stand-in for FML 1.5.2's TickRegistry. Forge/FML 1.5.2 is served by no registry here; this plain
 * version keeps the client's tick handlers for the stand-in host to run.
 */
package cpw.mods.fml.common.registry;

import java.util.ArrayList;
import java.util.List;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.relauncher.Side;

public class TickRegistry {
    private static final List<ITickHandler> CLIENT = new ArrayList<ITickHandler>();

    public static void registerTickHandler(ITickHandler handler, Side side) {
        // This stub drops server handlers, which FML keeps.
        if (side == Side.CLIENT) CLIENT.add(handler);
    }

    /** Host: the client tick handlers, in registration order. */
    public static List<ITickHandler> clientHandlers() {
        return CLIENT;
    }

    /** Host: forgets every handler. */
    public static void reset() {
        CLIENT.clear();
    }
}
