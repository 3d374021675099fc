/*
 * Draws menu artwork from PNGs under one resource root: header covers a banner area with a band of
 * one of four pictures, chosen by context, and darkens it, while icon picks a cell from a 4-by-4
 * sheet by matching the lowercased label against keywords for that context. Both pass a path to
 * mc.p.b before calling quad, which emits one textured rectangle through bgd.a.
 */
package unnamed;

import java.util.Locale;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public final class InfinityMenuArt {
	private static final String ROOT = "/assets/infinityclient/textures/gui/";
	private static final String[] ART = { "aedf1.png", "aedf2.png", "atm.png", "pixelmon.png" };

	/**
	 * The source rectangle is given in texture pixels and divided by the texture size to get 0..1
	 * coordinates; y grows downward, so srcY maps to the top edge.
	 */
	private static void quad(int x, int y, float srcX, float srcY, int srcW, int srcH, int w, int h, float textureW,
			float textureH) {
		bgd tessellator = bgd.a;
		tessellator.b();
		tessellator.a(x, y + h, 0.0D, srcX / textureW, (srcY + srcH) / textureH);
		tessellator.a(x + w, y + h, 0.0D, (srcX + srcW) / textureW, (srcY + srcH) / textureH);
		tessellator.a(x + w, y, 0.0D, (srcX + srcW) / textureW, srcY / textureH);
		tessellator.a(x, y, 0.0D, srcX / textureW, srcY / textureH);
		tessellator.a();
	}

	public static void header(int context, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0)
			return;
		// Context 2 picks aedf2.png, 3 picks pixelmon.png, 1 or 6 picks atm.png, and any other
		// value picks aedf1.png.
		int index = context == 2 ? 1 : context == 3 ? 3 : (context == 1 || context == 6) ? 2 : 0;
		Minecraft mc = Minecraft.x();
		if (mc == null)
			return;
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		mc.p.b(ROOT + ART[index]);
		// Takes rows 215 to 565 of the 1672x941 picture and stretches them to w by h, whatever the
		// aspect ratio.
		quad(x, y, 0, 215, 1672, 350, w, h, 1672, 941);
		InfinityTheme.rect(x, y, w, h, 0xb0050c17);
		InfinityTheme.rect(x, y + h - 2, w, 2, InfinityTheme.alpha(0xff35ddf4, 0x5f));
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
	}

	public static boolean icon(int context, String label, int x, int y, int size) {
		String text = label.toLowerCase(Locale.ROOT);
		int index = -1;
		if (context == 2) {
			index = text.contains("caixa") ? 14
					: text.contains("deep") ? 11
							: text.contains("encantar") ? 10
									: text.equals("end") ? 5
											: text.equals("loja") ? 13
													: text.equals("nether") ? 12 : text.equals("vip") ? 1 : 9;
		} else if (context == 3) {
			index = text.equals("adm") ? 15
					: text.equals("comida") ? 14
							: text.equals("construcao") ? 9
									: text.equals("diario") ? 2
											: text.startsWith("galaxy") ? 5
													: text.startsWith("infinity") ? 7
															: text.equals("inicial") ? 8
																	: text.startsWith("star") ? 7
																			: text.startsWith("streamer")
																					|| text.startsWith("youtuber") ? 4
																							: 14;
		} else if (context == 0 || context == 1 || context == 4) {
			// Tests run in order, so "money top" matches "top" first and gets cell 1, not the
			// money cell 0. Contexts 2 and 3 always end on a default cell, but here an unmatched
			// label gives -1 and no icon.
			index = text.contains("top") || text.contains("rank") ? 1
					: text.contains("money") || text.contains("balance") || text.equals("economy") ? 0
							: text.contains("pay") ? 3
									: text.contains("time") || text.equals("total") ? 2
											: text.contains("warp") ? 9
													: text.contains("kit") ? 8
															: text.contains("tpa") ? 5
																	: text.contains("pref") ? 6
																			: text.equals("echest") ? 14
																					: text.contains("help") ? 4 : -1;
		}
		if (index < 0)
			return false;
		Minecraft mc = Minecraft.x();
		if (mc == null)
			return false;
		GL11.glColor4f(1, 1, 1, 1);
		mc.p.b(ROOT + "menu-items-r8.png");
		// nearest-neighbour filtering for the icon sheet
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		// Each cell is a quarter of the 1271x1237 sheet in each direction; index 14 is column 2,
		// row 3, so sampling starts at 635.5, 927.75.
		quad(x, y, (index % 4) * 317.75f, (index / 4) * 309.25f, 317, 309, size, size, 1271, 1237);
		GL11.glColor4f(1, 1, 1, 1);
		return true;
	}
}
