/*
 * Stand-in for Forge 1.5.2's MinecraftForge. Forge 1.5.2 is served by no registry here; it holds
 * the event bus.
 */
package net.minecraftforge.common;

import net.minecraftforge.event.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
