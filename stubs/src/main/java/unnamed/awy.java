/*
 * Stand-in for Minecraft 1.5.2's ChatClickData (obfuscated awy). Minecraft 1.5.2 is served by no
 * registry here; this plain version only keeps the clicked line.
 */
package unnamed;

public class awy {
    private final auz line;

    public awy(awv font, auz line, int x, int y) {
        this.line = line;
    }

    /** Host: the clicked chat line, for whoever reads the click. */
    public auz line() {
        return this.line;
    }
}
