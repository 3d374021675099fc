/*
 * Replaces the label drawn above other sq entities with a rank tag and nickname whenever
 * InfinityRankVisual has a palette for the canonical name. init registers the instance on the
 * Forge event bus. The handler then draws a backdrop and the nameplate under saved GL state, and
 * cancels the default label only once drawing finished.
 */
package unnamed;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.opengl.GL11;

/*
 * Draws the Patente tag and nickname above other players in the world,
 * replacing the vanilla name label when a rank palette is known.
 */
public final class InfinityRankNameplate {

    public void init() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @ForgeSubscribe
    public void name(RenderLivingEvent.Specials.Pre event) {
        // Entities that are not sq instances keep their default label.
        if (!(event.entity instanceof sq)) return;
        Minecraft client = Minecraft.x();
        if (client == null || client.e == null || client.g == null
                || event.entity == client.g) return; // never the local player
        sq player = (sq) event.entity;
        String canonical = InfinityExperience152.INSTANCE.canonicalName(player.c_());
        InfinityRankVisual.Palette palette = InfinityRankVisual.forPlayer(canonical);
        // Skips players with no palette, or whose player.e(client.g) value exceeds 64*64 = 4096.
        if (palette == null || player.e(client.g) > 64 * 64) return;
        String line = InfinityRankVisual.tagForPlayer(canonical, palette) + InfinityRankVisual.nickname(canonical);
        // Lines longer than 64 characters are left to the default label.
        if (line.length() > 64) return;
        // Track each push so the finally block only pops what was actually pushed.
        boolean matrixPushed = false;
        boolean attribPushed = false;
        try {
            GL11.glPushMatrix();
            matrixPushed = true;
            // Saving these bits lets the blend, lighting and depth changes below be undone by
            // glPopAttrib.
            GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_DEPTH_BUFFER_BIT);
            attribPushed = true;
            GL11.glTranslated(
                    player.u - bgy.a.m,
                    player.v + player.P + 0.5D - bgy.a.n,
                    player.w - bgy.a.o);
            GL11.glRotatef(-bgy.a.j, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(bgy.a.k, 1.0F, 0.0F, 0.0F);
            final float scale = 0.02666667F;
            GL11.glScalef(-scale, -scale, scale);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            int width = client.q.a(line);
            // Backdrop is centred on the text with 3 units of padding. A 40-wide line gives a
            // rectangle from -23, 46 wide.
            InfinityTheme.rect(-width / 2 - 3, -3, width + 6, 12, 0x900A1020);
            InfinityRankVisual.drawNameplate(client.q, canonical, -width / 2, 0, palette);
            // Cancelling comes last, so if any earlier step throws, the event stays uncancelled
            // and the default label still renders.
            event.setCanceled(true);
        } catch (RuntimeException ignored) {
            // Never fail the vanilla render over cosmetic text.
        } finally {
            if (attribPushed) GL11.glPopAttrib();
            if (matrixPushed) GL11.glPopMatrix();
        }
    }
}
