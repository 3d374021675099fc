/*
 * Finds a chat class's line-list and scroll fields by reflection and stores them in the static
 * linesField and scrollField holders of an overlay class. The outcome is cached per chat and
 * overlay pair, so the lookup runs once. visibility builds on bind: it returns 2 when binding
 * succeeded and otherwise hands back the caller's value unchanged.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.List;

public final class InfinityChatFields152
{
    private static Class<?> lastChat;
    private static Class<?> lastOverlay;
    private static boolean bound;

    public static int visibility(int current, Class<?> chat, Class<?> overlay)
    {
        return bind(chat, overlay) ? 2 : current;
    }

    /**
     * Tries each candidate name in order and returns the first match. getDeclaredField searches
     * only fields declared on owner itself, not inherited ones, and an exception is thrown only
     * when every name misses.
     */
    private static Field named(Class<?> owner, String... names) throws NoSuchFieldException
    {
        for (String name : names)
        {
            try
            {
                return owner.getDeclaredField(name);
            }
            catch (NoSuchFieldException ignored)
            {
            }
        }
        throw new NoSuchFieldException(owner.getName() + ": rendered chat field unavailable");
    }

    /** Stores the chat's drawn-lines and scroll fields in the overlay's static holders. */
    public static boolean bind(Class<?> chat, Class<?> overlay)
    {
        // A repeat call with the same pair returns the cached outcome, including a failure, so a
        // failed bind is not retried until a different class is passed.
        if (chat == lastChat && overlay == lastOverlay)
        {
            return bound;
        }
        lastChat = chat;
        lastOverlay = overlay;
        bound = false;
        try
        {
            Field lines = named(chat, "field_96134_d", "drawnChatLines", "d");
            Field scroll = named(chat, "field_73768_d", "scrollPos", "e");
            // The type check rejects a name that matched a field of the wrong kind, which would
            // otherwise break the overlay's later List cast and getInt read.
            if (!List.class.isAssignableFrom(lines.getType()) || scroll.getType() != Integer.TYPE)
            {
                throw new IllegalStateException("Unexpected Minecraft 1.5.2 chat fields");
            }
            lines.setAccessible(true);
            scroll.setAccessible(true);
            Field linesHolder = overlay.getDeclaredField("linesField");
            linesHolder.setAccessible(true);
            linesHolder.set(null, lines);
            Field scrollHolder = overlay.getDeclaredField("scrollField");
            scrollHolder.setAccessible(true);
            scrollHolder.set(null, scroll);
            bound = true;
        }
        catch (Exception exception)
        {
            System.err.println("[InfinityClient] Cannot bind native chat: " + exception);
        }
        return bound;
    }
}
