/*
 * Checks that gamma host.mc.z.ak is lifted only while a frame draws. start() adds ml(16, 600,
 * amplifier) to host.mc.g.bC() and shows a screen that records the gamma it sees while drawing.
 * The tests compare that value with the one left after the frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import host.Host;

import org.junit.Test;

/** Job 12: the lantern lifts gamma only inside a render tick. */
public class InfinityLanternTest {
    private final Host host = Host.start();
    /** Gamma seen while the frame draws the screen, inside the render tick. */
    private float seen;
    /**
     * When set, the screen disconnects inside its own draw call, before recording gamma.
     */
    private boolean closeInFrame;

    @SuppressWarnings("unchecked")
    private void start(int amplifier, float gamma) {
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "jogar.example.net:25565");
        host.tick();
        host.mc.g.bC().add(new ml(16, 600, amplifier));
        host.mc.z.ak = gamma;
        // The screen is drawn inside the render tick, so seen holds the value in force at that
        // moment.
        host.mc.a(new axr() {
            public void a(int x, int y, float partial) {
                if (closeInFrame) {
                    host.disconnect();
                }
                seen = host.mc.z.ak;
            }
        });
    }

    @Test
    public void gammaLiftedDuringRenderTickOnly() {
        start(50, 0.5F);
        host.frame();
        // Amplifier 50 with gamma 0.5 is seen as 100 while drawing and restored to 0.5 after.
        assertEquals(100F, seen, 0F);
        assertEquals(0.5F, host.mc.z.ak, 0F);
        // Already at 150, gamma is neither lowered nor left changed.
        host.mc.z.ak = 150F;
        host.frame();
        assertEquals(150F, seen, 0F);
        assertEquals(150F, host.mc.z.ak, 0F);
    }

    @Test
    public void otherAmplifierLeavesGammaAlone() {
        // Amplifier 49 leaves gamma at 0.5 even during the frame.
        start(49, 0.5F);
        host.frame();
        assertEquals(0.5F, seen, 0F);
    }

    @Test
    public void closedConnectionRestoresGamma() {
        start(50, 0.5F);
        closeInFrame = true;
        host.frame();
        // Closing the connection mid-frame brings back 0.5 before the screen reads it, and the
        // frame leaves it there.
        assertEquals(0.5F, seen, 0F);
        assertEquals(0.5F, host.mc.z.ak, 0F);
    }
}
