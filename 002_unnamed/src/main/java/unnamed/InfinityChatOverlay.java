/*
 * Redraws the chat history each frame: it reads the chat's line list and scroll offset through
 * reflectively bound fields, prunes a fixed set of messages from that list, and counts how many
 * recent lines to show. It then paints a themed panel, a header with an input-length warning while
 * chat is open, and the lines under a GL translate and scale. Colour codes carry from earlier
 * lines into continuation lines that have none. A scrollbar follows the text while chat is open.
 * InfinityClient calls draw from its post-overlay hook.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

/** Re-renders vanilla chat with the InfinityCraft visual identity. */
public final class InfinityChatOverlay
{
    /**
     * InfinityChatFields152.bind looks these two fields up by name and sets them, so renaming them
     * makes binding fail.
     */
    private static Field linesField;
    private static Field scrollField;
    private static boolean unavailable;

    /**
     * The bind result is cached, so after the first call this costs two reference comparisons.
     */
    private static boolean fields()
    {
        return InfinityChatFields152.bind(awh.class,
                InfinityChatOverlay.class);
    }

    /**
     * True when the text, after dropping leading whitespace and §r resets, starts with the section
     * sign (char 167) followed by a hex digit. Format codes do not count: " §r§ehi" gives true and
     * "§lhi" gives false.
     */
    private static boolean hasLeadingColorCode(String message)
    {
        if (message == null || message.length() < 2)
        {
            return false;
        }
        String stripped = message.replaceFirst("(?i)^(?:\\s|\\u00a7r)+", "");
        return stripped.length() >= 2
                && stripped.charAt(0) == 167
                && "0123456789abcdefABCDEF".indexOf(stripped.charAt(1)) >= 0;
    }

    /**
     * A trimmed line that begins with "[" or contains either chevron anywhere counts as a new
     * message, and in draw such lines never inherit the carried colour.
     */
    private static boolean isNewMessageStart(String cleanMessage)
    {
        String cleaned = cleanMessage.trim();
        return cleaned.startsWith("[")
                || cleaned.indexOf('»') >= 0
                || cleaned.indexOf('≫') >= 0;
    }

    /**
     * Takes the first declared field of the current screen object whose type is assignable to aws
     * and reads its text with b(). It returns a warning only when that text, with the prefix
     * removed and § codes stripped, exceeds 100 code points. Other slash commands, empty input and
     * any thrown error all yield null.
     */
    private static String currentInputNotice(Minecraft minecraft)
    {
        try
        {
            if (minecraft == null || minecraft.s == null)
            {
                return null;
            }
            for (Field field : minecraft.s.getClass().getDeclaredFields())
            {
                if (aws.class.isAssignableFrom(field.getType()))
                {
                    field.setAccessible(true);
                    aws input = (aws) field.get(minecraft.s);
                    if (input == null)
                    {
                        return null;
                    }
                    String message = input.b();
                    if (message == null || message.isEmpty())
                    {
                        return null;
                    }
                    if (message.startsWith("/"))
                    {
                        String lower = message.toLowerCase(Locale.ROOT);
                        // The prefix is matched on the lowercased text but cut from the original.
                        // The substring lengths 3, 8, 3 and 7 are the prefix lengths including the
                        // trailing space.
                        if (lower.startsWith("/g "))
                        {
                            message = message.substring(3).trim();
                        }
                        else if (lower.startsWith("/global "))
                        {
                            message = message.substring(8).trim();
                        }
                        else if (lower.startsWith("/l "))
                        {
                            message = message.substring(3).trim();
                        }
                        else if (lower.startsWith("/local "))
                        {
                            message = message.substring(7).trim();
                        }
                        else
                        {
                            return null;
                        }
                    }
                    String cleanMessage = message.replaceAll("(?i)§[0-9a-fk-or]", "")
                            .trim();
                    // Counting code points means a surrogate-pair character counts once: 101 such
                    // characters report 101/100 even though length() is 202.
                    int length = cleanMessage.codePointCount(
                            0, cleanMessage.length());
                    if (length > 100)
                    {
                        return "\u00a7cLimite de 100 caracteres excedido ("
                                + length + "/100)";
                    }
                    return null;
                }
            }
        }
        catch (Throwable ignored)
        {
        }
        return null;
    }

    public void draw(Minecraft minecraft)
    {
        // Stops when binding failed or option n is 2. InfinityClient restores n before calling
        // draw, so this reads the player's own value, not the one set for the vanilla pass.
        if (!fields() || minecraft.z.n == 2)
        {
            return;
        }
        awh chat = minecraft.w.b();
        boolean open = chat.e();
        List<?> lines;
        int scroll;
        try
        {
            // If reading either field fails, nothing is drawn this frame.
            lines = (List<?>) linesField.get(chat);
            scroll = scrollField.getInt(chat);
        }
        catch (Exception exception)
        {
            unavailable = true;
            return;
        }
        try
        {
            // Removal goes through the iterator of the list object held by the chat, so pruned
            // lines are gone for later frames too. Any error here is swallowed and drawing
            // continues with what remains.
            @SuppressWarnings("unchecked")
            Iterator<Object> iterator = (Iterator<Object>) lines.iterator();
            while (iterator.hasNext())
            {
                Object entry = iterator.next();
                if (entry instanceof auz)
                {
                    String original = InfinitySystemCopy152.system(((auz) entry).a());
                    if (original != null)
                    {
                        String clean = original.replaceAll("(?i)§[0-9a-fk-or]", "").trim();
                        if (clean.equalsIgnoreCase("Your game mode has been updated")
                                || clean.equalsIgnoreCase("Seu modo de jogo foi atualizado")
                                || clean.equalsIgnoreCase("fail")
                                || clean.equalsIgnoreCase("TreeCapitator client-side features enabled.")
                                || clean.startsWith("An update for FakeSlots is available"))
                        {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }
        if (lines.isEmpty() && !open)
        {
            return;
        }
        // Clamps a stale offset: scroll 12 with 5 lines becomes 4, and an empty list gives 0.
        if (scroll > Math.max(0, lines.size() - 1))
        {
            scroll = Math.max(0, lines.size() - 1);
        }

        axs resolution = new axs(minecraft.z,
                minecraft.c, minecraft.d);
        int height = resolution.b();
        float chatScale = chat.h();
        int configured = chat.i();
        // maximum is the number of lines from the offset onward, capped by the configured count;
        // configured 10, 25 lines and scroll 20 give 5.
        int maximum = Math.min(configured, Math.max(0, lines.size() - scroll));
        int visible = 0;
        int now = minecraft.w.c();
        // visible ends as one past the highest qualifying index, so one older qualifying line
        // keeps newer expired ones inside the count; the draw loop skips those.
        for (int index = 0; index < maximum; index++)
        {
            Object entry = lines.get(scroll + index);
            if (entry instanceof auz)
            {
                auz line = (auz) entry;
                if (open || now - line.b() < 200)
                {
                    visible = index + 1;
                }
            }
        }
        if (!open && visible == 0)
        {
            return;
        }

        int maximumWidth = resolution.a() - 8;
        // Width is chat.f() plus 14, held between 196 and 326, then capped at screen width minus
        // 8; f() 400 on a 300-wide screen gives 292.
        int desiredWidth = Math.max(196, Math.min(326, chat.f() + 14));
        int width = Math.min(maximumWidth, desiredWidth);
        int originY = height - 48;
        // Six lines at scale 1.0 give ceil(54) = 54, so historyY is originY minus 61, but never
        // less than 36.
        int historyHeight = visible > 0
                ? (int) Math.ceil(visible * 9 * chatScale) : 0;
        int historyY = visible > 0
                ? Math.max(36, originY - historyHeight - 7) : originY;
        if (visible > 0)
        {
            // The surface runs from historyY down to 5 below originY and is at least 16 tall.
            int surfaceHeight = Math.max(16, originY - historyY + 5);
            InfinityTheme.rect(2, historyY, width, surfaceHeight, 0xE80D111B);
            InfinityTheme.panel(2, historyY, width, surfaceHeight, 0xFF35DDF4);
        }
        if (open)
        {
            int headerHeight = 28;
            // The header sits 3 above the history panel, or above originY - 2 when no history
            // shows, and never above y 4.
            int headerY = Math.max(4, (visible > 0
                    ? historyY : originY - 2) - headerHeight - 3);
            InfinityTheme.panel(2, headerY, Math.min(width, 212), headerHeight,
                    0xFFFFCB56);
            boolean logo = InfinityTheme.drawLogo(8, headerY + 5, 18);
            // The text shifts right only when drawLogo reports it drew.
            int textX = logo ? 30 : 10;
            InfinityTheme.brandTextOnly(minecraft.q, textX, headerY + 5, 1.05F);
            InfinityTheme.text(minecraft.q, "Uma rede. Vários servidores.",
                    textX, headerY + 16, 0xFF9FAEC1);
            InfinityTheme.border(2, height - 15, resolution.a() - 4, 14,
                    0xFF35DDF4);
            String inputNotice = currentInputNotice(minecraft);
            if (inputNotice != null && !inputNotice.isEmpty())
            {
                int warningX = resolution.a() - 8
                        - minecraft.q.a(inputNotice);
                InfinityTheme.text(minecraft.q, inputNotice,
                        warningX, height - 26, 0xFFFF657B);
            }
        }

        if (visible <= 0)
        {
            return;
        }
        // Colours are resolved from index visible - 1 down to 0, so a colour set on an earlier
        // message flows into the lines that follow it.
        String[] rendered = new String[visible];
        String carriedColor = "";
        for (int index = visible - 1; index >= 0; index--)
        {
            Object entry = lines.get(scroll + index);
            if (!(entry instanceof auz))
            {
                continue;
            }
            String message = InfinitySystemCopy152.system(
                    ((auz) entry).a());
            if (message == null)
            {
                message = "";
            }
            String cleanMessage = message.replaceAll(
                    "(?i)§[0-9a-fk-or]", "");
            // The stock unknown-command reply is swapped for a fixed red message in both the
            // coloured and the clean text.
            if (cleanMessage.trim().startsWith("Unknown command. Type"))
            {
                message = "§cComando desconhecido. Utilize /ajuda.";
                cleanMessage = "Comando desconhecido. Utilize /ajuda.";
            }
            // A line inherits the carried colour only when it is not a new message start, has no
            // leading colour of its own, and a colour is already carried. Leading §r codes are
            // dropped so they cannot cancel it: carried "§6" with "more text" gives "§6more text".
            if (!isNewMessageStart(cleanMessage)
                    && !hasLeadingColorCode(message)
                    && !carriedColor.isEmpty())
            {
                message = carriedColor
                        + message.replaceFirst("(?i)^(?:§r)+", "");
            }
            rendered[index] = message;
            // The carried colour becomes the line's last formatting; failing that, an [L], [G] or
            // [S] prefix on the untrimmed clean text sets a fixed code, and otherwise the old
            // value stays.
            String formatting = InfinityRankVisual.lastFormatting(message);
            if (!formatting.isEmpty())
            {
                carriedColor = formatting;
            }
            else if (cleanMessage.startsWith("[L]"))
            {
                carriedColor = "\u00a7e";
            }
            else if (cleanMessage.startsWith("[G]"))
            {
                carriedColor = "\u00a76";
            }
            else if (cleanMessage.startsWith("[S]"))
            {
                carriedColor = "\u00a7d";
            }
        }

        // With translate before scale, the y values below are scaled units measured upward from
        // originY. Pop and colour reset sit in finally so a throwing draw leaves neither changed.
        GL11.glPushMatrix();
        GL11.glTranslatef(4.0F, originY, 0.0F);
        GL11.glScalef(chatScale, chatScale, 1.0F);
        try
        {
            for (int drawIndex = 0; drawIndex < visible; drawIndex++)
            {
                Object entry = lines.get(scroll + drawIndex);
                if (!(entry instanceof auz))
                {
                    continue;
                }
                auz line = (auz) entry;
                int age = now - line.b();
                if (!open && age >= 200)
                {
                    continue;
                }
                // Index 0 is drawn lowest at -8, and each older index sits 9 units higher.
                int translatedY = -drawIndex * 9 - 8;
                String message = rendered[drawIndex] != null ? rendered[drawIndex]
                        : InfinitySystemCopy152.system(line.a());
                // Closed chat stays opaque until age 180, then fades linearly to zero at 200, and
                // the fade is squared for alpha: at age 190, (1 - 0.95) * 10 = 0.5 gives 255 *
                // 0.25 = 63.
                double fade = open ? 1.0
                        : Math.max(0.0, Math.min(1.0, (1.0 - age / 200.0) * 10.0));
                int alpha = (int) (255.0 * Math.pow(fade, 2.0));
                // Alpha of 3 or less is skipped. Otherwise it is combined with the base colour,
                // and InfinityRankVisual.drawChat gets the first try, with plain text drawn when
                // it returns false.
                if (alpha > 3)
                {
                    alpha = InfinityTheme.alpha(0xFFF2F5FA, alpha);
                    if (!InfinityRankVisual.drawChat(minecraft.q, message,
                            0, translatedY, alpha))
                    {
                        InfinityTheme.text(minecraft.q, message,
                                0, translatedY, alpha);
                    }
                }
            }
        }
        finally
        {
            GL11.glPopMatrix();
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (open && visible > 0)
        {
            // The scrollbar gets the total line count, the window size maximum and the clamped
            // offset.
            InfinityTheme.scrollList(2, historyY + 3, width - 4,
                    Math.max(12, historyHeight), lines.size(), maximum, scroll);
        }
    }
}
