/*
 * Static hooks that restyle server-list entries, resolve chat clicks, draw buttons through
 * InfinityTheme and reword disconnect screens after a restart notice. server must run before
 * serverText for the same entry, because it stores the entry and its origin in static fields that
 * serverText compares against. notice records an intent that planned checks later. Most hooks
 * reach private members reflectively, and warn logs only the first failure.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/** Integra a lista de servidores, cliques no chat, botões e reinícios planejados. */
public final class InfinityPresentation152 {
    /**
     * The entry and origin last passed to server; serverText rewrites only lines placed relative
     * to them.
     */
    private static bdz selected; private static int baseX, baseY; private static boolean reported;
    /**
     * Intent set by notice: the host, the world object at that time, the expiry time, and whether
     * it is a restart rather than a shutdown.
     */
    private static String intentHost; private static Object intentWorld; private static long intentUntil; private static boolean restarting;

    /**
     * Walks owner and its superclasses, trying each name in order and accepting only an exact type
     * match.
     */
    private static Field field(Class<?> owner, Class<?> type, String... names) throws Exception {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (String name : names) {
                try {
                    Field f = c.getDeclaredField(name);
                    if (f.getType() != type) continue;
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException ignored) {}
            }
        }
        throw new NoSuchFieldException(Arrays.toString(names));
    }
    public static void server(Object entry, int x, int y) {
        selected = entry instanceof bdz ? (bdz)entry : null;
        baseX = x;
        baseY = y;
        // The logo is drawn at x, which is why serverText shifts matching text 32 pixels to the
        // right.
        if (selected != null && InfinityPresentationMath152.knownHost(selected.b)) {
            InfinityTheme.drawLogo(x, y + 1, 30);
        }
    }
    private static void fitted(awv renderer, String text, int x, int y, int width, int color) {
        // Shrinks but never enlarges: text 280 wide in a width of 140 gets scale 0.5, and Math.max
        // keeps empty text from dividing by zero.
        float scale = Math.min(1.0F, (float)width / Math.max(1, renderer.a(text)));
        GL11.glPushMatrix();
        try {
            GL11.glTranslatef(x, y, 0.0F);
            GL11.glScalef(scale, scale, 1.0F);
            InfinityTheme.text(renderer, text, 0, 0, color);
        } finally {
            GL11.glPopMatrix();
        }
    }

    public static void serverText(Object s, Object f, String text, int x, int y, int color) {
        awv renderer = (awv) f;
        if (selected == null || !InfinityPresentationMath152.knownHost(selected.b)) {
            InfinityTheme.text(renderer, text, x, y, color);
            return;
        }
        // Only text at baseX + 2 is rewritten; text in any other column draws unchanged.
        if (x != baseX + 2) {
            InfinityTheme.text(renderer, text, x, y, color);
            return;
        }
        x += 32;
        // The rows at baseY + 12 and baseY + 23 get fixed text only when selected.e is not
        // negative.
        if (y == baseY + 12 && selected.e >= 0L) text = "\u00a76\u00a7lINFINITYCRAFT \u00a78| \u00a7fAEDF1";
        else if (y == baseY + 23 && selected.e >= 0L) text = "\u00a7bA Era do Futuro 1 \u00a78| \u00a77Tecnologia e automa\u00e7\u00e3o.";
        fitted(renderer, text.replace('\u2022', '|'), x, y, y == baseY + 12 ? 140 : 180, color);
    }
    public static Object chatClick(Object g, int mx, int my) {
        try {
            Minecraft mc = Minecraft.x();
            awh chat = (awh)g;
            if (mc == null || !chat.e()) return null;
            if (!InfinityChatFields152.bind(awh.class, InfinityChatOverlay.class)) return null;
            Field sourceField = InfinityChatOverlay.class.getDeclaredField("linesField");
            sourceField.setAccessible(true);
            // The overlay's static fields hold Field objects bound by InfinityChatFields152, so
            // each takes two reads: first the Field, then its value on g.
            List<?> source = (List<?>)((Field)sourceField.get(null)).get(g);
            Field scrollField = InfinityChatOverlay.class.getDeclaredField("scrollField");
            scrollField.setAccessible(true);
            int scroll = ((Field)scrollField.get(null)).getInt(g);
            axs res = new axs(mc.z, mc.c, mc.d);
            int row = InfinityPresentationMath152.row(my, res.e(), chat.h());
            int col = InfinityPresentationMath152.column(mx, res.e(), chat.h());
            // Rejects clicks outside the visible rows, past the loaded lines or beyond the chat
            // width; a -1 from the math helpers fails these tests.
            if (row < 0 || row >= chat.i() || scroll + row >= source.size() || col < 0 || col > chat.f() / chat.h()) return null;
            auz old = (auz)source.get(scroll + row);
            // The copy's text passes through InfinitySystemCopy152.system.
            auz copy = new auz(old.b(), InfinitySystemCopy152.system(old.a()), old.c());
            return new awy(mc.q, copy, col, 0);
        } catch (Exception e) {
            warn(e);
            return null;
        }
    }
    public static boolean button(Object b, Object m, int mx, int my) {
        try {
            Class<?> c = b.getClass();
            // Each lookup tries three names in turn; when this first boolean is false, nothing is
            // drawn and true is returned.
            if (!field(c, boolean.class, "field_73748_h", "drawButton", "h").getBoolean(b)) return true;
            int x = field(c, int.class, "field_73746_c", "xPosition", "c").getInt(b);
            int y = field(c, int.class, "field_73743_d", "yPosition", "d").getInt(b);
            int width = field(c, int.class, "field_73747_a", "width", "a").getInt(b);
            int height = field(c, int.class, "field_73745_b", "height", "b").getInt(b);
            boolean enabled = field(c, boolean.class, "field_73742_g", "enabled", "g").getBoolean(b);
            boolean hover = mx >= x && mx < x + width && my >= y && my < y + height;
            field(c, boolean.class, "hovered").setBoolean(b, hover);
            // Looked up the superclass chain too, where a small or slider button inherits it.
            Method get = null;
            for (Class<?> k = c; get == null; k = k.getSuperclass()) {
                try { get = k.getDeclaredMethod("getDrawString"); }
                catch (NoSuchMethodException e) { if (k.getSuperclass() == null) throw e; }
            }
            get.setAccessible(true);
            // Pushing all attribute bits lets the theme change GL state freely; popAttrib restores
            // it even if drawing throws.
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            try { InfinityTheme.button(((Minecraft) m).q,(String)get.invoke(b), x, y, width, height, hover ? -13482 : -13246988, hover, enabled); }
            finally { GL11.glPopAttrib(); }
            return true;
        } catch (Exception e) { warn(e); return false; }
    }
    public static void notice(String channel, byte[] data) {
        Minecraft mc = Minecraft.x();
        // Accepts only channel ICMN with exactly two bytes, the first being 4, while connected to
        // a known host; a second byte of 1 means restart, 2 means shutdown, and anything else is
        // ignored.
        if (!"ICMN".equals(channel) || data == null || data.length != 2 || data[0] != 4 || mc == null || mc.A() == null || !InfinityPresentationMath152.knownHost(mc.A().b)) return;
        if (data[1] != 1 && data[1] != 2) return;
        intentHost = mc.A().b.toLowerCase(Locale.ROOT);
        intentWorld = mc.e;
        intentUntil = System.currentTimeMillis() + 180000L;
        restarting = data[1] == 1;
    }
    private static boolean planned(String reason, Object[] args) {
        Minecraft mc = Minecraft.x();
        if (mc == null || mc.A() == null || intentHost == null || System.currentTimeMillis() > intentUntil || !intentHost.equals(mc.A().b.toLowerCase(Locale.ROOT))) return false;
        // A different non-null world cancels the intent by zeroing its deadline.
        if (mc.e != null && mc.e != intentWorld) {
            intentUntil = 0L;
            return false;
        }
        // Example: reason 'disconnect' with args ['Connection reset'] gives 'disconnect
        // [connection reset]', which matches.
        String details = (reason + " " + Arrays.toString(args)).toLowerCase(Locale.ROOT);
        return details.contains("connection refused") || details.contains("connection reset") || details.contains("end of stream")
            || details.contains("servidor reiniciando") || details.contains("servidor sendo desligado");
    }
    public static String disconnectTitle(String original, String reason, Object[] args) {
        return planned(reason, args) ? (restarting ? "Servidor reiniciando" : "Servidor sendo desligado") : original;
    }
    public static String disconnectReason(String original, Object[] args) {
        return planned(original, args) ? (restarting ? "Servidor reiniciando. Aguarde alguns instantes e conecte novamente." : "Servidor sendo desligado.") : original;
    }
    private static void warn(Exception e) {
        // Only the first exception is printed, so a hook that keeps failing does not flood the
        // log.
        if (reported) return; reported = true;
        System.err.println("[InfinityClient] Presentation helper: " + e);
    }
    private InfinityPresentation152() {}
}
