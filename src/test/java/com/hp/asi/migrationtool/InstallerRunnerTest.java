/*
 * Builds an export folder in a JUnit temp directory with InstallFolder helpers: registry entries
 * for the installed product, application version 0.2, credentials, entity objects, parameters and
 * storage authorizations. It then runs InstallerRunner.main with the two folders as arguments and
 * captures standard output. The assertions cover the printed installer variables and the rewritten
 * files: the version raised to 8.0, unsupported credentials and objects removed, new parameter
 * rows, subresources built from the authorizations, and the zip's entries.
 */
package com.hp.asi.migrationtool;

import com.hp.asi.migrationtool.utils.impl.InstallFolder;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The installer's run of all the migration tool's actions, in its order, on a live export of version 0.2.
 */
class InstallerRunnerTest {

	private static final String UNINSTALL_KEY =
			"HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";

	@Test
	void upgradesAnExportOfVersion02AndDropsTheUnsupportedArrays(@TempDir Path dir) throws Exception {
		Path tool = Files.createDirectory(dir.resolve("tool"));
		// getParent gives the folder holding icvc, and that folder is passed as
		// INSTALLED_LOCATION.
		Path installed = Files.createDirectories(dir.resolve("ov4vc/icvc")).getParent();
		InstallFolder.registry(UNINSTALL_KEY + "HP OneView for VMware vCenter|UninstallString|REG_SZ|uninstall.exe",
				UNINSTALL_KEY + "HP OneView for VMware vCenter|DisplayVersion|REG_SZ|7.4.1");
		Files.writeString(tool.resolve("application.txt"), "0.2\n");
		InstallFolder.write(tool.resolve("aa_credentials.txt"),
				InstallFolder.credential(1, "P2000 box", "P2000", "127.0.0.1", "msa2040"),
				InstallFolder.credential(2, "3PAR box", "3PAR", "3par.example", "3paradm"),
				InstallFolder.credential(3, "EVA array", "EVA", "EVA1", "admin"),
				InstallFolder.credential(4, "MSA box", "MSA", "msa.example", "manage"),
				InstallFolder.credential(5, "P2000 G3", "P2000", "127.0.0.1", "msag3"),
				InstallFolder.credential(6, "P2000 gone", "P2000", "::1%nosuchif", "manage"));
		InstallFolder.write(tool.resolve("entityObject.txt"), "1,\"P2000 box\",,2013-01-01,20",
				"2,\"3PAR box\",,2013-01-01,12", "3,\"EVA array\",,2013-01-01,14", "4,\"MSA box\",,2013-01-01,17",
				"5,\"XP box\",,2013-01-01,15");
		InstallFolder.write(tool.resolve("entityParameter.txt"), "1,\"Array Type\",1,0,1,\"HP_P10000\",,\"STRING\",46,2",
				"2,\"HostName\",1,0,1,\"host1\",,\"STRING\",48,1", "3,\"Serial\",1,0,1,\"XP1\",,\"STRING\",51,5",
				"4,\"Serial\",1,0,1,\"EVA1\",,\"STRING\",51,3");
		InstallFolder.write(tool.resolve("storageAuthorization.txt"), "1,\"pool1\",\"READ\"", "2,\"pool2\",\"FULL\"");

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped so the printed variables can be read. It is restored in finally
		// even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			InstallerRunner.main(new String[] {"USER_INSTALL_DIR=" + tool, "INSTALLED_LOCATION=" + installed});
		} finally {
			System.setOut(out);
		}

		String variables = printed.toString();
		// Each string only needs to appear somewhere in the output, and it is also used as its own
		// failure message.
		for (String set : List.of("$PRODUCT_ALREADY_EXISTS$ = true", "$SERVER_EXPORT_FOLDER_EXISTS$ = true",
				"$LIVE_EXPORT_SUCCEEDED$ = true", "$IMPORT_RESULT$ = true", "$UNSUPPORTED_LIST$ = EVA, MSA",
				"$MSAG3_PRESENT$ = true", "$STORAGE_ZIP_CREATED$ = true", "• HP P2000 MSA G3 \"P2000 G3\" at 127.0.0.1",
				"Unable to communicate with the following systems:\n• HP MSA \"P2000 gone\"")) {
			assertTrue(variables.contains(set), set);
		}
		// A variable can be printed more than once, so lastIndexOf takes the last printing, which
		// must be true.
		assertTrue(variables.substring(variables.lastIndexOf("$P2000_NOT_REACHABLE$")).startsWith(
				"$P2000_NOT_REACHABLE$ = true"), "the last P2000 does not answer");
		assertEquals("8.0", Files.readString(tool.resolve("application.txt")).trim());
		List<String> credentials = Files.readAllLines(tool.resolve("aa_credentials.txt"));
		// Of the six credentials only ids 1 and 2 are kept, and the second one ends in two empty
		// columns.
		assertEquals(2, credentials.size());
		assertTrue(credentials.get(0).startsWith("1,") && credentials.get(1).startsWith("2,"));
		assertTrue(credentials.get(1).endsWith("\"3paradm\",,"), "padded to 11 columns");
		// the MSA G2 object (4) is gone with its parameters, the XP object (5) with its own
		assertEquals(List.of("1,\"P2000 box\",,2013-01-01,12", "2,\"3PAR box\",,2013-01-01,12",
				"3,\"EVA array\",,2013-01-01,12"), Files.readAllLines(tool.resolve("entityObject.txt")));
		List<String> ids = new ArrayList<>();
		for (String parameter : Files.readAllLines(tool.resolve("entityParameter.txt"))) {
			ids.add(parameter.substring(0, parameter.indexOf(',')));
			assertTrue(!parameter.contains("HP_MSA") && !parameter.contains(",51,5"), parameter);
		}
		// Row 3 is gone and row 4 stays, while 5 and 6 are rows the run added.
		assertEquals(List.of("1", "2", "4", "5", "6"), ids, "the new Array Type rows take new ids");
		// READ becomes READ_ONLY and FULL stays. Each pool name is written twice, and the row id
		// is repeated in the last column.
		assertEquals(List.of("1,\"READ_ONLY\",\"pool1\",\"pool1\",STORAGE_POOL,1",
				"2,\"FULL\",\"pool2\",\"pool2\",STORAGE_POOL,2"), Files.readAllLines(tool.resolve("aa_subresources.txt")));
		// The zip holds exactly these four files.
		assertEquals(Set.of("application.txt", "aa_credentials.txt", "aa_relations.txt", "aa_subresources.txt"),
				InstallFolder.zipped(tool));
	}
}
