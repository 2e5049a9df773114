/*
 * Runs single installer actions against prepared inputs and checks the variables each one sets.
 * The registry test supplies entries through InstallFolder.registry. The RMV 2.4 test writes a
 * registry dump at a fixed Windows-style path and deletes it afterwards. The other tests place
 * export files, a config.json holding an encrypted database password, or data files in the
 * temporary folder, which also serves as $USER_INSTALL_DIR$ and, where set, $INSTALLED_LOCATION$.
 */
package com.hp.asi.migrationtool.utils.impl;

import com.hp.asi.core.util.EncryptDecryptForServer;
import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The installer's actions that find the old product and its exports, and the one that packages the data.
 */
class MigrationActionsTest {

	@TempDir
	Path dir;

	@Test
	void registryFallsBackToTheStorageModule() throws Exception {
		// Only the Wow6432Node uninstall key under the storage module's name is given, so the
		// action has to find the product there; it reports that key's UninstallString and
		// DisplayVersion.
		String key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"
				+ "HP Insight Control Storage Module for vCenter";
		InstallFolder.registry(key + "|UninstallString|REG_SZ|C:\\SI\\uninstall.exe", key + "|DisplayVersion|REG_SZ|7.2.1");
		InstallerProxy ip = InstallFolder.installer(dir);
		new P39_ReadWindowsRegistryKeys().install(ip);
		assertEquals("true C:\\SI\\uninstall.exe 7.2.1",
				ip.substitute("$PRODUCT_ALREADY_EXISTS$ $THIS_VERSION_UNINSTALL_CMD$ $PRODUCT_VERSION$"));
	}

	@Test
	void rmv24ValuesComeFromTheRegistryDump() throws Exception {
		String uninstall = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"
				+ "{6317FEF3-8861-47CF-A6C8-0B0774A6DAF4}";
		// the installer dumps the registry to this Windows path: here, a file of that name in the working folder
		Path dump = Paths.get("C:\\tmp\\ic4vc_tmp\\rmv24Registry.txt");
		// The dump has a key line followed by indented lines of name, type and value. It holds two
		// keys, so the results must be drawn from both of them.
		InstallFolder.write(dump, uninstall, "    DisplayVersion    REG_SZ    2.4.0", "    InstallSource    REG_SZ    C:\\rmv\\",
				"    UninstallString    REG_EXPAND_SZ    MsiExec.exe /X{6317FEF3-8861-47CF-A6C8-0B0774A6DAF4}",
				"HKEY_LOCAL_MACHINE\\SOFTWARE\\3PAR\\RMVMware", "    InstallDir    REG_SZ    C:\\3PAR\\RMV\\");
		InstallerProxy ip = InstallFolder.installer(dir);
		// The dump is deleted in finally because it sits in the working folder, not the temporary
		// one; a leftover file would feed later runs.
		try {
			new ReadRMV24RegistryValues().install(ip);
		} finally {
			Files.delete(dump);
		}
		// The uninstall key supplies the version, the uninstall folder and the command, with the
		// REG_EXPAND_SZ value taken as written; InstallDir from the second key supplies the
		// install folder.
		assertEquals("true|2.4.0|C:\\rmv\\|MsiExec.exe /X{6317FEF3-8861-47CF-A6C8-0B0774A6DAF4}|C:\\3PAR\\RMV\\",
				ip.substitute("$RMV24_REGISTRY_READ$|$RMV24_VERSION$|$RMV24_UNINSTALL_DIR$|$RMV24_UNINSTALL_CMD$|"
						+ "$RMV24_INSTALL_DIR$"));
	}

	@Test
	void exportsOfTheInstalledProductAreFound() throws Exception {
		Files.createFile(dir.resolve("export.si"));
		Files.createDirectory(dir.resolve("icvc"));
		InstallerProxy ip = InstallFolder.installer(dir);
		// With the product marked present and installed in the temporary folder, both checks find
		// export.si and icvc there and report that folder as their location.
		ip.setVariable("$PRODUCT_ALREADY_EXISTS$", "true");
		ip.setVariable("$INSTALLED_LOCATION$", dir.toString());
		new CheckIfStorageExportFileExists().install(ip);
		new CheckIfServerExportFolderExists().install(ip);
		assertEquals("true " + dir + " true " + dir, ip.substitute(
				"$EXPORT_FILE_EXISTS$ $STORAGE_EXPORT_LOCATION$ $SERVER_EXPORT_FOLDER_EXISTS$ $SERVER_EXPORT_LOCATION$"));
	}

	@Test
	void databaseCredentialsComeFromTheInstalledConfiguration() throws Exception {
		// The password is stored encrypted with EncryptDecryptForServer, so getting back the plain
		// text shows that RetrievePGCredentials decrypts it; the space inside it checks that it is
		// kept whole.
		Files.writeString(Files.createDirectory(dir.resolve("uim")).resolve("config.json"),
				"{\"private_config\": {\"db\": {\"port\": \"5432\", \"username\": \"pguser\", \"password\": \""
						+ EncryptDecryptForServer.encrypt("pg Secret") + "\"}}}");
		InstallerProxy ip = InstallFolder.installer(dir);
		ip.setVariable("$INSTALLED_LOCATION$", dir.toString());
		new RetrievePGCredentials().install(ip);
		assertEquals("5432 pguser pg Secret", ip.substitute("$PG_PORT$ $PG_USER$ $PG_PSWD$"));
	}

	@Test
	void liveExportFailedWithoutCredentials() throws Exception {
		InstallerProxy ip = InstallFolder.installer(dir);
		// With nothing in the folder, the action sets the variable to false.
		new CheckIfLiveExportSucceeded().install(ip);
		assertEquals("false", ip.substitute("$LIVE_EXPORT_SUCCEEDED$"));
	}

	@Test
	void unsupportedTypesAreListed() throws Exception {
		// Of the three types, the first two are reported unsupported and the third is not. The
		// list shows them in file order as XP and RMC, so a listed name can differ from the type
		// written in the row.
		InstallFolder.write(dir.resolve("aa_credentials.txt"), InstallFolder.credential(1, "P9", "P9000", "p9", "a"),
				InstallFolder.credential(2, "RMC", "RMC", "rmc", "a"), InstallFolder.credential(3, "P2000", "P2000", "p", "a"));
		InstallerProxy ip = InstallFolder.installer(dir);
		new CheckForEvaXPMsaG2RMC().install(ip);
		assertEquals("false true false true XP, RMC",
				ip.substitute("$EVA_PRESENT$ $XP_PRESENT$ $MSAG2_PRESENT$ $RMC_PRESENT$ $UNSUPPORTED_LIST$"));
	}

	@Test
	void exportZipHoldsTheDataFilesThatExist() throws Exception {
		// Three files are written, but only application.txt and aa_credentials.txt are zipped,
		// even though the other one exists too; InstallFolder.zipped returns the names sorted.
		Files.writeString(dir.resolve("application.txt"), "8.0\n");
		Files.writeString(dir.resolve("aa_credentials.txt"), "");
		Files.writeString(dir.resolve("entityObject.txt"), "");
		InstallerProxy ip = InstallFolder.installer(dir);
		new P21_CreateExportSiFile().install(ip);
		assertEquals("true [aa_credentials.txt, application.txt]",
				ip.substitute("$STORAGE_ZIP_CREATED$ ") + InstallFolder.zipped(dir));
	}
}
