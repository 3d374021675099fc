/*
 * Stand-in for Minecraft 1.5.2's ServerData (obfuscated bdz). Minecraft 1.5.2 is served by no
 * registry here; this plain version holds the name, the address and the ping.
 */
package unnamed;

public class bdz {
    public String a;
    /** Address, with port. */
    public String b;
    /** Ping in milliseconds. */
    public long e;

    public bdz(String name, String address) {
        this.a = name;
        this.b = address;
    }
}
