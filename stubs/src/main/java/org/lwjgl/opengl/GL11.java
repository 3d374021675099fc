/*
 * Stand-in for LWJGL 2's GL11. LWJGL 2 needs a display, an OpenGL context and native libraries
 * (none for Arm), so these calls do nothing, except glGenTextures, which hands out new ids. The
 * constants keep their OpenGL values.
 */
package org.lwjgl.opengl;

import java.nio.ByteBuffer;

/**
 * Keeps each GL11 call usable with no current OpenGL context, whereas LWJGL 2 needs one for every
 * call.
 */
public final class GL11 {
    public static final int GL_CURRENT_BIT = 0x1;
    public static final int GL_QUADS = 0x7;
    public static final int GL_TEXTURE_BIT = 0x40000;
    public static final int GL_ENABLE_BIT = 0x2000;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_DEPTH_BUFFER_BIT = 0x100;
    public static final int GL_ALL_ATTRIB_BITS = 0xFFFFF;
    public static final int GL_SRC_ALPHA = 0x302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x303;
    public static final int GL_LIGHTING = 0xB50;
    public static final int GL_BLEND = 0xBE2;
    public static final int GL_TEXTURE_2D = 0xDE1;
    public static final int GL_UNSIGNED_BYTE = 0x1401;
    public static final int GL_RGBA = 0x1908;
    public static final int GL_NEAREST = 0x2600;
    public static final int GL_TEXTURE_MAG_FILTER = 0x2800;
    public static final int GL_TEXTURE_MIN_FILTER = 0x2801;
    public static final int GL_RGBA8 = 0x8058;

    private static int nextTexture = 1;

    private GL11() {
    }

    /**
     * Ids count up from 1, one per call, whereas LWJGL gets them from the OpenGL driver.
     */
    public static synchronized int glGenTextures() {
        return nextTexture++;
    }

    public static void glBindTexture(int target, int texture) {
    }

    public static void glTexParameteri(int target, int name, int value) {
    }

    public static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
            int format, int type, ByteBuffer pixels) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glBlendFunc(int source, int destination) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glPushAttrib(int mask) {
    }

    public static void glPopAttrib() {
    }

    public static void glTranslatef(float x, float y, float z) {
    }

    public static void glTranslated(double x, double y, double z) {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glRotatef(float angle, float x, float y, float z) {
    }

    public static void glBegin(int mode) {
    }

    public static void glEnd() {
    }

    public static void glTexCoord2f(float s, float t) {
    }

    public static void glVertex2f(float x, float y) {
    }
}
