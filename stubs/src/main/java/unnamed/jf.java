/*
 * Stand-in for Minecraft 1.5.2's NetLoginHandler (obfuscated jf). Minecraft 1.5.2 is served by no registry
 * here; only the type is needed.
 */
package unnamed;

public class jf extends ej {
}
