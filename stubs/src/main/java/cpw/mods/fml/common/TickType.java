/*
 * Stand-in for FML 1.5.2's TickType. Forge/FML 1.5.2 is served by no registry here; the stand-in
 * host runs client and render ticks only.
 */
package cpw.mods.fml.common;

public enum TickType {
    /**
     * FML also has WORLD, PLAYER, SERVER and more; this stub only these.
     */
    RENDER, CLIENT
}
