/*
 * Support entry points: open() requests the support home view, and legacy() runs a command through
 * mc; both return early when Minecraft.x() or mc.g is null.
 */
package unnamed;

import net.minecraft.client.Minecraft;

final class InfinityMenuSupport {
    static void open() {
        Minecraft mc = Minecraft.x();
        if (mc == null || mc.g == null) return;
        InfinitySupportClient.requestHome();
    }

    static void legacy(String command) {
        Minecraft mc = Minecraft.x();
        if (mc == null || mc.g == null) return;
        mc.a((axr) null);
        mc.g.d(command);
    }

    private InfinityMenuSupport() {
    }
}
