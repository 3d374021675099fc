/*
 * Pure helpers that turn mouse coordinates into chat row and column indices, returning -1 when a
 * scale is invalid, and that match a host against one address with an optional port.
 */
package unnamed;

import java.util.Locale;

public final class InfinityPresentationMath152 {
    public static int row(int mouseY, int scale, float chatScale) {
        if (scale < 1 || chatScale <= 0) return -1;
        // Example: mouseY 150 at scale 2 with chat scale 1 gives (75 - 48) / 9 = 3, so row 3.
        return (int)Math.floor(((double)mouseY / scale - 48.0) / (9.0 * chatScale));
    }

    public static int column(int mouseX, int scale, float chatScale) {
        if (scale < 1 || chatScale <= 0) return -1;
        // Example: mouseX 20 at scale 2 with chat scale 1 gives 10 - 4 = column 6.
        return (int)Math.floor((mouseX / (double)scale - 4.0) / chatScale);
    }

    public static boolean knownHost(String host) {
        if (host == null) return false;
        return host.toLowerCase(Locale.ROOT)
                .matches("play\\.game-portal\\.example(?::[0-9]{1,5})?");
    }

    private InfinityPresentationMath152() {}
}
