package com.hp.asi.utils.connections;

import com.hp.asi.core.util.ConfigInfoContainer;
import com.hp.asi.core.util.EncryptDecryptForServer;
import com.hp.asi.utils.connections.http.service.CentralServicesStandIn;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The loopback servers and the test user that .ci/servers sets up (sshd on 22 and 16022, vsftpd on 21), and
 * the one installation of the product that the tests share: a config.json whose web roots point at the
 * credential store and session stand-in.
 */
public final class LocalServers {
	public static final String HOST = "127.0.0.1";
	public static final String USER = "sistest";
	/**
	 * Must equal the test user's password on the loopback servers: credential rows encrypt it and
	 * the FTP and SSH tests log in with it.
	 */
	public static final String PASSWORD = "sis-Test-1";
	public static final String VCENTER_USER = "administrator@vsphere.local";
	public static final String VCENTER_PASSWORD = "vc Secret";

	private static Path installation;

	private LocalServers() {
	}

	/**
	 * Starts the stand-in and writes the installation's config.json, once: in the folder the service reads
	 * (ServerPlugin.ProgramDir) and in its uim folder, which the management code finds through install.dir.
	 *
	 * @return the installation folder
	 */
	public static synchronized Path installation() throws IOException {
		// synchronized with a null check: one installation for each JVM, shared by every test
		// class that asks.
		if (installation == null) {
			// Port 0 lets the server take any free port, and its root URL goes into the config.
			String root = new CentralServicesStandIn(0, Map.of(VCENTER_USER, VCENTER_PASSWORD)).getRoot();
			String config = "{\"private_config\": {\"web_roots\": {\"uim_root\": \"" + root + "\", \"credentials_root\": \""
					+ root + "\", \"db_root\": \"http://127.0.0.1:1/db\"}, \"vcenters\": [{\"ip\": \"127.0.0.1\", \"username\": \""
					+ VCENTER_USER + "\", \"password\": \"" + EncryptDecryptForServer.encrypt(VCENTER_PASSWORD) + "\"}]},"
					+ " \"public_config\": {\"about\": {\"build\": \"1234\", \"version\": \"8.0\"}}}";
			installation = Files.createTempDirectory("sis-install");
			Files.writeString(installation.resolve("config.json"), config);
			// The same config is written a second time, in uim, where the management code reads
			// it.
			Files.writeString(Files.createDirectory(installation.resolve("uim")).resolve("config.json"), config);
			// Both the system property and ConfigInfoContainer are set, because code reads the
			// location through either one.
			System.setProperty("install.dir", installation.toString());
			ConfigInfoContainer.getInstance().setInstallLocation(installation.toString());
		}
		return installation;
	}
}
