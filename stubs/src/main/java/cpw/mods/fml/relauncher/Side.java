/*
 * Stand-in for FML 1.5.2's Side. Forge/FML 1.5.2 is served by no registry here.
 */
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
