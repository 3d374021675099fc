/*
 * Stand-in for Minecraft 1.5.2's integrated server class. Minecraft 1.5.2 is served by no registry
 * here; only the type is needed (a connection handler method names it).
 */
package net.minecraft.server;

public abstract class MinecraftServer {
}
