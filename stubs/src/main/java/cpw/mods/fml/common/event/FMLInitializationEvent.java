/*
 * Stand-in for FML 1.5.2's FMLInitializationEvent. Forge/FML 1.5.2 is served by no registry here;
 * only the type is needed.
 */
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
