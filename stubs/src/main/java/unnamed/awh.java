/*
 * Stand-in for Minecraft 1.5.2's GuiNewChat (obfuscated awh). Minecraft 1.5.2 is served by no
 * registry here and needs a display; this plain version keeps the drawn lines at the default
 * chat settings (width 320, scale 1, 10 lines closed and 20 open).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class awh {
    private final Minecraft f;
    /** Drawn lines, newest first. */
    private final List<auz> d = new ArrayList<auz>();
    /** Scroll position. */
    private int e;

    public awh(Minecraft minecraft) {
        this.f = minecraft;
    }

    /** Host: prints a line to the chat, as the game does for an incoming message. */
    public void a(String text) {
        // Keeps the text as one line; the game wraps it to the chat width.
        this.d.add(0, new auz(this.f.w.c(), text, 0));
        while (this.d.size() > 100) this.d.remove(this.d.size() - 1);
    }

    /** Whether the chat is open (the screen is a GuiChat). */
    public boolean e() {
        return this.f.s instanceof awj;
    }

    /** Chat width in pixels. */
    public int f() {
        return 320;
    }

    /** Chat scale. */
    public float h() {
        return 1.0F;
    }

    /** Lines shown. */
    public int i() {
        return this.e() ? 20 : 10;
    }
}
