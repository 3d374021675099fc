/*
 * Stand-in for LWJGL 2's Mouse. LWJGL 2 needs a display and native libraries (none for Arm); here
 * the host sets the current mouse event, in display pixels from the bottom-left corner.
 */
package org.lwjgl.input;

public final class Mouse {
    private static int eventX;
    private static int eventY;
    private static int eventButton = -1;
    private static boolean eventState;
    private static int eventWheel;

    private Mouse() {
    }

    public static int getEventX() {
        return eventX;
    }

    public static int getEventY() {
        return eventY;
    }

    public static int getEventButton() {
        return eventButton;
    }

    public static boolean getEventButtonState() {
        return eventState;
    }

    public static int getEventDWheel() {
        return eventWheel;
    }

    /** Host: sets the current mouse event (button -1 for none). */
    public static void setEvent(int x, int y, int button, boolean pressed, int wheel) {
        eventX = x;
        eventY = y;
        eventButton = button;
        eventState = pressed;
        eventWheel = wheel;
    }

    /** Host: no event. */
    public static void reset() {
        setEvent(0, 0, -1, false, 0);
    }
}
