package com.hp.asi.core.impl.operational;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The one service that the tests share, started once as the README says: ServiceMain with a settings file that puts
 * the External Operations Provider on a free loopback port, names a copy of the sample inventory of stubs/inventory
 * (which a test may change) and the sample users of stubs/signin. The tests begin once the first populate of the
 * cache, which the service starts, has completed, so that their own populates and counts are not mixed with it.
 */
public final class RunningService {

	private static Path programDirectory;
	private static int port;
	private static int registryPort;

	private RunningService() {
	}

	/**
	 * Starts the service if it is not running yet.
	 *
	 * @return its program directory
	 */
	public static synchronized Path start() throws IOException {
		// programDirectory doubles as the started flag. Being synchronized means two test classes
		// cannot start two services.
		if (programDirectory == null) {
			StringBuilder settings = new StringBuilder();
			// All three sockets are held open together, so the system cannot hand out the same
			// port twice. They are closed before the service binds the ports.
			try (ServerSocket free = new ServerSocket(0); ServerSocket registry = new ServerSocket(0);
					ServerSocket remoteObject = new ServerSocket(0)) {
				port = free.getLocalPort();
				registryPort = registry.getLocalPort();
				settings.append("ConfigurationRMIServer.registryPort=").append(registryPort)
						.append("\nConfigurationRMIServer.remoteObjectPort=").append(remoteObject.getLocalPort()).append('\n');
			}
			programDirectory = Files.createTempDirectory("sis-service");
			Path settingsFile = programDirectory.resolve("service.properties");
			// The sample is copied so that a test rewriting the inventory leaves stubs/inventory
			// unchanged.
			Path inventory = Files.copy(Path.of("stubs/inventory/inventory.json"), programDirectory.resolve("inventory.json"));
			Files.writeString(settingsFile, settings + "ExternalOperationsProvider.port=" + port
					+ "\nExternalOperationsProvider.address=127.0.0.1\nInventory.file=" + inventory
					+ "\nSignIn.users=stubs/signin/vsphere-users.properties"
					+ "\nStorageAdministratorPortal.users=stubs/signin/portal-users.properties\n");
			// Tests read logs and write configuration under this directory, so it is set before
			// the service starts.
			System.setProperty("ProgramDirectory", programDirectory.toString());
			System.setProperty("DisablePropertiesReporting", "true");

			ServiceMain.main(new String[] { settingsFile.toString() });
			// Waits at most 600 × 50 ms = 30 seconds. If the first populate has not completed by
			// then, start returns anyway.
			for (int i = 0; i < 600 && FactoryAccess.getInstance().getCachePopulateHelper().getPopulateInfo()
					.getLastPopulateCompletionTime() == null; i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// Keeps the interrupt flag; the loop goes on polling until its limit.
					Thread.currentThread().interrupt();
				}
			}
		}
		return programDirectory;
	}

	/**
	 * @return the port of the configuration server's RMI registry
	 */
	public static int registryPort() throws IOException {
		// Only the first call starts anything; later calls just return the ports already chosen.
		start();
		return registryPort;
	}

	/**
	 * @return the port of the External Operations Provider
	 */
	public static int port() throws IOException {
		start();
		return port;
	}
}
