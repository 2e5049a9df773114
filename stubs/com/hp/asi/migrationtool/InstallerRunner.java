package com.hp.asi.migrationtool;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the InstallAnywhere installer's part in running the migration tool, as the installer cannot be
 * had here. Arguments of the form {@code NAME=value} set the variables that the installer sets from its command
 * line and its own steps ({@code USER_INSTALL_DIR}, {@code INSTALLED_LOCATION}, ...); the other arguments name
 * custom code actions of {@code com.hp.asi.migrationtool.utils.impl}, run in turn through
 * {@code install(InstallerProxy)}. Without names, all actions run in the installer's order. Each variable that
 * an action sets is printed.
 */
public class InstallerRunner {

	/** The actions in the order the installer runs them. */
	static final List<String> ACTIONS = List.of("P39_ReadWindowsRegistryKeys", "ReadRMV24RegistryValues",
			"CheckIfStorageExportFileExists", "CheckIfServerExportFolderExists", "RetrievePGCredentials",
			"CheckIfLiveExportSucceeded", "MigrateData", "CheckForEvaXPMsaG2RMC", "DeleteUnsupportedEntries",
			"P21_CreateExportSiFile");

	public static void main(String[] args) throws Exception {
		PrintingProxy ip = new PrintingProxy();
		List<String> actions = new ArrayList<>();
		for (String arg : args) {
			int equals = arg.indexOf('=');
			if (equals > 0) {
				ip.setVariable(arg.substring(0, equals), arg.substring(equals + 1));
			} else {
				actions.add(arg);
			}
		}
		ip.printing = true;
		// Only install is called; InstallAnywhere also asks getInstallStatusMessage during
		// installation and calls uninstall on removal.
		for (String action : actions.isEmpty() ? ACTIONS : actions) {
			System.out.println(action + ":");
			((CustomCodeAction) Class.forName("com.hp.asi.migrationtool.utils.impl." + action)
					.getDeclaredConstructor().newInstance()).install(ip);
		}
	}

	/** The installer's variables, printing each one that is set once the actions run. */
	private static class PrintingProxy extends InstallerProxy {

		private boolean printing;

		@Override
		public void setVariable(String name, Object value) {
			super.setVariable(name, value);
			if (printing) {
				System.out.println("    " + name + " = " + value);
			}
		}
	}
}
