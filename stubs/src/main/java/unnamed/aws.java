/*
 * Stand-in for Minecraft 1.5.2's GuiTextField (obfuscated aws). Minecraft 1.5.2 is served by no
 * registry here and needs a display; this plain version keeps the text, focus and length rules.
 */
package unnamed;

public class aws {
    private final awv font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private int cursorCounter;

    public aws(awv font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Updates the cursor blink counter. */
    public void a() {
        this.cursorCounter++;
    }

    /** Sets the text, cut to the maximum length. */
    public void a(String value) {
        this.text = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
    }

    public String b() {
        return this.text;
    }

    /** Sets the maximum length, cutting the text to it. */
    public void f(int length) {
        this.maxLength = length;
        if (this.text.length() > length) this.text = this.text.substring(0, length);
    }

    public void b(boolean focus) {
        this.focused = focus;
    }

    /** While focused: Backspace (14) deletes the last character, a printable character is appended. */
    public boolean a(char character, int key) {
        if (!this.focused) return false;
        if (key == 14) {
            if (!this.text.isEmpty()) this.text = this.text.substring(0, this.text.length() - 1);
            return true;
        }
        if (character >= 32 && character != 127 && character != '\u00a7') {
            if (this.text.length() < this.maxLength) this.text = this.text + character;
            return true;
        }
        return false;
    }

    /** A press inside the field focuses it, one outside takes the focus away. */
    public void a(int mouseX, int mouseY, int button) {
        this.focused = mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    /** Draws the text, with a cursor while focused. */
    public void f() {
        boolean cursor = this.focused && this.cursorCounter / 6 % 2 == 0;
        this.font.a(this.text + (cursor ? "_" : ""), this.x + 4, this.y + (this.height - 8) / 2, 14737632);
    }
}
