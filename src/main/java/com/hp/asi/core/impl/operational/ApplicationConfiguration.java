/*
 * Holds process-wide configuration as static state: a Properties set, built on first use from the
 * JVM system properties or installed by initializeProperties, in which {Name} references are
 * expanded once when the set is built. Every getProperty variant reads through getProperties, so
 * callers see the expanded set. Name, version and user fields are plain static values that callers
 * set and read.
 */
package com.hp.asi.core.impl.operational;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ApplicationConfiguration {

	/**
	 * Null until the first lookup or initializeProperties; both paths are synchronized on the
	 * class.
	 */
	private static Properties properties = null;

	private static String fullApplicationName = null;
	private static String shortApplicationName = null;
	private static String prefixApplicationName = null;
	private static String applicationVersion = null;

	private static String serviceUserName = null;

	/*
	 * Replaces all property references of the form {Something} with the
	 * value of the Something property. This lets a property reference
	 * another property.
	 */
	private static Properties replaceReferences(Properties rawProperties) {
		// The raw set becomes the defaults of a new Properties, so expanded values are written
		// into the new object and the source set, system properties included, is left unchanged;
		// stringPropertyNames still lists the default keys.
		Properties properties = new Properties(rawProperties);
		printProperties(properties);
		for (String key : properties.stringPropertyNames()) {
			String value = properties.getProperty(key);
			// expanding is a stack of the key and each reference currently being substituted, and
			// expandedEnds holds where each substituted text ends; a reference already on the
			// stack is left as literal text, so a={a} or a cycle of references does not loop
			// forever.
			List<String> expanding = new ArrayList<String>();
			List<Integer> expandedEnds = new ArrayList<Integer>();
			expanding.add(key);
			expandedEnds.add(Integer.MAX_VALUE);
			for (int i = value.indexOf("{"); i >= 0; i = i >= 0 && i < value
					.length() ? value.indexOf("{", i) : -1) {
				int startIndex = i;
				int endIndex = value.indexOf("}", startIndex);
				// Pops substitutions whose inserted text lies wholly before the current brace; the
				// bottom entry ends at Integer.MAX_VALUE, so the key itself is never popped.
				while (expandedEnds.get(expandedEnds.size() - 1) <= startIndex) {
					expanding.remove(expanding.size() - 1);
					expandedEnds.remove(expandedEnds.size() - 1);
				}
				if (endIndex > startIndex) {
					String reference = value.substring(startIndex + 1,
							endIndex);
					String referencedValue = properties
							.getProperty(reference);
					if (referencedValue != null
							&& !expanding.contains(reference)) {
						// Example: a=x{b}, b={c}y, c=z. Expanding a gives x{c}y with b ending at
						// 4; the scan restarts at 1 and finds {c}, the shift is 1-3=-2 so b's end
						// becomes 2, and the result is xzy.
						int shift = referencedValue.length()
								- (endIndex + 1 - startIndex);
						for (int j = 1; j < expandedEnds.size(); j++) {
							expandedEnds.set(j, expandedEnds.get(j) + shift);
						}
						expanding.add(reference);
						expandedEnds.add(startIndex + referencedValue.length());
						value = value.substring(0, startIndex)
								+ referencedValue
								+ (endIndex + 1 < value.length() ? value
										.substring(endIndex + 1)
										: "");
						// Store the resolved value right away so later
						// lookups see it.
						properties.setProperty(key, value);
						// Rescanning from the start of the inserted text expands references nested
						// inside it.
						i = startIndex;
					} else {
						// Unknown or blocked references are skipped as literal text; a { with no
						// later } ends the scan of this value.
						i = endIndex;
					}
				} else {
					i = -1;
				}
			}
		}
		printProperties(properties);
		return properties;
	}

	private static void printProperties(Properties properties) {
		// Each key and value is printed to standard output before and after expansion unless the
		// system property DisablePropertiesReporting is true.
		if (!Boolean.getBoolean("DisablePropertiesReporting")) {
			for (String key : properties.stringPropertyNames()) {
				System.out.println(key + "=" + properties.getProperty(key));
			}
		}
	}

	private static synchronized Properties getProperties() {
		if (properties == null) {
			properties = replaceReferences(System.getProperties());
		}
		return properties;
	}

	/**
	 * Replaces any set loaded before; null installs an empty set, after which every lookup returns
	 * null or its default.
	 */
	public static synchronized void initializeProperties(
			Properties initializedProperties) {
		if (initializedProperties != null) {
			properties = replaceReferences(initializedProperties);
		} else {
			properties = new Properties();
		}
	}

	public static String getProperty(String key, String defaultValue) {
		return getProperties().getProperty(key, defaultValue);
	}

	public static String getProperty(String key) {
		return getProperties().getProperty(key);
	}

	/**
	 * Accepts true or false in any letter case; any other text is logged at information severity
	 * and the default is returned.
	 */
	public static boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		if (value == null) {
			return defaultValue;
		} else if (value.equalsIgnoreCase("true")) {
			return true;
		} else if (value.equalsIgnoreCase("false")) {
			return false;
		}
		String title = "Unexpected configuration value";
		String description = "Boolean property "
                + key
                + " was neither true nor false.  It was set to " 
                + value + ".";
		LoggingHelper.log(Severity.INFORMATION, title, description, null);
		return defaultValue;
	}

	public static String getFullApplicationName() {
		return fullApplicationName;
	}

	public static void setFullApplicationName(String fullApplicationName) {
		ApplicationConfiguration.fullApplicationName = fullApplicationName;
	}

	public static String getShortApplicationName() {
		return shortApplicationName;
	}

	public static void setShortApplicationName(String shortApplicationName) {
		ApplicationConfiguration.shortApplicationName = shortApplicationName;
	}

	public static String getPrefixApplicationName() {
		return prefixApplicationName;
	}

	public static void setPrefixApplicationName(String prefixApplicationName) {
		ApplicationConfiguration.prefixApplicationName = prefixApplicationName;
	}

	public static String getApplicationVersion() {
		return applicationVersion;
	}

	public static void setApplicationVersion(String applicationVersion) {
		ApplicationConfiguration.applicationVersion = applicationVersion;
	}

	public static void setServiceUserName(String serviceUserName) {
		ApplicationConfiguration.serviceUserName = serviceUserName;
	}

	public static String getServiceUserName() {
		return serviceUserName;
	}

}
