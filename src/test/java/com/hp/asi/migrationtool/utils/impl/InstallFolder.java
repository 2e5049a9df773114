package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.core.util.Encryptor;
import com.hp.asi.utils.connections.LocalServers;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

/**
 * The data files of an exported installation, as the migration tool finds them in its folder, and the Windows
 * registry that it reads.
 */
public final class InstallFolder {

	private InstallFolder() {
	}

	/** An installer whose $USER_INSTALL_DIR$, the migration tool's folder, is the given folder. */
	public static InstallerProxy installer(Path folder) {
		InstallerProxy ip = new InstallerProxy();
		ip.setVariable("$USER_INSTALL_DIR$", folder.toString());
		return ip;
	}

	/** Writes the lines to a file, each ended by CRLF, as the export writes them. */
	public static void write(Path file, String... lines) throws IOException {
		// No lines gives an empty file, not a lone CRLF.
		Files.writeString(file, lines.length == 0 ? "" : String.join("\r\n", lines) + "\r\n");
	}

	/**
	 * A row of aa_credentials.txt as the 0.4 export writes it: nine columns, the password encrypted with the
	 * test user's password.
	 */
	public static String credential(int id, String name, String type, String address, String user)
			throws GeneralSecurityException {
		// The password is the test user's, encrypted, so the SSH checks can log in to the loopback
		// sshd. Example for id 3: the seventh column is "SR3".
		return id + ",x,\"" + name + "\",\"" + Encryptor.getInstance().encrypt(LocalServers.PASSWORD) + "\",\"" + type
				+ "\",\"" + address + "\",\"SR" + id + "\",\"storage\",\"" + user + "\"";
	}

	/**
	 * Links the cmd.exe stand-in under the name the migration tool runs (PATH holds target/windows, see pom.xml)
	 * and gives it the registry entries, each {@code key|name|type|value}.
	 */
	public static void registry(String... entries) throws IOException {
		Path folder = Files.createDirectories(Paths.get("target", "windows"));
		// On a filesystem where backslash is not a separator, this is one file whose name is the
		// whole UNC path.
		Path link = folder.resolve("\\\\SISTEST\\C$\\Windows\\system32\\cmd.exe");
		// createSymbolicLink fails if the link already exists, which would break every call after
		// the first.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, Paths.get("stubs", "windows", "cmd.exe").toAbsolutePath());
		// Overwritten on each call: only the latest entries are visible.
		Files.write(folder.resolve("registry.txt"), List.of(entries));
	}

	/** The names of the entries of the folder's export.zip, in order. */
	public static Set<String> zipped(Path folder) throws IOException {
		// A TreeSet, so "in order" means sorted by name. Callers compare it with Set.of or with
		// its sorted toString.
		Set<String> names = new TreeSet<>();
		try (ZipFile zip = new ZipFile(folder.resolve("export.zip").toFile())) {
			zip.stream().forEach(entry -> names.add(entry.getName()));
		}
		return names;
	}
}
