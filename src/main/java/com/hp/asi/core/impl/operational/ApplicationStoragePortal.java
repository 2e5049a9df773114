/*
 * Reads portal settings and the list of portal users from two files in the configuration
 * directory, which is resolved once when the class loads. Settings come from an XML properties
 * file that is loaded at most once and then cached, while the user list is reread from the roles
 * file on each call. Read failures are logged and not thrown to the caller, so lookups then see an
 * empty set or whatever was read before the failure.
 */
package com.hp.asi.core.impl.operational;

import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.util.LoggingHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.InvalidPropertiesFormatException;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This class gives the properties from the <code>config_storage_portal.xml</code> file and the roles from the 
 * <code>hp_roles.properties</code> file.
 */
public class ApplicationStoragePortal {

	private static final String STORAGE_PORTAL_XML = "config_storage_portal.xml";

	private static final String ROLES_FILE = "hp_roles.properties";
	
	private static final File CONFIG_STORAGE_PORTAL_FILE;

	/**
	 * Shared set that is refilled from the roles file on every getStoragePortalUsers call.
	 */
	private static Properties usersProperties = new Properties();

	public static final String STORAGE_PORTAL_PREFIX = "StorageAdministratorPortal";
	private static File CONFIG_DIR;
	static {
		// ConfigurationDirectory wins; otherwise the configuration folder under ProgramDirectory
		// is used. Both are read through ApplicationConfiguration, so {Name} references in them
		// are already expanded.
		String configDirProperty = ApplicationConfiguration.getProperty("ConfigurationDirectory");
		if (configDirProperty != null) {
			CONFIG_DIR = new File(configDirProperty);
		} else {
			File progDir = new File(ApplicationConfiguration.getProperty("ProgramDirectory"));
			CONFIG_DIR = new File(progDir, "configuration");
		}
		CONFIG_STORAGE_PORTAL_FILE = new File (CONFIG_DIR,STORAGE_PORTAL_XML);
	}

	/**
	 * Properties from <code>config_storage_portal.xml</code>
	 */
	private static Properties properties = null;
	
	private static synchronized Properties getProperties() {
		String title = "Error occurred while reading the properties from the " + CONFIG_STORAGE_PORTAL_FILE.getName() + " file"; 
		// The empty set is assigned before loading, so a missing or unreadable file is not
		// retried, and a file created later is not picked up by this cache.
		if (properties == null) {
			properties = new Properties();
			if(CONFIG_STORAGE_PORTAL_FILE.exists()){
				FileInputStream fileIn = null;
				BufferedInputStream bufIn = null;
				try {
					fileIn = new FileInputStream(CONFIG_STORAGE_PORTAL_FILE);
					bufIn = new BufferedInputStream(fileIn);
					properties.loadFromXML(bufIn);
					bufIn.close();
					fileIn.close();
				} catch (FileNotFoundException e) {
					LoggingHelper.logException(title, e);
				} catch (InvalidPropertiesFormatException e) {
					LoggingHelper.logException(title, e);
				} catch (IOException e) {
					LoggingHelper.logException(title, e);
				}
			}
		}
		return properties;
	}
	
	public static String getProperty(String key, String defaultValue) {
		return getProperties().getProperty(key, defaultValue);
	}
	public static String getProperty(String key) {
		return getProperties().getProperty(key);
	}
	
	public static StorageAdministratorType getAuthenticationCredentialType(){
		// Without an Authentication.CredentialType entry the ALL_VSPHERE_USERS value is used, and
		// the property string is mapped back to the enum.
		String authCredentialType = getProperty("Authentication.CredentialType",StorageAdministratorType.ALL_VSPHERE_USERS.getPropertyValue());
		return StorageAdministratorType.getFromPropertyValue(authCredentialType);
	}

	/**
	 * Reads the properties from the roleFile 
	 * 
	 * @throws IOException
	 */
	private static void fillProperties() throws IOException {
		// Cleared first, so a roles file that has disappeared yields an empty user list rather
		// than the previous one.
		usersProperties.clear();
		File usersFile = new File(CONFIG_DIR,ROLES_FILE);
		if (usersFile.exists()) {
			try (FileReader usersFileReader = new FileReader(usersFile)) {
				usersProperties.load(usersFileReader);
			}
		}
	}
	
	/**
	 * Reads the users from the roles file which is used for authentication
	 * 
	 * @return list of the registered users
	 */
	public static List<String> getStoragePortalUsers() {

		try {
			// On a read error the list holds whatever keys were loaded before the failure,
			// possibly none.
			fillProperties();
		} catch (IOException e) {
			String title = "error occurred while reading the " + ROLES_FILE + "file to retrieve the storage portal users.";
			LoggingHelper.logException(title, e);
		}
		
		List<String> users = new ArrayList<String>();
		// Only the keys of the roles file become user names; their values are not read here.
		Set<Object> usersSet = usersProperties.keySet();

		for (Object obj : usersSet) {
			users.add((String) obj);
		}
		return users;
	}

	

}
