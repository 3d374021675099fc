/*
 * Shows a head image for a name: two daemon worker threads download and decode skins, and the
 * drawing thread turns each decoded image into a GL texture, since GL calls belong to the thread
 * that owns the context. refresh and draw feed requestAsync, workers park results in
 * pendingImages, and draw moves them into textures. All maps are keyed by the lower-cased name.
 * Until a texture exists, draw falls back to the bundled default skin, then to a plain icon.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/** Downloads skin heads asynchronously and keeps Steve as the safe fallback during loading or failure. */
public final class InfinityPlayerHeads {
    private static final Map<String, Integer> textures = new ConcurrentHashMap<String, Integer>();
    /**
     * Decoded images handed from the workers to draw, which removes and uploads them.
     */
    private static final Map<String, BufferedImage> pendingImages = new ConcurrentHashMap<String, BufferedImage>();
    /**
     * Earliest retry time in milliseconds for a failed key; a success clears it.
     */
    private static final Map<String, Long> retryAt = new ConcurrentHashMap<String, Long>();
    /**
     * Keys with a queued or running job, so a name never has two jobs at once.
     */
    private static final Set<String> inFlight = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Stays -1 until loaded; steveFailed makes a failed load final so the resource is not reread
     * on every draw.
     */
    private static int steveTexture = -1;
    private static boolean steveFailed = false;
    private static final ExecutorService SKIN_POOL = Executors.newFixedThreadPool(2, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "InfinityClient-SkinLoader");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Queues each non-null name from the sq elements of minecraft.e.e; requestAsync drops repeats,
     * so calling this often costs only map lookups.
     */
    public static void refresh(Minecraft minecraft) {
        if (minecraft == null || minecraft.e == null) return;
        for (Object candidate : minecraft.e.e) {
            if (candidate instanceof sq) {
                String name = ((sq)candidate).c_();
                if (name != null) requestAsync(name);
            }
        }
    }

    private static void requestAsync(final String name) {
        // Only 3 to 16 letters, digits or underscores pass; the URLs use the spelling given, while
        // 'Alex' and 'alex' share one key.
        if (name == null || !name.matches("[A-Za-z0-9_]{3,16}")) return;
        final String key = name.toLowerCase(Locale.ROOT);
        if (textures.containsKey(key) || pendingImages.containsKey(key)) return;

        Long nextAttempt = retryAt.get(key);
        long now = System.currentTimeMillis();
        // Example: a failure at time 1000 stores 31000, so any call before 31000 returns here.
        if (nextAttempt != null && now < nextAttempt) return;
        // Checked last so a key is marked only when a job is really submitted; the worker's
        // finally clears it even if fetching throws.
        if (!inFlight.add(key)) return;

        SKIN_POOL.submit(new Runnable() {
            public void run() {
                try {
                    BufferedImage skin = fetchSkin("https://game-portal.example/api/v1/public/skins/" + name + "/legacy.png");
                    if (skin == null) skin = fetchSkin("https://minotar.net/skin/" + name + ".png");
                    if (skin == null) skin = fetchSkin("https://mc-heads.net/skin/" + name);
                    // Sources are tried in order; an image under 64 by 32 counts as a failure
                    // because uploadTexture reads that whole area.
                    if (skin != null && skin.getWidth() >= 64 && skin.getHeight() >= 32) {
                        pendingImages.put(key, skin);
                        retryAt.remove(key);
                    } else {
                        retryAt.put(key, System.currentTimeMillis() + 30000L);
                    }
                } finally {
                    inFlight.remove(key);
                }
            }
        });
    }

    /**
     * Returns the decoded image, or null on a non-200 status, timeout, error or undecodable body;
     * the stream and connection are closed either way.
     */
    private static BufferedImage fetchSkin(String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", "InfinityClient/1.5.2");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() != 200) return null;
            input = connection.getInputStream();
            return ImageIO.read(input);
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (input != null) try { input.close(); } catch (Throwable ignored) {}
            if (connection != null) try { connection.disconnect(); } catch (Throwable ignored) {}
        }
    }

    /**
     * Caches the uploaded default skin id; a missing or unreadable resource or any error sets
     * steveFailed, and every later call returns -1.
     */
    private static int ensureSteveTexture() {
        if (steveTexture >= 0) return steveTexture;
        if (steveFailed) return -1;
        InputStream input = null;
        try {
            input = Minecraft.class.getResourceAsStream("/mob/char.png");
            if (input != null) {
                BufferedImage skin = ImageIO.read(input);
                if (skin != null) {
                    steveTexture = uploadTexture(skin);
                    return steveTexture;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (input != null) try { input.close(); } catch (Throwable ignored) {}
        }
        steveFailed = true;
        return -1;
    }

    private static int uploadTexture(BufferedImage skin) {
        int width = 64;
        int height = 32;
        int[] pixels = new int[width * height];
        // The stride is 64, so pixels outside a smaller image stay 0, which is fully transparent.
        skin.getRGB(0, 0, Math.min(width, skin.getWidth()), Math.min(height, skin.getHeight()), pixels, 0, width);
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // ARGB pixels to RGBA bytes
        for (int i = 0; i < width * height; i++) {
            int color = pixels[i];
            buffer.put((byte)((color >> 16) & 255));
            buffer.put((byte)((color >> 8) & 255));
            buffer.put((byte)(color & 255));
            // Example: ARGB 0x80FF2000 becomes the bytes FF 20 00 80, the GL_RGBA order.
            buffer.put((byte)((color >> 24) & 255));
        }
        buffer.flip();
        int texture = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
        Minecraft minecraft = Minecraft.x();
        if (minecraft != null && minecraft.p != null) minecraft.p.a();
        return texture;
    }

    /**
     * Picks an uploaded texture for the name, else the default texture, else binding /mob/char.png
     * through runtime.p, else the plain 'player' icon, and draws it as a size by size square at x,
     * y.
     */
    public static void draw(Minecraft minecraft, String name, int x, int y, int size) {
        Minecraft runtime = minecraft != null ? minecraft : Minecraft.x();
        int texture = -1;
        if (name != null && !name.isEmpty()) {
            String key = name.toLowerCase(Locale.ROOT);
            requestAsync(name);
            BufferedImage ready = pendingImages.remove(key);
            // The image is removed before uploading, so if the upload throws, no map holds the key
            // and a later call downloads it again.
            if (ready != null) try {
                textures.put(key, uploadTexture(ready));
            } catch (Throwable ignored) {}
            Integer uploaded = textures.get(key);
            if (uploaded != null) texture = uploaded;
        }
        if (texture < 0) texture = ensureSteveTexture();

        boolean restoreTexture = false;
        try {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            if (texture > 0) {
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
                restoreTexture = true;
            } else if (runtime != null && runtime.p != null) {
                try {
                    runtime.p.b("/mob/char.png");
                } catch (Throwable ignored) {
                    InfinityIcons.draw("player", x, y, size, -6312255);
                    return;
                }
            } else {
                InfinityIcons.draw("player", x, y, size, -6312255);
                return;
            }
            // The u 40 region is drawn over the u 8 one, and blending lets its transparent pixels
            // show the first region through.
            face(x, y, size, 8, 8);
            face(x, y, size, 40, 8);
        } finally {
            // This reset runs on every exit, including the early icon returns.
            if (restoreTexture && runtime != null && runtime.p != null) runtime.p.a();
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Example: u 8, v 8 maps to texture coordinates 0.125 to 0.25 across and 0.25 to 0.5 down.
     */
    private static void face(int x, int y, int size, int u, int v) {
        bgd tessellator = bgd.a;
        tessellator.b();
        tessellator.a(x, y + size, 0.0D, u / 64.0D, (v + 8) / 32.0D);
        tessellator.a(x + size, y + size, 0.0D, (u + 8) / 64.0D, (v + 8) / 32.0D);
        tessellator.a(x + size, y, 0.0D, (u + 8) / 64.0D, v / 32.0D);
        tessellator.a(x, y, 0.0D, u / 64.0D, v / 32.0D);
        tessellator.a();
    }
}
