package com.hp.asi.core.api.common;

/**
 * Severity of a log entry.
 */
public enum Severity {
	INFORMATION,
	DEBUG,
	ERROR,
	WARNING,
	TRACE;

	/**
	 * Returns the type of this severity, as it is written to and read from the logs.
	 *
	 * @return the type of this severity
	 */
	public String getType() {
		return name();
	}
}
