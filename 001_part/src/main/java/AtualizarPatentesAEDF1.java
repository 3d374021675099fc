/*
 * Replaces one jar in a modpack profile's mods folder with a copy bundled as a classpath resource,
 * or undoes that swap, after confirming by SHA-256 that the profile holds the expected files. main
 * gets the action and the folder from three command-line arguments or from Swing dialogs, then
 * calls run. run checks the profile, takes a file lock in a private folder inside the profile, and
 * moves files with atomic moves. Paths below the profile are built by filho, and tem stops the
 * operation when a present file has an unexpected hash. The displaced original jar stays in the
 * private folder so that a reversal can restore it.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class AtualizarPatentesAEDF1 {
	private static final String NOME_ANTERIOR = "InfinityClient-AEDF1-2026.11.18-r18.jar";
	private static final String NOME_NOVO = "InfinityClient-AEDF1-2026.11.24-r20.jar";
	/**
	 * These are lowercase hex, and tem compares them as plain strings with sha256's output, so
	 * their case must match.
	 */
	private static final String SHA_ANTERIOR = "c2f2a93d7c2feb826a123fdb7b8efac596dcbaec5ecd59a74a31a3440408f0e3";
	private static final String SHA_NOVO = "f1d0c744040682c6471b05650e340eeef9c60c2795348b54957893af8b69117e";
	private static final String SHA_RECONEXAO = "57836c16447b07b743d4bce40430a00f7549faac2b4c504f9df2e8a296fe8923";
	private static final LinkOption SEM_LINK = LinkOption.NOFOLLOW_LINKS;

	// Resolve the path part by part, refusing any symbolic link along the way.
	private static Path filho(Path pai, String nome) throws IOException {
		Path atual = pai;
		// Paths.get splits nome into components, so "lib/scala-library.jar" is checked first at
		// lib and then at the jar; a component that does not exist is not a link and passes.
		for (Path parte : Paths.get(nome)) {
			atual = atual.resolve(parte);
			if (Files.isSymbolicLink(atual))
				throw new IOException("O perfil tem um link em " + nome + '.');
		}
		return atual;
	}

	// Empty string when the file is absent.
	private static String sha256(Path arquivo) throws Exception {
		if (!Files.exists(arquivo, SEM_LINK))
			return "";
		if (!Files.isRegularFile(arquivo, SEM_LINK))
			throw new IOException("Arquivo inválido no perfil.");
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		try (InputStream entrada = Files.newInputStream(arquivo)) {
			byte[] buffer = new byte[65536];
			for (int lidos; (lidos = entrada.read(buffer)) >= 0;)
				digest.update(buffer, 0, lidos);
		}
		StringBuilder saida = new StringBuilder();
		for (byte parte : digest.digest())
			saida.append(String.format(Locale.ROOT, "%02x", parte & 255));
		return saida.toString();
	}

	// False if absent; throws if present with a different hash.
	private static boolean tem(Path arquivo, String sha) throws Exception {
		String conteudo = sha256(arquivo);
		if (conteudo.isEmpty())
			return false;
		// A present file with the wrong hash is an error rather than false, so callers never treat
		// a foreign file as absent.
		if (!conteudo.equals(sha))
			throw new IOException("O arquivo " + arquivo.getFileName() + " difere da versão esperada.");
		return true;
	}

	private static void mover(Path origem, Path destino) throws IOException {
		// Refusing an existing destination keeps a file that appeared meanwhile from being
		// replaced; ATOMIC_MOVE either renames in one step or throws.
		if (Files.exists(destino, SEM_LINK))
			throw new IOException("O perfil mudou durante a operação.");
		Files.move(origem, destino, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * Returns a message for success or for a state with nothing to do, and throws IOException with
	 * a user-facing message otherwise.
	 */
	static String run(String acao, Path entrada) throws Exception {
		if (!"aplicar".equals(acao) && !"reverter".equals(acao))
			throw new IOException("Escolha aplicar ou reverter.");
		// This is checked before toRealPath, which would otherwise resolve the link without
		// complaint.
		if (Files.isSymbolicLink(entrada))
			throw new IOException("Selecione a pasta real do modpack.");
		Path perfil = entrada.toRealPath();
		Path mods = filho(perfil, "mods");
		// The profile is accepted only with a mods directory, the library jar, the reconnect mod
		// at its known hash, and two other mods absent; any failure falls through to the final
		// throw.
		if (Files.isDirectory(mods, SEM_LINK) && Files.isRegularFile(filho(perfil, "lib/scala-library.jar"), SEM_LINK)
				&& tem(filho(mods, "InfinityCraft-Reconexao-1.5.2-0.2.0.jar"), SHA_RECONEXAO)
				&& !Files.exists(filho(mods, "Client-AutoReconnect-1.5.2-1.3.0.jar"), SEM_LINK)
				&& !Files.exists(filho(mods, "Client-TotalChromaticTooltips-1.5.2-0.1.0.jar"), SEM_LINK)) {
			Path atual = filho(mods, NOME_ANTERIOR);
			Path novo = filho(mods, NOME_NOVO);
			Path oficial = filho(perfil, ".infinitycraft-patentes");
			Path backup = filho(oficial, NOME_ANTERIOR);
			// A missing private folder means nothing was applied yet, so the original must be
			// present before the folder is created.
			if (!Files.exists(oficial, SEM_LINK)) {
				if (!tem(atual, SHA_ANTERIOR) && tem(novo, SHA_NOVO) && "aplicar".equals(acao))
					return "A correção já está instalada.";
				if (!tem(atual, SHA_ANTERIOR))
					throw new IOException("O arquivo original da revisão 2026.11.30.1 não foi encontrado.");
				Files.createDirectory(oficial);
			}
			// tryLock returns null when another process holds the lock; closing the resources
			// releases it on every exit.
			try (FileChannel canal = FileChannel.open(filho(oficial, "operacao.lock"), StandardOpenOption.CREATE,
					StandardOpenOption.WRITE, SEM_LINK); FileLock trava = canal.tryLock()) {
				if (trava == null)
					throw new IOException("O perfil já está em atualização.");
				// State is read again under the lock because it may have changed since the checks
				// above.
				boolean temAtual = tem(atual, SHA_ANTERIOR);
				boolean temNovo = tem(novo, SHA_NOVO);
				boolean temBackup = tem(backup, SHA_ANTERIOR);
				// An original both in place and in a second copy is ambiguous, so nothing is
				// moved.
				if (temAtual && (temNovo || temBackup))
					throw new IOException("Revise a pasta do modpack: há cópias conflitantes.");
				if ("reverter".equals(acao)) {
					if (temAtual)
						return "O arquivo anterior já está ativo.";
					if (!temBackup)
						throw new IOException("A cópia privada anterior não foi encontrada.");
					// A random name keeps a discarded jar from colliding with ones left by earlier
					// reversals.
					Path descartarNovo = filho(oficial, "revisao-r20-" + UUID.randomUUID() + ".jar");
					if (temNovo)
						mover(novo, descartarNovo);
					// If restoring fails, the replacement is moved back so that mods is not left
					// without either jar.
					try {
						mover(backup, atual);
					} catch (Exception erro) {
						if (temNovo)
							mover(descartarNovo, novo);
						throw erro;
					}
					if (!tem(atual, SHA_ANTERIOR))
						throw new IOException("A restauração não passou na verificação.");
					return "Arquivo anterior restaurado.";
				}
				if (temNovo)
					return "A correção já está instalada.";
				// With only the backup present, for example after the replacement was deleted,
				// apply installs it again without moving any original.
				if (!temAtual && !temBackup)
					throw new IOException("A revisão de origem não foi identificada.");
				// The resource is written and hashed in the private folder before any jar in mods
				// is touched.
				Path temporario = Files.createTempFile(oficial, "r20-", ".part");
				try (InputStream recurso = AtualizarPatentesAEDF1.class.getResourceAsStream("/" + NOME_NOVO)) {
					if (recurso == null)
						throw new IOException("A correção está ausente deste instalador.");
					Files.copy(recurso, temporario, StandardCopyOption.REPLACE_EXISTING);
					if (!tem(temporario, SHA_NOVO))
						throw new IOException("A correção não corresponde ao SHA-256 esperado.");
					// The original is moved out before the replacement is moved in, and it is
					// moved back if the second move fails.
					if (temAtual)
						mover(atual, backup);
					try {
						mover(temporario, novo);
					} catch (Exception erro) {
						if (temAtual)
							mover(backup, atual);
						throw erro;
					}
					if (!tem(novo, SHA_NOVO) || !tem(backup, SHA_ANTERIOR))
						throw new IOException("A troca não passou na verificação.");
				} finally {
					// After a successful move the temporary file is gone, so this only deletes
					// what a failed step left behind.
					Files.deleteIfExists(temporario);
				}
				return "Correção instalada. O arquivo anterior foi guardado na pasta do modpack.";
			}
		}
		throw new IOException("Selecione o perfil de A Era do Futuro 1 com a versão 2026.11.30.1 instalada.");
	}

	public static void main(String[] args) {
		boolean linhaDeComando = args.length > 0;
		try {
			if (linhaDeComando) {
				// Exactly three arguments are required, the third being a flag that confirms the
				// game is closed.
				if (args.length != 3 || !"--fechado".equals(args[2]))
					throw new IOException("Feche o Minecraft e o Technic. Use aplicar ou reverter, a pasta do modpack e --fechado.");
				System.out.println(run(args[0], Paths.get(args[1])));
				return;
			}
			Object[] opcoes = { "Instalar correção", "Restaurar arquivo anterior", "Cancelar" };
			int acao = JOptionPane.showOptionDialog(null,
					"Feche o Minecraft e o Technic antes de continuar. Você vai escolher a pasta do modpack AEDF1.",
					"Correção de patentes do AEDF1", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,
					opcoes, opcoes[0]);
			// showOptionDialog returns -1 when the dialog is closed and 2 for the cancel button;
			// both exit quietly.
			if (acao < 0 || acao > 1)
				return;
			JFileChooser seletor = new JFileChooser();
			seletor.setDialogTitle("Selecionar pasta do modpack AEDF1");
			seletor.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (seletor.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
				return;
			JOptionPane.showMessageDialog(null,
					run(acao == 0 ? "aplicar" : "reverter", seletor.getSelectedFile().toPath()),
					"Correção de patentes do AEDF1", JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception erro) {
			if (linhaDeComando)
				System.err.println(erro.getMessage());
			else
				JOptionPane.showMessageDialog(null, erro.getMessage(), "Correção de patentes do AEDF1",
						JOptionPane.ERROR_MESSAGE);
			// Any failure ends with exit status 1; success returns normally.
			System.exit(1);
		}
	}
}
