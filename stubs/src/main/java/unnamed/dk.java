/*
 * Stand-in for Minecraft 1.5.2's Packet250CustomPayload (obfuscated dk). Minecraft 1.5.2 is served
 * by no registry here; this plain version holds the channel and the data.
 */
package unnamed;

public class dk {
    public String a;
    public int b;
    public byte[] c;

    public dk(String channel, byte[] data) {
        this.a = channel;
        this.c = data;
        if (data != null) {
            this.b = data.length;
            if (this.b > 32767) throw new IllegalArgumentException("Payload may not be larger than 32k");
        }
    }
}
