/*
 * Stand-in for Minecraft 1.5.2's GuiPlayerInfo (obfuscated bdw), a tab list entry. Minecraft 1.5.2
 * is served by no registry here; this plain version holds the name and the ping.
 */
package unnamed;

public class bdw {
    public final String a;
    public int b;

    public bdw(String name, int ping) {
        this.a = name;
        this.b = ping;
    }
}
