/*
 * Stand-in for Minecraft 1.5.2's ScaledResolution (obfuscated axs). Minecraft 1.5.2 is served by
 * no registry here; this plain version applies the game's automatic GUI scale.
 */
package unnamed;

public class axs {
    private final int width;
    private final int height;
    private final int scale;

    public axs(avy settings, int displayWidth, int displayHeight) {
        // Settings ignored: always automatic, unlike the game's chosen GUI scale.
        int factor = 1;
        // Automatic scale: grows while the scaled screen stays at least 320x240.
        while (displayWidth / (factor + 1) >= 320 && displayHeight / (factor + 1) >= 240) factor++;
        this.scale = factor;
        this.width = (int) Math.ceil((double) displayWidth / factor);
        this.height = (int) Math.ceil((double) displayHeight / factor);
    }

    public int a() {
        return this.width;
    }

    public int b() {
        return this.height;
    }

    public int e() {
        return this.scale;
    }
}
