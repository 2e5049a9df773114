package com.hp.asi.core.impl.operational;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The one service that the tests share, started once as the README says: ServiceMain with a settings file that puts
 * the External Operations Provider on a free loopback port, names a copy of the sample inventory of stubs/inventory
 * (which a test may change) and the sample users of stubs/signin.
 */
public final class RunningService {

	private static Path programDirectory;
	private static int port;

	private RunningService() {
	}

	/**
	 * Starts the service if it is not running yet.
	 *
	 * @return its program directory
	 */
	public static synchronized Path start() throws IOException {
		if (programDirectory == null) {
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			programDirectory = Files.createTempDirectory("sis-service");
			Path settings = programDirectory.resolve("service.properties");
			Path inventory = Files.copy(Path.of("stubs/inventory/inventory.json"), programDirectory.resolve("inventory.json"));
			Files.writeString(settings, "ExternalOperationsProvider.port=" + port
					+ "\nExternalOperationsProvider.address=127.0.0.1\nInventory.file=" + inventory
					+ "\nSignIn.users=stubs/signin/vsphere-users.properties"
					+ "\nStorageAdministratorPortal.users=stubs/signin/portal-users.properties\n");
			System.setProperty("ProgramDirectory", programDirectory.toString());
			System.setProperty("DisablePropertiesReporting", "true");

			ServiceMain.main(new String[] { settings.toString() });
		}
		return programDirectory;
	}

	/**
	 * @return the port of the External Operations Provider
	 */
	public static int port() throws IOException {
		start();
		return port;
	}
}
