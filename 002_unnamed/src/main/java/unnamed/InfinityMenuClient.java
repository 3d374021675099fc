/*
 * Runs the client side of the "ICMN" channel. It sends page requests (opcode 1) and favourite
 * toggles (opcode 2). It receives either an opcode 3 order to open a page or an opcode 1 data
 * packet. Packets are checked on the network handler and parked in atomics, and tick, on the
 * client thread, consumes them: it opens the queued page first, then hands parsed rows to
 * whichever grid or menu screen is showing. init must register the channel before any of this can
 * arrive.
 */
package unnamed;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.relauncher.Side;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;

public final class InfinityMenuClient implements IPacketHandler {
	public static final InfinityMenuClient INSTANCE = new InfinityMenuClient();

	public static final class Row {
		public final String id, name, detail, command, tier;
		public final boolean allowed;

		public Row(String id, String name, String detail, String command, String tier, boolean allowed) {
			this.id = id;
			this.name = name;
			this.detail = detail;
			this.command = command;
			this.tier = tier;
			this.allowed = allowed;
		}
	}

	private static final class Update {
		final int page;
		final String player, rank;
		final List<Row> rows;

		Update(int page, String player, String rank, List<Row> rows) {
			this.page = page;
			this.player = player;
			this.rank = rank;
			this.rows = rows;
		}
	}

	/**
	 * Written from the network handler and read on the client tick, hence atomic; only the
	 * latest update survives.
	 */
	private final AtomicReference<Update> pending = new AtomicReference<Update>();
	/**
	 * -1 means no page is queued.
	 */
	private final AtomicInteger pendingPage = new AtomicInteger(-1);
	/**
	 * Compared by reference with mc.g.a so that anything queued under an earlier connection is
	 * discarded.
	 */
	private Object connection;

	public void init() {
		NetworkRegistry.instance().registerChannel(this, "ICMN", Side.CLIENT);
	}

	public void openNextTick(int page) {
		if (page >= 0 && page <= 14)
			pendingPage.set(page);
	}

	public void tick() {
		Minecraft mc = Minecraft.x();
		// Without a world or connection nothing can be shown, so all queued state is dropped
		// rather than replayed later.
		if (mc == null || mc.g == null || mc.g.a == null) {
			connection = null;
			pending.set(null);
			pendingPage.set(-1);
			return;
		}
		if (connection != mc.g.a) {
			connection = mc.g.a;
			pending.set(null);
			pendingPage.set(-1);
		}
		// Taken and cleared in one step so a packet arriving mid-tick cannot be cleared before it
		// is used.
		int page = pendingPage.getAndSet(-1);
		if (page >= 0) {
			open(page);
		}
		// A grid left without data past its wait falls back to the legacy command; data that
		// arrived for this tick is applied first.
		if (pending.get() == null && mc.s instanceof InfinityGridScreen && ((InfinityGridScreen) mc.s).consumeFallback())
			InfinityMenuSupport.legacy(((InfinityGridScreen) mc.s).page() == 2 ? "/warps" : "/kits");
		// An update that arrives while neither screen type is open is taken here and lost.
		Update update = pending.getAndSet(null);
		if (update == null)
			return;
		if (mc.s instanceof InfinityGridScreen)
			((InfinityGridScreen) mc.s).update(update.page, update.player, update.rank, update.rows);
		else if (mc.s instanceof InfinityMenuScreen)
			((InfinityMenuScreen) mc.s).update(update.page, update.player, update.rank, update.rows);
	}

	public void open(int page) {
		Minecraft mc = Minecraft.x();
		if (mc == null || mc.g == null || page < 0 || page > 14)
			return;
		// Grid pages 2 and 3 and menu pages 0, 1, 4 to 8 and 10 open a screen and ask the server
		// for data, though request sends nothing for page 10. Page 9 opens help, and pages 11 to
		// 14 map to progression indexes 0 to 3.
		if (page == 2 || page == 3) {
			mc.a(new InfinityGridScreen(page));
			request(page);
		} else if (page == 9)
			mc.a(new InfinityHelpScreen());
		else if (page >= 11 && page <= 14)
			InfinityProgressionClient.INSTANCE.open(page - 11);
		else {
			mc.a(new InfinityMenuScreen(page));
			request(page);
		}
	}

	public void request(int page) {
		if (page >= 0 && page <= 8)
			PacketDispatcher.sendPacketToServer(new dk("ICMN", new byte[] { 1, (byte) page }));
	}

	public void toggle(int favorite) {
		if (favorite >= 0 && favorite < 5)
			PacketDispatcher.sendPacketToServer(new dk("ICMN", new byte[] { 2, (byte) favorite }));
	}

	@Override
	public void onPacketData(cg manager, dk packet, Player player) {
		// Runs for every packet, before the channel and size checks.
		InfinityPresentation152.notice(packet.a, packet.c);
		if (!"ICMN".equals(packet.a) || packet.c == null || packet.c.length < 2 || packet.c.length > 8192)
			return;
		// opcode 3: server asks to open a page on the next tick
		if (packet.c[0] == 3 && packet.c.length == 2) {
			// Masking makes the byte unsigned, and openNextTick drops values above 14.
			openNextTick(packet.c[1] & 255);
			return;
		}
		if (packet.c.length < 5)
			return;
		// A truncated string makes readUTF throw, and the packet is silently dropped by the catch
		// below.
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.c));
			if (in.readUnsignedByte() != 1)
				return;
			int page = in.readUnsignedByte();
			if (page > 10)
				return;
			String playerName = in.readUTF(), rank = in.readUTF();
			if (!playerName.matches("[A-Za-z0-9_]{1,16}") || !rank.matches("[A-Z][A-Z0-9_]{0,31}"))
				return;
			int count = in.readUnsignedByte();
			if (count > 64)
				return;
			ArrayList<Row> rows = new ArrayList<Row>();
			for (int i = 0; i < count; i++) {
				String id = in.readUTF(), name = in.readUTF(), detail = in.readUTF(), command = in.readUTF(),
						tier = in.readUTF();
				boolean allowed = in.readBoolean();
				// One row over its character limit, or with a control character in name, detail or
				// command, rejects the whole packet. id and tier are checked only for length.
				if (id.length() > 48 || name.length() > 80 || detail.length() > 180 || command.length() > 80
						|| tier.length() > 80 || !safe(name) || !safe(detail) || !safe(command))
					return;
				rows.add(new Row(id, name, detail, command, tier, allowed));
			}
			// Trailing bytes also reject the packet, so the declared count must match the payload
			// exactly.
			if (in.available() != 0)
				return;
			// Overwrites any update that tick has not yet applied; only the newest survives.
			pending.set(new Update(page, playerName, rank, rows));
		} catch (IOException ignored) {
		}
	}

	private static boolean safe(String s) {
		for (int i = 0; i < s.length(); i++) {
			int c = s.charAt(i);
			// Rejects C0 control characters and DEL; characters above 127 and empty strings pass.
			if (c < 32 || c == 127)
				return false;
		}
		return true;
	}
}
