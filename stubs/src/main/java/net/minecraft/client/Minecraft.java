/*
 * Stand-in for Minecraft 1.5.2's client class (net.minecraft.client.Minecraft). Minecraft 1.5.2 is
 * served by no registry here and needs a display and OpenGL; this plain version holds the client's
 * parts that the mod reads. The world, scoreboard, render engine and in-game GUI are nested here by
 * meaning, since the mod's sources never write their obfuscated names.
 */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.arf;
import unnamed.avy;
import unnamed.awh;
import unnamed.awv;
import unnamed.axr;
import unnamed.axs;
import unnamed.bdz;
import unnamed.sq;

public class Minecraft {
    /** Stand-in for the client world. */
    public static final class World {
        /** Loaded entities. */
        @SuppressWarnings("rawtypes")
        public List e = new ArrayList();
        private final Scoreboard scoreboard = new Scoreboard();

        public Scoreboard W() {
            return this.scoreboard;
        }
    }

    /** Stand-in for the scoreboard. */
    public static final class Scoreboard {
        /** Host: each player's team. */
        public final Map<String, arf> teams = new HashMap<String, arf>();

        /** The player's team, or null. */
        public arf i(String player) {
            return this.teams.get(player);
        }
    }

    /** Stand-in for the render engine. */
    public static final class RenderEngine {
        /** Host: texture paths asked for but not found on the classpath. */
        public final Set<String> missing = new LinkedHashSet<String>();

        /** Binds a texture from the classpath, noting a path that is not there. */
        public void b(String path) {
            // This stub binds nothing; it only records paths missing from the classpath.
            String resource = path.startsWith("/") ? path : "/" + path;
            if (Minecraft.class.getResource(resource) == null) this.missing.add(path);
        }

        /** Forgets the bound texture. */
        public void a() {
        }
    }

    /** Stand-in for the in-game GUI. */
    public static final class GuiIngame {
        private final awh chat;
        private int updateCounter;

        GuiIngame(Minecraft minecraft) {
            this.chat = new awh(minecraft);
        }

        public awh b() {
            return this.chat;
        }

        public int c() {
            return this.updateCounter;
        }

        /** Host: one client tick of the in-game GUI. */
        public void tick() {
            this.updateCounter++;
        }
    }

    private static Minecraft instance;

    public int c;
    public int d;
    public World e;
    public sq g;
    public RenderEngine p = new RenderEngine();
    public awv q = new awv();
    public axr s;
    public GuiIngame w;
    public avy z = new avy();
    private bdz serverData;

    /** A client with a display of the given size; it becomes the instance. */
    public Minecraft(int width, int height) {
        this.c = width;
        this.d = height;
        this.w = new GuiIngame(this);
        instance = this;
    }

    public static Minecraft x() {
        return instance;
    }

    /** Displays a screen (null closes the open one), laid out for the scaled resolution. */
    public void a(axr screen) {
        this.s = screen;
        if (screen != null) {
            axs resolution = new axs(this.z, this.c, this.d);
            screen.a(this, resolution.a(), resolution.b());
        }
    }

    /** The server connected to, or null. */
    public bdz A() {
        return this.serverData;
    }

    /** Host: sets the server connected to. */
    public void setServerData(bdz data) {
        this.serverData = data;
    }
}
