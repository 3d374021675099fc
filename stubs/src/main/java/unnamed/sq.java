/*
 * Stand-in for Minecraft 1.5.2's EntityPlayer (obfuscated sq), also standing for the client player
 * (its connection, potion effects and chat). Minecraft 1.5.2 is served by no registry here; this
 * plain version holds a name, a position and what the mod reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import cpw.mods.fml.common.network.Player;

public class sq implements Player {
    private final String name;
    public double u;
    public double v;
    public double w;
    /** Height. */
    public float P = 1.8F;
    /** The client player's connection; null for other players. */
    public bdk a;
    private final Collection<ml> effects = new ArrayList<ml>();

    public sq(String name) {
        this.name = name;
    }

    public String c_() {
        return this.name;
    }

    /** Squared distance to another entity. */
    public double e(sq other) {
        double dx = this.u - other.u, dy = this.v - other.v, dz = this.w - other.w;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Active potion effects (ml); the host may add to it. */
    @SuppressWarnings("rawtypes")
    public Collection bC() {
        return this.effects;
    }

    /** Sends a chat line or command through the connection. */
    public void d(String message) {
        if (this.a != null) this.a.chat.add(message);
    }
}
