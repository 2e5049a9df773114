/*
 * Checks two ways an export can end up with no array credentials. The first test runs an empty
 * aa_credentials.txt through MigrateData and then CheckForEvaXPMsaG2RMC. The second has
 * DeleteUnsupportedEntries remove the only entry, which is unsupported. Each test reads its
 * results back from installer variables and from the rewritten files in its temporary folder.
 */
package com.hp.asi.migrationtool.utils.impl;

import com.zerog.ia.api.pub.InstallerProxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * An export without any array: an empty aa_credentials.txt, or one whose every entry is removed.
 */
class EmptyCredentialsTest {

	@TempDir
	Path dir;

	@Test
	void emptyCredentialsAreUpdatedAndHoldNothingUnsupported() throws Exception {
		Files.writeString(dir.resolve("application.txt"), "0.41\n");
		Files.writeString(dir.resolve("aa_credentials.txt"), "");
		InstallerProxy ip = InstallFolder.installer(dir);
		new MigrateData().install(ip);
		new CheckForEvaXPMsaG2RMC().install(ip);
		// One string holds every result, so a single assertion checks them all; the trailing space
		// before the closing quote is the empty unsupported list.
		assertEquals("true 8.0 false false false false ", ip.substitute("$IMPORT_RESULT$ ")
				+ Files.readString(dir.resolve("application.txt")).trim()
				+ ip.substitute(" $EVA_PRESENT$ $XP_PRESENT$ $MSAG2_PRESENT$ $RMC_PRESENT$ $UNSUPPORTED_LIST$"));
	}

	@Test
	void removingEveryEntryLeavesNoSubresources() throws Exception {
		InstallFolder.write(dir.resolve("aa_credentials.txt"), InstallFolder.credential(1, "EVA array", "EVA", "eva", "a"));
		InstallFolder.write(dir.resolve("entityObject.txt"), "1,\"EVA array\",,2013-01-01,12");
		InstallFolder.write(dir.resolve("storageAuthorization.txt"), "1,\"pool1\",\"READ\"");
		InstallerProxy ip = InstallFolder.installer(dir);
		new DeleteUnsupportedEntries().install(ip);
		assertEquals("The following unsupported platforms were detected:\n\u2022 HP EVA \"EVA array\"\n",
				ip.substitute("$IA_UNSUPPORTED_MSG$"));
		// Both files must exist and be empty: the credential is gone, and aa_subresources.txt is
		// left with no rows.
		assertEquals("", Files.readString(dir.resolve("aa_credentials.txt"))
				+ Files.readString(dir.resolve("aa_subresources.txt")));
	}
}
