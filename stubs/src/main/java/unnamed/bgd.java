/*
 * Stand-in for Minecraft 1.5.2's Tessellator (obfuscated bgd). Minecraft 1.5.2 is served by no
 * registry here and needs OpenGL; this plain version takes the vertices and draws nothing.
 */
package unnamed;

public class bgd {
    public static bgd a = new bgd();
    private int vertices;

    /** Starts drawing quads. */
    public void b() {
        this.vertices = 0;
    }

    /** Adds a vertex with texture coordinates. */
    public void a(double x, double y, double z, double u, double v) {
        this.vertices++;
    }

    /** Draws; returns the vertex count. */
    public int a() {
        int count = this.vertices;
        this.vertices = 0;
        return count;
    }
}
