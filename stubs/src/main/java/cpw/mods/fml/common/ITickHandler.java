/*
 * Stand-in for FML 1.5.2's ITickHandler. Forge/FML 1.5.2 is served by no registry here.
 */
package cpw.mods.fml.common;

import java.util.EnumSet;

public interface ITickHandler {
    void tickStart(EnumSet<TickType> type, Object... tickData);

    void tickEnd(EnumSet<TickType> type, Object... tickData);

    EnumSet<TickType> ticks();

    String getLabel();
}
