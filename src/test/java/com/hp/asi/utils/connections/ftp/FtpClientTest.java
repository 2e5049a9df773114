/*
 * Runs FtpClient against the FTP server on the loopback host with the shared test user. Once for
 * the class, a setup step stores manifest.json in that user's folder through the commons-net
 * client that getFtpClient returns. The tests then download the file, read it as a string, and
 * check how failures are reported.
 */
package com.hp.asi.utils.connections.ftp;

import static com.hp.asi.utils.connections.LocalServers.HOST;
import static com.hp.asi.utils.connections.LocalServers.PASSWORD;
import static com.hp.asi.utils.connections.LocalServers.USER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FtpClientTest {

	private static final String MANIFEST = "{\"images\": []}";

	private static final String ROOT = "ftp://" + HOST + "/";

	private final FtpClient ftp = new FtpClient();

	@BeforeAll
	static void placeTheManifestInTheTestUsersFolder() throws Exception {
		FTPClient client = new FtpClient().getFtpClient(ROOT, USER, PASSWORD);
		try {
			// The stored file ends with a newline, which lets the tests compare download against
			// read.
			assertTrue(client.storeFile("manifest.json", new ByteArrayInputStream((MANIFEST + "\n").getBytes())));
		} finally {
			// The raw client is disconnected even if the upload fails.
			client.disconnect();
		}
	}

	@Test
	void aFileIsDownloadedAndRead() throws Exception {
		File downloaded = ftp.download(ROOT + "manifest.json", USER, PASSWORD);
		assertEquals("manifest.json", downloaded.getName());
		// download names the file after the remote file and puts it in a folder whose name starts
		// with vsaInstaller.
		assertTrue(downloaded.getParentFile().getName().startsWith("vsaInstaller"));
		assertEquals(MANIFEST + "\n", Files.readString(downloaded.toPath()));

		// read returns the content without the trailing newline that the downloaded file keeps.
		assertEquals(MANIFEST, ftp.read(ROOT + "manifest.json", USER, PASSWORD));
	}

	@Test
	void aMissingFileOrAWrongPasswordIsAnIOException() {
		// An absent file and a wrong password both surface as IOException; read behaves the same
		// for the absent file.
		assertThrows(IOException.class, () -> ftp.download(ROOT + "missing.json", USER, PASSWORD));
		assertThrows(IOException.class, () -> ftp.download(ROOT + "manifest.json", USER, "wrong"));
		assertThrows(IOException.class, () -> ftp.read(ROOT + "missing.json", USER, PASSWORD));
	}
}
