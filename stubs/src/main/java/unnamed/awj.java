/*
 * Stand-in for Minecraft 1.5.2's GuiChat (obfuscated awj). Minecraft 1.5.2 is served by no registry
 * here and needs a display; this plain version opens the chat box with a text and edits it.
 */
package unnamed;

public class awj extends axr {
    private final String initial;
    protected aws a;

    public awj(String text) {
        this.initial = text;
    }

    public void A_() {
        this.a = new aws(this.m, 4, this.i - 12, this.h - 4, 12);
        this.a.f(100);
        this.a.b(true);
        this.a.a(this.initial);
    }

    public void c() {
        this.a.a();
    }

    /**
     * Enter does not send here, unlike the game.
     */
    protected void a(char character, int key) {
        if (key == 1) super.a(character, key);
        else this.a.a(character, key);
    }

    public void a(int mouseX, int mouseY, float partial) {
        this.a.f();
        super.a(mouseX, mouseY, partial);
    }
}
