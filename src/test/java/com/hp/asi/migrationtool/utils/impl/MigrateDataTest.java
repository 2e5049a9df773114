/*
 * Drives MigrateData over export folders of several versions and checks $IMPORT_RESULT$ and the
 * rewritten data files. Each test writes its inputs into its own temporary folder, and migrate()
 * then runs the action with that folder as $USER_INSTALL_DIR$. The cases are an encrypted
 * export.si archive of version 0.4, a plain folder of version 0.1, the unrecognised version 0.6,
 * and a 0.5 update that cannot finish.
 */
package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.core.util.Encryptor;
import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The update of the exported data to version 8.0, through the chain of updates.
 */
class MigrateDataTest {

	@TempDir
	Path dir;

	/**
	 * Runs the migration once and returns the installer, so a test can read its variables or pass
	 * it on to later actions.
	 */
	private InstallerProxy migrate() throws Exception {
		InstallerProxy ip = InstallFolder.installer(dir);
		new MigrateData().install(ip);
		return ip;
	}

	@Test
	void exportFileOfVersion04IsUnpackedAndUpdated() throws Exception {
		// The export has one credential row but two entity objects and two Array Type parameters;
		// the rows with id 4 have no credential, and the assertions below expect only the id 1
		// rows to remain.
		Map<String, String> files = Map.of("application.txt", "0.4\n",
				"aa_credentials.txt", InstallFolder.credential(1, "P2000 box", "P2000", "p2000", "manage") + "\r\n",
				"entityObject.txt", "1,\"P2000 box\",,2013-01-01,12\n4,\"MSA box\",,2013-01-01,12\n",
				"entityParameter.txt", "1,\"Array Type\",1,0,1,\"HP_P2000\",,\"STRING\",46,1\n"
						+ "2,\"Array Type\",1,0,1,\"HP_MSA\",,\"STRING\",46,4\n");
		// The archive is written through the Encryptor's output stream with its entries under
		// Export/, so this test needs MigrateData to decrypt and unpack export.si before it
		// updates anything.
		try (ZipOutputStream zip = new ZipOutputStream(
				Encryptor.getInstance().encrypt(new FileOutputStream(dir.resolve("export.si").toFile())))) {
			for (Map.Entry<String, String> file : files.entrySet()) {
				zip.putNextEntry(new ZipEntry("Export/" + file.getKey()));
				zip.write(file.getValue().getBytes());
			}
		}
		assertEquals("true", migrate().substitute("$IMPORT_RESULT$"));
		assertEquals("8.0", Files.readString(dir.resolve("application.txt")).trim());
		// After the update the credential row gains two empty columns after the user name and
		// still ends with CRLF.
		assertTrue(Files.readString(dir.resolve("aa_credentials.txt")).endsWith("\"manage\",,\r\n"));
		assertEquals(List.of("1,\"P2000 box\",,2013-01-01,12"), Files.readAllLines(dir.resolve("entityObject.txt")));
		assertEquals(List.of("1,\"Array Type\",1,0,1,\"HP_P2000\",,\"STRING\",46,1"),
				Files.readAllLines(dir.resolve("entityParameter.txt")));
	}

	@Test
	void version01IsUpdatedFromTheStart() throws Exception {
		Files.writeString(dir.resolve("application.txt"), "0.1\n");
		InstallFolder.write(dir.resolve("aa_credentials.txt"), InstallFolder.credential(1, "EVA", "EVA", "eva", "a"));
		// The last column is 14 here, and the chain from 0.1 must rewrite it to 12.
		InstallFolder.write(dir.resolve("entityObject.txt"), "1,\"EVA\",,2013-01-01,14");
		InstallFolder.write(dir.resolve("entityParameter.txt"), "1,\"Serial\",1,0,1,\"S1\",,\"STRING\",51,1");
		assertEquals("true", migrate().substitute("$IMPORT_RESULT$"));
		assertEquals("8.0", Files.readString(dir.resolve("application.txt")).trim());
		assertEquals(List.of("1,\"EVA\",,2013-01-01,12"), Files.readAllLines(dir.resolve("entityObject.txt")));
	}

	@Test
	void unknownVersionLeavesTheDataAsItIs() throws Exception {
		// 0.6 is outside the update chain, so the result is false and application.txt keeps its
		// exact content, newline included.
		Files.writeString(dir.resolve("application.txt"), "0.6\n");
		assertEquals("false", migrate().substitute("$IMPORT_RESULT$"));
		assertEquals("0.6\n", Files.readString(dir.resolve("application.txt")));
	}

	@Test
	void failedUpdateRemovesTheDataButNotTheFolder() throws Exception {
		Files.writeString(dir.resolve("application.txt"), "0.5\n");
		InstallFolder.write(dir.resolve("entityObject.txt"), "1,\"EVA\",,2013-01-01,12");
		// without aa_credentials.txt, 0.5 cannot become 8.0
		InstallerProxy ip = migrate();
		// A failed update deletes every data file it found instead of leaving them half updated,
		// but it keeps the folder itself.
		assertFalse(Files.exists(dir.resolve("application.txt")) || Files.exists(dir.resolve("entityObject.txt")));
		assertTrue(Files.isDirectory(dir));
		// the installer goes on with the next actions, which find no data
		new DeleteUnsupportedEntries().install(ip);
		// Both variables read false: the migration's result, and the flag that
		// DeleteUnsupportedEntries sets when it finds no data.
		assertEquals("false false", ip.substitute("$IMPORT_RESULT$ $MSAG3_PRESENT$"));
	}
}
