/*
 * Stand-in for Minecraft 1.5.2's GuiScreen (obfuscated axr, with the Gui drawing helpers it
 * inherits). Minecraft 1.5.2 is served by no registry here and needs a display and OpenGL, so this
 * plain version holds only what the mod and the stand-in host use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class axr {
    public Minecraft g;
    public int h;
    public int i;
    @SuppressWarnings("rawtypes")
    protected List k = new ArrayList();
    protected awv m;

    /** Draws each button. */
    public void a(int mouseX, int mouseY, float partial) {
        for (int index = 0; index < this.k.size(); index++) {
            ((awg) this.k.get(index)).a(this.g, mouseX, mouseY);
        }
    }

    /** Left button on a visible, enabled button performs its action. */
    protected void a(int x, int y, int button) {
        if (button != 0) return;
        // An index loop, as in the game, since an action may rebuild the button list.
        for (int index = 0; index < this.k.size(); index++) {
            awg candidate = (awg) this.k.get(index);
            // The game plays a click sound before the action.
            if (candidate.c(this.g, x, y)) this.a(candidate);
        }
    }

    /** Escape (key 1) closes the screen. */
    protected void a(char character, int key) {
        if (key == 1) this.g.a((axr) null);
    }

    protected void a(awg button) {
    }

    /** Sets the world and resolution: the client, its font and the size, then rebuilds the layout. */
    public void a(Minecraft minecraft, int width, int height) {
        this.g = minecraft;
        this.m = minecraft.q;
        this.h = width;
        this.i = height;
        this.k.clear();
        this.A_();
    }

    public void A_() {
    }

    public void c() {
    }

    public boolean f() {
        return true;
    }

    /** Mouse input: a press at the event's position, in GUI coordinates, goes to a(x, y, button). */
    public void m() {
        int x = Mouse.getEventX() * this.h / this.g.c;
        int y = this.i - Mouse.getEventY() * this.i / this.g.d - 1;
        // Releases are dropped; the game also passes releases and moves on.
        if (Mouse.getEventButtonState()) this.a(x, y, Mouse.getEventButton());
    }

    /** Keyboard input: a key press goes to a(char, int). */
    public void n() {
        if (Keyboard.getEventKeyState()) this.a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    /** Draws a string with shadow. */
    protected void b(awv font, String text, int x, int y, int color) {
        font.a(text, x, y, color);
    }

    /** Draws a string with shadow centred on x. */
    public void a(awv font, String text, int x, int y, int color) {
        font.a(text, x - font.a(text) / 2, y, color);
    }

    /** Fills a rectangle from (x1, y1) to (x2, y2); nothing to draw on here. */
    public static void a(int x1, int y1, int x2, int y2, int color) {
    }
}
