/*
 * The stand-in host's loop: does what Minecraft 1.5.2 with FML does around a client mod (load it,
 * connect, client ticks, frames, key and mouse events, server packets), through the stand-ins in
 * this module, so tests and the example drive the mod the way the game does. Part of the stand-in
 * for Minecraft 1.5.2, Forge/FML 1.5.2 and LWJGL 2, which no registry here can run.
 */
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.network.IConnectionHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.TickRegistry;

import unnamed.awv;
import unnamed.axr;
import unnamed.axs;
import unnamed.bdk;
import unnamed.bdw;
import unnamed.bdz;
import unnamed.bgd;
import unnamed.bgy;
import unnamed.dk;
import unnamed.dz;
import unnamed.sq;

public final class Host {
    public final Minecraft mc;
    /** The last connection, kept after a disconnect so what was sent can still be read. */
    private bdk connection;
    private int mouseX = -1;
    private int mouseY = -1;

    private Host(Minecraft minecraft) {
        this.mc = minecraft;
    }

    /** A fresh client (display 854x480, GUI 427x240 at scale 2) with every registry, key and event cleared. */
    public static Host start() {
        TickRegistry.reset();
        NetworkRegistry.reset();
        MinecraftForge.EVENT_BUS.reset();
        Keyboard.reset();
        Mouse.reset();
        bgd.a = new bgd();
        bgy.a = new bgy();
        return new Host(new Minecraft(854, 480));
    }

    /** Loads a mod as FML does: the @Mod class by name, a new instance, its @Mod.Init methods; returns the instance. */
    public Object load(String className) {
        try {
            Class<?> type = Class.forName(className);
            if (!type.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(className + " is not a @Mod");
            Object mod = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Mod.Init.class)) continue;
                method.setAccessible(true);
                method.invoke(mod, new FMLInitializationEvent());
            }
            return mod;
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getCause());
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException(exception);
        }
    }

    /** Connects: server data, a new connection (connectionOpened), world and player, then clientLoggedIn. */
    public void connect(String player, String address) {
        int colon = address.lastIndexOf(':');
        String server = colon < 0 ? address : address.substring(0, colon);
        int port = colon < 0 ? 25565 : Integer.parseInt(address.substring(colon + 1));
        mc.setServerData(new bdz("Minecraft Server", address));
        connection = new bdk();
        for (IConnectionHandler handler : handlers()) handler.connectionOpened(connection, server, port, connection);
        mc.e = new Minecraft.World();
        mc.g = new sq(player);
        mc.g.a = connection;
        mc.e.e.add(mc.g);
        mc.a((axr) null);
        for (IConnectionHandler handler : handlers()) handler.clientLoggedIn(connection, connection, new dz());
    }

    /** Disconnects: connectionClosed, then the world, player and screen are cleared; the server data stays, as in the game, for the disconnect screen. */
    public void disconnect() {
        for (IConnectionHandler handler : handlers()) handler.connectionClosed(connection);
        mc.e = null;
        mc.g = null;
        mc.a((axr) null);
    }

    /** One client tick: tick handlers' tickStart then tickEnd (CLIENT), the in-game GUI, the open screen's c(). */
    public void tick() {
        runTicks(TickType.CLIENT, true);
        // In the game, tickEnd comes after the in-game GUI and screen updates; here both run
        // before them.
        runTicks(TickType.CLIENT, false);
        mc.w.tick();
        if (mc.s != null) mc.s.c();
    }

    /** One frame: clears the drawn record; RENDER tickStart; in game, overlay Pre and Post (ALL); the open screen's draw; RENDER tickEnd. */
    public void frame() {
        mc.q.drawn.clear();
        runTicks(TickType.RENDER, true);
        // The game draws its overlay only while a world is loaded.
        if (mc.e != null) {
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.ALL));
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL));
        }
        // The game passes the frame's partial tick here; this host always passes 1.0.
        if (mc.s != null) mc.s.a(mouseX, mouseY, 1.0F);
        runTicks(TickType.RENDER, false);
    }

    /** Sets whether a key is held (Keyboard.isKeyDown). */
    public void hold(int key, boolean down) {
        Keyboard.setKeyDown(key, down);
    }

    /** A key press handed to the open screen's keyboard input. */
    public void key(char character, int key) {
        Keyboard.setEvent(character, key, true);
        if (mc.s != null) mc.s.n();
        Keyboard.setEvent('\0', 0, false);
    }

    /** A mouse press at GUI coordinates handed to the open screen's mouse input; the mouse stays there. */
    public void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        int scale = new axs(mc.z, mc.c, mc.d).e();
        Mouse.setEvent(x * scale, mc.d - (y + 1) * scale, button, true, 0);
        if (mc.s != null) mc.s.m();
        Mouse.reset();
    }

    /** A wheel event at the mouse's position handed to the open screen's mouse input. */
    public void wheel(int delta) {
        int scale = new axs(mc.z, mc.c, mc.d).e();
        Mouse.setEvent(mouseX * scale, mc.d - (mouseY + 1) * scale, -1, false, delta);
        if (mc.s != null) mc.s.m();
        Mouse.reset();
    }

    /** A server packet on a channel, handed to NetworkRegistry.handleCustomPacket. */
    public void receive(String channel, byte[] data) {
        NetworkRegistry.instance().handleCustomPacket(new dk(channel, data), connection, connection);
    }

    /** Payloads the client sent on the last connection. */
    public List<dk> sent() {
        return connection == null ? Collections.<dk>emptyList() : connection.sent;
    }

    /** Chat lines and commands the client sent on the last connection. */
    public List<String> chat() {
        return connection == null ? Collections.<String>emptyList() : connection.chat;
    }

    /** Strings the font drew since the last frame() began. */
    public List<String> drawn() {
        List<String> texts = new ArrayList<String>();
        for (awv.Drawn drawn : mc.q.drawn) texts.add(drawn.text);
        return texts;
    }

    /** drawn() joined with newlines, formatting codes stripped. */
    public String drawnText() {
        StringBuilder out = new StringBuilder();
        for (String text : drawn()) out.append(text.replaceAll("\u00a7.", "")).append('\n');
        return out.toString();
    }

    /** The open screen, or null. */
    public axr screen() {
        return mc.s;
    }

    /** Adds an entry to the connection's player list (tab list). */
    public bdw addPlayer(String name, int ping) {
        bdw entry = new bdw(name, ping);
        mc.g.a.c.add(entry);
        return entry;
    }

    /** Adds another player to the world at a position; returns it. */
    public sq addEntity(String name, double x, double y, double z) {
        sq entity = new sq(name);
        entity.u = x;
        entity.v = y;
        entity.w = z;
        mc.e.e.add(entity);
        return entity;
    }

    /** Posts RenderLivingEvent.Specials.Pre for an entity; returns whether it was cancelled. */
    public boolean renderName(Object entity) {
        return MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Pre(entity));
    }

    /** Adds a line to the in-game chat. */
    public void chatLine(String text) {
        mc.w.b().a(text);
    }

    /** Texture paths the render engine was asked to bind but could not find. */
    public Set<String> missingTextures() {
        return mc.p.missing;
    }

    private List<IConnectionHandler> handlers() {
        return new ArrayList<IConnectionHandler>(NetworkRegistry.instance().connectionHandlers());
    }

    /** Runs the tick handlers that take this tick type, with the types they share with it. */
    private void runTicks(TickType type, boolean start) {
        for (ITickHandler handler : new ArrayList<ITickHandler>(TickRegistry.clientHandlers())) {
            EnumSet<TickType> types = EnumSet.copyOf(handler.ticks());
            types.retainAll(EnumSet.of(type));
            if (types.isEmpty()) continue;
            // FML hands RENDER ticks the partial tick time as tick data; this host passes none.
            if (start) handler.tickStart(types);
            else handler.tickEnd(types);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) return (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        return new RuntimeException(cause);
    }
}
