/*
 * The start of the mod outside the game: does the host's part and no more, through the host
 * stand-in in stubs/ (host.Host). Loads unnamed.InfinityClient as FML does, connects a player,
 * holds F8 for one client tick, answers the ICMN page request with the rows of the file named on
 * the command line (one row a line: id|name|detail|command|tier|allowed), draws a frame and prints
 * what the screen drew, then clicks the first card and prints what went out.
 */
package example;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import org.lwjgl.input.Keyboard;

import unnamed.awv;
import unnamed.dk;

public final class Start {
    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Uso: java -jar exemplo.jar <arquivo de linhas>");
            System.exit(2);
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            // The -1 limit keeps trailing empty fields, so a row ending in "|" still has six.
            // Blank lines are skipped, and each kept row needs six fields.
            if (!line.trim().isEmpty()) rows.add(line.split("\\|", -1));
        }

        Host host = Host.start();
        host.load("unnamed.InfinityClient");
        host.connect("Jogador", "localhost:25565");
        // F8 is held for exactly one client tick, then released.
        host.hold(Keyboard.KEY_F8, true);
        host.tick();
        host.hold(Keyboard.KEY_F8, false);

        // The server's part: answers the last page request {1, page} on ICMN.
        int page = -1;
        for (dk packet : host.sent()) {
            // Later requests overwrite earlier ones, so only the last page asked for is answered.
            if ("ICMN".equals(packet.a) && packet.c.length == 2 && packet.c[0] == 1) page = packet.c[1];
        }
        if (page < 0) {
            System.err.println("O cliente não pediu nenhuma página do menu.");
            System.exit(1);
        }
        host.receive("ICMN", update(page, rows));
        host.tick();
        host.frame();
        System.out.println("== Tela: " + screen(host));
        for (String text : host.drawn()) System.out.println(text);

        // The menu draws in a space scaled to fit 820x470, so the first card's name is drawn at
        // scaled coordinates.
        float scale = Math.min(1.6F, Math.min(host.screen().h / 820.0F, host.screen().i / 470.0F));
        // The file needs at least one non-blank row, or this throws.
        String first = rows.get(0)[1];
        // Sizes are taken before the click, so only what the click produced is printed below.
        int sent = host.sent().size(), chat = host.chat().size();
        for (awv.Drawn drawn : host.mc.q.drawn) {
            if (drawn.text.equals(first)) {
                // The +2 lands inside the drawn text. If the name was never drawn, no click
                // happens.
                host.click((int) (drawn.x * scale) + 2, (int) (drawn.y * scale) + 2, 0);
                break;
            }
        }
        host.tick();
        System.out.println("== Clique no primeiro card: " + first);
        for (String line : host.chat().subList(chat, host.chat().size())) System.out.println("chat: " + line);
        for (dk packet : host.sent().subList(sent, host.sent().size())) System.out.println(packet.a + ": " + Arrays.toString(packet.c));
        System.out.println("== Tela: " + screen(host));
    }

    /** An ICMN update {1, page, player, rank, count, rows} as the server sends it. */
    private static byte[] update(int page, List<String[]> rows) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(page);
        out.writeUTF("Jogador");
        out.writeUTF("MEMBRO");
        // The count goes out as one byte, so only up to 255 rows arrive intact.
        out.writeByte(rows.size());
        for (String[] row : rows) {
            for (int i = 0; i < 5; i++) out.writeUTF(row[i]);
            // Only "true", in any case, gives true; any other text gives false.
            out.writeBoolean(Boolean.parseBoolean(row[5]));
        }
        return bytes.toByteArray();
    }

    private static String screen(Host host) {
        return host.screen() == null ? "nenhuma" : host.screen().getClass().getSimpleName();
    }
}
