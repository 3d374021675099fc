/*
 * Shows a centred 270x226 panel holding a 3-by-3 grid of labelled cells and, on a click with
 * button 0, passes null to g.a and then passes the matching slash command to g.g.d. LABELS and
 * COMMANDS are parallel arrays, so entries must be added in pairs.
 */
package unnamed;

public final class InfinityMenuGui extends axr {
	private static final String[] LABELS = { "WARPS", "KITS", "ECONOMIA", "MONEY TOP", "STAFFS", "SUPORTE", "AJUDA",
			"PREFERENCIAS", "SITE" };
	private static final String[] COMMANDS = { "/warps", "/kits", "/money", "/money top", "/staffs", "/suporte",
			"/ajuda", "/preferencias", "/site" };

	public boolean f() {
		return false;
	}

	@Override
	public void a(int mouseX, int mouseY, float delta) {
		int panelX = (h - 270) / 2;
		int panelY = (i - 226) / 2;
		a(0, 0, h, i, 0xb0080d18);
		a(panelX, panelY, panelX + 270, panelY + 226, 0xff151322);
		a(panelX, panelY, panelX + 270, panelY + 3, 0xffe5af59);
		a(m, "INFINITYCRAFT", panelX + 14, panelY + 15, 0xffe5af59);
		a(m, "AEDF1  |  UMA REDE. VARIOS MUNDOS.", panelX + 14, panelY + 30, 0xffb9b5c6);
		// The loop variable i shadows the field i, so panelY has to be computed before the loop.
		for (int i = 0; i < LABELS.length; i++) {
			int col = i % 3, row = i / 3;
			// Cells are 78x42 on an 83 by 48 pitch; index 4 is column 1, row 1, at panelX+96,
			// panelY+102.
			int x = panelX + 13 + col * 83, y = panelY + 54 + row * 48;
			boolean hot = mouseX >= x && mouseX < x + 78 && mouseY >= y && mouseY < y + 42;
			a(x, y, x + 78, y + 42, hot ? 0xff483452 : 0xff28243b);
			a(x, y, x + 78, y + 2, hot ? 0xff59d9d3 : 0xff8f64b4);
			a(m, LABELS[i], x + 6, y + 16, hot ? 0xffffffff : 0xffe5e1f0);
		}
		a(m, "F8 abre o menu  |  ESC fecha", panelX + 14, panelY + 205, 0xff8f8ba5);
	}

	@Override
	protected void a(int x, int y, int button) {
		if (button != 0)
			return;
		int panelX = (h - 270) / 2, panelY = (i - 226) / 2;
		for (int i = 0; i < LABELS.length; i++) {
			// Must repeat the drawing layout exactly, or clicks will land on the wrong cell.
			int cx = panelX + 13 + (i % 3) * 83, cy = panelY + 54 + (i / 3) * 48;
			if (x >= cx && x < cx + 78 && y >= cy && y < cy + 42) {
				g.a((axr) null);
				g.g.d(COMMANDS[i]);
				break;
			}
		}
	}
}
