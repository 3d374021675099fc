/*
 * Forge mod entry point: init registers this object as a client tick handler and event listener,
 * then initialises the other client singletons. Around the full overlay render, beforeOverlay
 * saves chat option n and substitutes InfinityChatFields152.visibility's result. afterOverlay
 * restores n, then draws InfinityChatOverlay, a fading notice toast and, while Tab is held, the
 * tab overlay. tickEnd ticks the same singletons and opens the menu when F8 goes down.
 * savedChatVisibility links the two overlay hooks, with -1 meaning nothing is pending.
 */
package unnamed;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

@Mod(modid = "infinityclient_aedf1", name = "InfinityClient AEDF1", version = "2026.11.08-r16")
public final class InfinityClient implements ITickHandler
{
    /**
     * The toast stays solid for TOAST_SOLID_MS, then fades over the extra 800 ms, which is also
     * the divisor in the fade formula below.
     */
    private static final long TOAST_SOLID_MS = 6500L;
    private static final long TOAST_TOTAL_MS = TOAST_SOLID_MS + 800L;

    /**
     * F8 state from the previous tick, so the menu opens once per press rather than on every tick
     * the key is held.
     */
    private boolean menuKeyDown;
    private int savedChatVisibility = -1;
    private final InfinityTabOverlay tab = new InfinityTabOverlay();
    private final InfinityChatOverlay chat = new InfinityChatOverlay();
    private final InfinityExperience152 experience = InfinityExperience152.INSTANCE;
    /**
     * activeNotice and activeNoticeStart identify the toast being shown; cachedNoticeLines holds
     * its wrapped text and is rebuilt only when the notice changes.
     */
    private String activeNotice = "";
    private long activeNoticeStart = 0L;
    private List<String> cachedNoticeLines;

    @Mod.Init
    public void init(FMLInitializationEvent event)
    {
        TickRegistry.registerTickHandler(this, Side.CLIENT);
        MinecraftForge.EVENT_BUS.register(this);
        experience.init();
        InfinityStaffClient152.INSTANCE.init();
        InfinityProgressionClient.INSTANCE.init();
        InfinityMenuClient.INSTANCE.init();
        InfinitySupportClient.INSTANCE.init();
        new InfinityRankNameplate().init();
        InfinityLanternClient152.install();
    }

    @ForgeSubscribe
    public void beforeOverlay(RenderGameOverlayEvent.Pre event)
    {
        // Only the ALL pass is handled, so the save and substitute run once per frame.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL)
        {
            return;
        }
        Minecraft minecraft = FMLClientHandler.instance().getClient();
        if (minecraft != null && minecraft.z != null)
        {
            // The value is saved even when it is 2, so afterOverlay always has something to
            // restore.
            savedChatVisibility = minecraft.z.n;
            if (savedChatVisibility != 2)
            {
                // If binding fails, visibility hands back the saved value and n stays as it was.
                minecraft.z.n = InfinityChatFields152
                        .visibility(savedChatVisibility,
                                awh.class,
                                InfinityChatOverlay.class);
            }
        }
        if (!Keyboard.isKeyDown(Keyboard.KEY_TAB))
        {
            return;
        }
        if (minecraft != null && minecraft.g != null
                && minecraft.g.a != null && minecraft.z != null
                && minecraft.z.T != null)
        {
            // Runs only while Tab is held and each reference in the chain above is non-null.
            minecraft.z.T.e = false;
        }
    }

    @ForgeSubscribe
    public void afterOverlay(RenderGameOverlayEvent.Post event)
    {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL)
        {
            return;
        }
        Minecraft minecraft = FMLClientHandler.instance().getClient();
        // The restore comes before any later return, so the option is never left changed; -1 marks
        // it as consumed.
        if (minecraft != null && minecraft.z != null && savedChatVisibility != -1)
        {
            minecraft.z.n = savedChatVisibility;
            savedChatVisibility = -1;
        }

        if (minecraft == null || minecraft.e == null || minecraft.g == null)
        {
            return;
        }

        chat.draw(minecraft);
        String notice = experience.notice();
        if (notice != null && !notice.isEmpty())
        {
            // A new notice restarts the timer and drops the cached lines. The same text reported
            // again keeps its first start time, so it still expires after TOAST_TOTAL_MS.
            if (!notice.equals(this.activeNotice))
            {
                this.activeNotice = notice;
                this.activeNoticeStart = System.currentTimeMillis();
                this.cachedNoticeLines = null;
            }
        }
        else
        {
            this.activeNotice = "";
            this.cachedNoticeLines = null;
        }

        // The toast is drawn only while minecraft.s is null.
        if (!this.activeNotice.isEmpty() && minecraft.s == null && minecraft.q != null)
        {
            long elapsed = System.currentTimeMillis() - this.activeNoticeStart;
            // A negative elapsed value, possible because currentTimeMillis can move backwards,
            // skips drawing.
            if (elapsed >= 0L && elapsed <= TOAST_TOTAL_MS)
            {
                axs resolution = new axs(
                        minecraft.z, minecraft.c, minecraft.d);
                int screenWidth = resolution.a();
                int screenHeight = resolution.b();
                int boxWidth = 168;
                if (this.cachedNoticeLines == null)
                {
                    // Wraps to 152 pixels and keeps at most two lines; when more exist, the second
                    // line is cut by minecraft.q.a to 144 and gets an ellipsis.
                    List<String> wrapped = InfinityTheme.wrap(
                            minecraft.q, this.activeNotice, boxWidth - 16);
                    ArrayList<String> trimmed = new ArrayList<String>(2);
                    int kept = Math.min(2, wrapped.size());
                    for (int i = 0; i < kept; i++)
                    {
                        String line = wrapped.get(i);
                        if (i == 1 && wrapped.size() > 2)
                        {
                            line = minecraft.q.a(line, boxWidth - 24) + "...";
                        }
                        trimmed.add(line);
                    }
                    this.cachedNoticeLines = trimmed;
                }
                int lines = this.cachedNoticeLines.size();
                // Two lines give 16 + 4 + 18 = 38 before scaling.
                int boxHeight = 16 + 4 + lines * 9;
                // Width 640 or more gives 0.76, 460 or more gives 0.70, anything smaller 0.64. At
                // width 500, 168x38 becomes 118x27, placed at x = 500 - 118 - 8 = 374.
                float scale = screenWidth >= 640 ? 0.76F : (screenWidth >= 460 ? 0.70F : 0.64F);
                int scaledWidth = Math.round(boxWidth * scale);
                int scaledHeight = Math.round(boxHeight * scale);
                int x = screenWidth - scaledWidth - 8;
                int y = Math.max(8, screenHeight - scaledHeight - 12);
                if (scale > 0.0F)
                {
                    float alpha = 1.0F;
                    // Alpha rises from 0.25 to 1 over 220 ms and falls from 1 to 0 across the last
                    // 800 ms; elapsed 6900 gives 1 - 400/800 = 0.5.
                    if (elapsed < 220L)
                    {
                        alpha = 0.25F + (0.75F * (elapsed / 220.0F));
                    }
                    else if (elapsed > TOAST_SOLID_MS)
                    {
                        alpha = 1.0F - ((elapsed - TOAST_SOLID_MS) / 800.0F);
                    }
                    if (alpha > 0.02F)
                    {
                        GL11.glPushMatrix();
                        // Popping in finally keeps the matrix stack balanced if the toast draw
                        // throws.
                        try
                        {
                            GL11.glTranslatef(x, y, 0.0F);
                            GL11.glScalef(scale, scale, 1.0F);
                            InfinityTheme.compactToast(minecraft.q, "INFINITYCRAFT",
                                    this.cachedNoticeLines, 0, 0, boxWidth,
                                    boxHeight, 0xFFE3BA63, alpha);
                        }
                        finally
                        {
                            GL11.glPopMatrix();
                        }
                    }
                }
            }
        }

        // The tab overlay needs no screen set and Tab held, the same key beforeOverlay checks.
        if (minecraft.g == null || minecraft.g.a == null
                || minecraft.s != null
                || !Keyboard.isKeyDown(Keyboard.KEY_TAB))
        {
            return;
        }
        tab.draw(minecraft);
    }

    @Override
    public void tickStart(EnumSet<TickType> type, Object... tickData)
    {
    }

    @Override
    public void tickEnd(EnumSet<TickType> type, Object... tickData)
    {
        Minecraft minecraft = FMLClientHandler.instance().getClient();
        // The singletons are ticked before the null check, so they run even when minecraft.g is
        // null.
        experience.tick();
        InfinityStaffClient152.INSTANCE.tick();
        InfinityProgressionClient.INSTANCE.tick();
        InfinityMenuClient.INSTANCE.tick();
        InfinitySupportClient.INSTANCE.tick();
        if (minecraft == null || minecraft.g == null)
        {
            return;
        }
        boolean menuKeyPressed = Keyboard.isKeyDown(Keyboard.KEY_F8);
        // Opens menu page 0 only on the press edge and only while no screen is set.
        if (menuKeyPressed && !this.menuKeyDown && minecraft.s == null)
        {
            InfinityMenuClient.INSTANCE.open(0);
        }
        this.menuKeyDown = menuKeyPressed;
    }

    @Override
    public EnumSet<TickType> ticks()
    {
        // Only CLIENT ticks are requested, so tickEnd runs once per client tick.
        return EnumSet.of(TickType.CLIENT);
    }

    @Override
    public String getLabel()
    {
        return "InfinityClient AEDF1 menu";
    }
}
