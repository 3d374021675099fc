/*
 * Stand-in for Minecraft 1.5.2's GameSettings (obfuscated avy). Minecraft 1.5.2 is served by no
 * registry here; this plain version holds the settings the mod reads and writes.
 */
package unnamed;

public class avy {
    /** Stand-in for the key binding type, whose obfuscated name the mod never writes. */
    public static final class KeyBinding {
        /** Pressed. */
        public boolean e;
    }

    /** Chat visibility: 0 shown, 1 commands only, 2 hidden. */
    public int n;
    /** The player list key (Tab). */
    public KeyBinding T = new KeyBinding();
    /** Gamma. */
    public float ak;
}
