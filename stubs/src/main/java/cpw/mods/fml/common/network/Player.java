/*
 * Stand-in for FML 1.5.2's Player marker interface. Forge/FML 1.5.2 is served by no registry here.
 */
package cpw.mods.fml.common.network;

public interface Player {
}
