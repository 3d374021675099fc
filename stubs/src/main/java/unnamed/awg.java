/*
 * Stand-in for Minecraft 1.5.2's GuiButton (obfuscated awg). Minecraft 1.5.2 is served by no
 * registry here and needs a display; this plain version draws its label through the stand-in font.
 */
package unnamed;

import net.minecraft.client.Minecraft;

public class awg {
    protected int a;
    protected int b;
    public int c;
    public int d;
    public String e;
    public int f;
    public boolean g = true;
    public boolean h = true;

    public awg(int id, int x, int y, int width, int height, String text) {
        this.f = id;
        this.c = x;
        this.d = y;
        this.a = width;
        this.b = height;
        this.e = text;
    }

    /** Draws the label centred on the button, when visible. */
    public void a(Minecraft minecraft, int mouseX, int mouseY) {
        if (!this.h) return;
        awv font = minecraft.q;
        // Ignores the mouse; the game draws a hovered button's label in 0xFFFFA0.
        int color = !this.g ? 0xA0A0A0 : 0xE0E0E0;
        font.a(this.e, this.c + this.a / 2 - font.a(this.e) / 2, this.d + (this.b - 8) / 2, color);
    }

    /** Whether a press at (x, y) hits this visible, enabled button. */
    public boolean c(Minecraft minecraft, int x, int y) {
        return this.g && this.h && x >= this.c && y >= this.d && x < this.c + this.a && y < this.d + this.b;
    }
}
