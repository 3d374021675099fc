/*
 * Removes one or more leading server or INFINITYCRAFT/IC tags from a chat line. It matches against
 * the text with formatting codes stripped, then cuts the raw text at the same visible position.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InfinitySystemCopy152 {
    private static final Pattern PREFIX = Pattern.compile(
            "(?i)^(?:(?:\\[SERVER\\]\\s*(?:>{2,}|[»≫›]+)|\\[(?:INFINITYCRAFT|IC)\\]|(?:INFINITYCRAFT|IC)\\s*[»≫›•]+)\\s*)+");

    public static String system(String message) {
        if (message == null) return null;
        String visible = message.replaceAll("(?i)§[0-9a-fk-or]", "");
        Matcher match = PREFIX.matcher(visible);
        if (!match.find()) return message;
        // match.end() counts visible characters only, so it must be mapped back to the raw text.
        // For example, "§6[IC] hi" gives end 5, and the loop advances index to 7.
        int visibleIndex = match.end(), index = 0;
        // Walk the raw text, skipping colour codes, until the stripped prefix length is consumed.
        while (index < message.length() && visibleIndex > 0) {
            if (message.charAt(index) == '§' && index + 1 < message.length()) index += 2;
            else { index++; visibleIndex--; }
        }
        return "§r" + message.substring(index);
    }

    private InfinitySystemCopy152() {}
}
