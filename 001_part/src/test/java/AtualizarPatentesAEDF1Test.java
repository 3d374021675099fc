import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AtualizarPatentesAEDF1Test {
	/**
	 * Exact stderr text expected for bad arguments, compared after trimming.
	 */
	private static final String ARGS = "Feche o Minecraft e o Technic. Use aplicar ou reverter, a pasta do modpack e --fechado.";
	private static final String NAO_PERFIL = "Selecione o perfil de A Era do Futuro 1 com a versão 2026.11.30.1 instalada.";
	private static final String RECONEXAO = "InfinityCraft-Reconexao-1.5.2-0.2.0.jar";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// main in a JVM of its own, since it ends with System.exit; returns exit code, stdout, stderr.
	private String[] main(String... args) throws Exception {
		// The child uses the test JVM's own java binary and classpath, so it can load the class
		// under test.
		List<String> cmd = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=true", "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=9",
				"-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=9",
				"-cp", System.getProperty("java.class.path"), "AtualizarPatentesAEDF1"));
		cmd.addAll(Arrays.asList(args));
		File out = tmp.newFile(), err = tmp.newFile();
		Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
		// Output goes to temp files rather than pipes, so waitFor cannot stall on an unread pipe.
		int code = p.waitFor();
		return new String[] { String.valueOf(code), read(out), read(err) };
	}

	private static String read(File f) throws IOException {
		// Trimming makes the trailing newline of a println irrelevant to the comparisons.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
	}

	// run must refuse with this message and leave the profile without the private folder.
	private static void recusa(String acao, Path pasta, String mensagem) throws Exception {
		try {
			AtualizarPatentesAEDF1.run(acao, pasta);
			fail("aceitou " + pasta);
		} catch (IOException erro) {
			assertEquals(mensagem, erro.getMessage());
		}
		assertFalse(Files.exists(pasta.resolve(".infinitycraft-patentes")));
	}

	// A folder with mods/ and lib/scala-library.jar, but no reconnect jar.
	private Path perfil() throws IOException {
		Path perfil = tmp.newFolder().toPath();
		Files.createDirectory(perfil.resolve("mods"));
		Files.createDirectory(perfil.resolve("lib"));
		// A one-byte file; these tests rely only on the file being there.
		Files.write(perfil.resolve("lib/scala-library.jar"), new byte[] { 1 });
		return perfil;
	}

	@Test
	public void mainRefusesArgumentsWithoutFechadoAndReportsRunErrors() throws Exception {
		String pasta = perfil().toString();
		// "fechado" without the dashes is rejected the same way as leaving the flag out.
		for (String[] args : new String[][] { { "aplicar", pasta }, { "reverter", pasta, "fechado" } }) {
			String[] r = main(args);
			assertEquals(Arrays.toString(args), "1", r[0]);
			assertEquals("", r[1]);
			assertEquals(ARGS, r[2]);
		}
		// With --fechado present, the unknown action gets past the argument check, and the child
		// prints run's own error and exits with 1.
		String[] r = main("instalar", pasta, "--fechado");
		assertEquals("1", r[0]);
		assertEquals("", r[1]);
		assertEquals("Escolha aplicar ou reverter.", r[2]);
	}

	@Test
	public void runRefusesFoldersThatAreNotTheProfile() throws Exception {
		Path semLib = tmp.newFolder().toPath();
		Files.createDirectory(semLib.resolve("mods"));
		recusa("reverter", semLib, NAO_PERFIL);
		Path semMods = perfil();
		Files.delete(semMods.resolve("mods"));
		recusa("aplicar", semMods, NAO_PERFIL);
		// Everything but the reconnect jar.
		recusa("aplicar", perfil(), NAO_PERFIL);
	}

	@Test
	public void runRefusesSymbolicLinks() throws Exception {
		Path real = perfil();
		Path link = tmp.getRoot().toPath().resolve("atalho");
		// The link targets a valid profile, so the link itself is the only reason for refusal.
		Files.createSymbolicLink(link, real);
		recusa("aplicar", link, "Selecione a pasta real do modpack.");

		Path modsLink = perfil();
		Files.delete(modsLink.resolve("mods"));
		Files.createSymbolicLink(modsLink.resolve("mods"), real.resolve("mods"));
		recusa("aplicar", modsLink, "O perfil tem um link em mods.");

		// A link in the middle of a path (lib/) is refused too.
		Path libLink = perfil();
		Files.delete(libLink.resolve("lib/scala-library.jar"));
		Files.delete(libLink.resolve("lib"));
		Files.createSymbolicLink(libLink.resolve("lib"), real.resolve("lib"));
		recusa("reverter", libLink, "O perfil tem um link em lib/scala-library.jar.");
	}

	@Test
	public void runRefusesAReconnectJarOtherThanTheReleasedOne() throws Exception {
		Path outro = perfil();
		Files.write(outro.resolve("mods").resolve(RECONEXAO), "outra versão".getBytes(StandardCharsets.UTF_8));
		recusa("aplicar", outro, "O arquivo " + RECONEXAO + " difere da versão esperada.");
		// The refused jar must still be in place after run throws.
		assertTrue(Files.isRegularFile(outro.resolve("mods").resolve(RECONEXAO)));

		Path pasta = perfil();
		// A directory named like the jar gets a different message from a jar with the wrong
		// content.
		Files.createDirectory(pasta.resolve("mods").resolve(RECONEXAO));
		recusa("reverter", pasta, "Arquivo inválido no perfil.");
	}
}
