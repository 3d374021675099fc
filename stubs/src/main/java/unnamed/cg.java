/*
 * Stand-in for Minecraft 1.5.2's INetworkManager (obfuscated cg). Minecraft 1.5.2 is served by no registry
 * here; only the type is needed.
 */
package unnamed;

public interface cg {
}
