/*
 * A button that draws itself through InfinityTheme.button with its own accent colour instead of
 * the inherited drawing, and returns early when the inherited flag h is false.
 */
package unnamed;

import net.minecraft.client.Minecraft;

public final class InfinityButton extends awg
{
    private final int accent;

    public InfinityButton(int id, int x, int y, int width, String text)
    {
        this(id, x, y, width, text, -6039886);
    }

    public InfinityButton(int id, int x, int y, int width, String text, int accent)
    {
        super(id, x, y, width, 20, text);
        this.accent = accent;
    }

    @Override
    public void a(Minecraft minecraft, int mouseX, int mouseY)
    {
        if (!this.h)
        {
            return;
        }
        // The bounds are half-open, so a pointer exactly on the far right or bottom edge does not
        // count as hovered.
        boolean hovered = mouseX >= this.c && mouseX < this.c + this.a
                && mouseY >= this.d && mouseY < this.d + this.b;
        InfinityTheme.button(minecraft.q, this.e, this.c, this.d, this.a, this.b,
                this.accent, hovered, this.g);
    }
}
