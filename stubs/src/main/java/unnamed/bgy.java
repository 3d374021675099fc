/*
 * Stand-in for Minecraft 1.5.2's RenderManager (obfuscated bgy). Minecraft 1.5.2 is served by no
 * registry here; this plain version holds the render position and the view angles.
 */
package unnamed;

public class bgy {
    public static bgy a = new bgy();
    /** Yaw. */
    public float j;
    /** Pitch. */
    public float k;
    public double m;
    public double n;
    public double o;
}
