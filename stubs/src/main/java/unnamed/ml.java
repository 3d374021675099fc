/*
 * Stand-in for Minecraft 1.5.2's PotionEffect (obfuscated ml). Minecraft 1.5.2 is served by no
 * registry here; this plain version holds the id and the amplifier.
 */
package unnamed;

public class ml {
    private final int id;
    private final int amplifier;

    /**
     * Duration is ignored here; the game counts it down.
     */
    public ml(int id, int duration, int amplifier) {
        this.id = id;
        this.amplifier = amplifier;
    }

    public int a() {
        return this.id;
    }

    public int c() {
        return this.amplifier;
    }
}
