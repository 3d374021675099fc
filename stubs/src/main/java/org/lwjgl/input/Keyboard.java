/*
 * Stand-in for LWJGL 2's Keyboard. LWJGL 2 needs a display and native libraries (none for Arm);
 * here the host sets which keys are held and the current key event.
 */
package org.lwjgl.input;

import java.util.Arrays;

public final class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;
    public static final int KEY_F8 = 66;
    public static final int KEY_PRIOR = 201;
    public static final int KEY_NEXT = 209;

    private static final boolean[] held = new boolean[256];
    private static int eventKey;
    private static char eventCharacter;
    private static boolean eventState;

    private Keyboard() {
    }

    /**
     * Works without create(); LWJGL throws IllegalStateException until the keyboard is created.
     */
    public static boolean isKeyDown(int key) {
        return held[key];
    }

    public static int getEventKey() {
        return eventKey;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }

    public static boolean getEventKeyState() {
        return eventState;
    }

    /** Host: sets whether a key is held. */
    public static void setKeyDown(int key, boolean down) {
        held[key] = down;
    }

    /** Host: sets the current key event. */
    public static void setEvent(char character, int key, boolean pressed) {
        eventCharacter = character;
        eventKey = key;
        eventState = pressed;
    }

    /** Host: no key held, no event. */
    public static void reset() {
        Arrays.fill(held, false);
        setEvent('\0', 0, false);
    }
}
