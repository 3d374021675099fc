/*
 * Checks that tab-list player heads fetch skins on a background thread, turn them into a texture
 * only on a later frame, and fall back to the Steve texture with a 30 s retry when every source
 * fails. A URL stream handler factory installed before the tests answers every http and https
 * request inside the JVM. It logs each request's host, path and thread into asked, returns 404 for
 * paths containing "Falha", and blocks body reads on the released latch. The tests follow a skin
 * through InfinityPlayerHeads' static inFlight, pendingImages and textures collections, which they
 * read by reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import host.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Job 13: heads in the tab list; skins from a URL handler set here, never an outside host. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class InfinityPlayerHeadsTest {
    // Every response-code query made by the fake connection, as host plus path and the asking
    // thread's name; a Vector because the loader thread appends while the test thread reads.
    private static final List<String> asked = new Vector<String>();
    /** Holds Skinny's download until the first frame has ended, so that frame cannot upload it. */
    private static final java.util.concurrent.CountDownLatch released = new java.util.concurrent.CountDownLatch(1);
    // Live references to InfinityPlayerHeads' private static collections, so changes the client
    // makes later show here without another reflective read.
    private static Map textures, pending, retryAt;
    private static Set inFlight;

    @BeforeClass
    public static void serveSkins() throws Exception {
        textures = (Map) field("textures");
        pending = (Map) field("pendingImages");
        retryAt = (Map) field("retryAt");
        inFlight = (Set) field("inFlight");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64x32 ARGB image, PNG-encoded once and served as the body of every successful
        // fetch.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
        byte[] skin = png.toByteArray();
        // Returning null for other protocols leaves them to the JVM's default handlers; the
        // factory can be set only once per JVM, which is why it is installed in @BeforeClass.
        URL.setURLStreamHandlerFactory(p -> !p.startsWith("http") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new HttpURLConnection(u) {
                    public int getResponseCode() {
                        asked.add(u.getHost() + u.getPath() + " " + Thread.currentThread().getName());
                        // Only the path decides the outcome, so every source asked for FalhaSkin
                        // answers 404.
                        return u.getPath().contains("Falha") ? 404 : 200;
                    }
                    public InputStream getInputStream() throws IOException {
                        // The first test counts the latch down only after start() has drawn its
                        // first frame; from then on the latch stays open for all later reads.
                        try { released.await(); } catch (InterruptedException e) { throw new IOException(e); }
                        return new ByteArrayInputStream(skin);
                    }
                    public void connect() {} public void disconnect() {}
                    public boolean usingProxy() { return false; }
                };
            }
        });
    }

    private static Host start(String player) {
        Host host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.addPlayer(player, 0);
        // Clearing here drops requests made while connecting and adding the player, so counts
        // start at the tab frame.
        asked.clear();
        host.hold(Keyboard.KEY_TAB, true);
        host.frame(); // the tab row: Steve now, the fetch queued
        return host;
    }

    private static Object field(String name) throws Exception {
        Field f = InfinityPlayerHeads.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 300 tries, about 3 s, then asserts, so an unmet condition
        // fails instead of hanging.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void skinFetchedOffTheRenderThreadUploadedWhenDrawn() throws Exception {
        Host host = start("Skinny");
        released.countDown();
        // The skin is decoded but not uploaded yet: it waits in pendingImages and its fetch has
        // left inFlight.
        await(() -> pending.containsKey("skinny") && !inFlight.contains("skinny"));
        assertEquals("[game-portal.example/api/v1/public/skins/Skinny/legacy.png InfinityClient-SkinLoader]", asked.toString());
        assertNull(textures.get("skinny")); // decoded, not yet uploaded
        int steve = (Integer) field("steveTexture"); // Steve drawn meanwhile
        assertTrue(steve > 0);
        // This frame turns the pending image into a texture id other than Steve's and empties
        // pendingImages.
        host.frame();
        Integer texture = (Integer) textures.get("skinny");
        assertTrue(texture != null && texture != steve && pending.isEmpty());
    }

    @Test
    public void failedFetchDrawsSteveAndWaits30s() throws Exception {
        Host host = start("FalhaSkin");
        await(() -> retryAt.containsKey("falhaskin") && !inFlight.contains("falhaskin"));
        assertEquals(3, asked.size()); // each source once
        // The retry time is at least 29 s ahead; the 1 s slack covers the time between the failure
        // and this check.
        assertTrue((Long) retryAt.get("falhaskin") > System.currentTimeMillis() + 29000L);
        host.frame();
        // A frame during the back-off must start no fetch; the pause gives a wrongly started
        // loader time to appear in asked.
        Thread.sleep(200);
        assertEquals(3, asked.size());
        assertTrue(!textures.containsKey("falhaskin") && (Integer) field("steveTexture") > 0);
        retryAt.put("falhaskin", 0L); // as if 30 s had passed (moved back by reflection)
        host.frame();
        // With retryAt moved into the past, one more frame asks all three sources again, taking
        // asked from 3 to 6.
        await(() -> asked.size() == 6);
    }
}
