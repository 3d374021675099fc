/*
 * Stand-in for Minecraft 1.5.2's ChatLine (obfuscated auz). Minecraft 1.5.2 is served by no
 * registry here; this plain version holds a chat line's counter, text and id.
 */
package unnamed;

public class auz {
    private final int counter;
    private final String text;
    private final int id;

    public auz(int counter, String text, int id) {
        this.counter = counter;
        this.text = text;
        this.id = id;
    }

    public String a() {
        return this.text;
    }

    public int b() {
        return this.counter;
    }

    public int c() {
        return this.id;
    }
}
