package com.hp.asi.core.api.logging;

/**
 * Factory that provides the log of the application.
 */
public interface LogFactory {

	/**
	 * @return the log of the application
	 */
	Log getLog();
}
