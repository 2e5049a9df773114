package com.hp.asi.core.util;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.logging.LogFactory;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.impl.operational.FactoryAccess;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Adds entries to the log of the LogFactory registered in FactoryAccess.
 * Until a LogFactory is registered, entries are written to standard error.
 */
public class LoggingHelper {

	/** Property that turns on the trace (debug) logging of the configuration factory. */
	private static final String TRACE_PROPERTY = "Logging.trace";

	/**
	 * Logs an entry.
	 *
	 * @param severity the severity of the entry
	 * @param title a brief description
	 * @param description the full description
	 * @param debugInfo debug information, or null
	 */
	public static void log(Severity severity, String title, String description, String debugInfo) {
		log(severity, null, null, title, description, debugInfo);
	}

	/**
	 * Logs an entry about a resource on a host.
	 *
	 * @param severity the severity of the entry
	 * @param resource the resource the entry is about
	 * @param host the host the entry is about
	 * @param title a brief description
	 * @param description the full description
	 * @param debugInfo debug information, or null
	 */
	public static void log(Severity severity, String resource, String host, String title, String description,
			String debugInfo) {
		LogFactory logFactory = FactoryAccess.getInstance().getLogFactory();
		if (logFactory == null) {
			System.err.println(severity + ": " + title + ": " + description
					+ (debugInfo == null ? "" : "\n" + debugInfo));
		} else {
			logFactory.getLog().addEntry(severity, resource, host, title, description, debugInfo);
		}
	}

	/**
	 * Logs an exception as an error.
	 */
	public static void logException(String title, Exception e) {
		logThrowable(Severity.ERROR, title, e.toString(), e);
	}

	/**
	 * Logs an exception.
	 */
	public static void logException(Severity severity, String title, String description, Exception e) {
		logThrowable(severity, title, description, e);
	}

	/**
	 * Logs an error as an error.
	 */
	public static void logError(String title, Error e) {
		logThrowable(Severity.ERROR, title, e.toString(), e);
	}

	/**
	 * Logs a throwable as an error.
	 */
	public static void logThrowable(String title, Throwable t) {
		logThrowable(Severity.ERROR, title, t.toString(), t);
	}

	/**
	 * Logs a throwable, with its stack trace as the debug information.
	 */
	public static void logThrowable(Severity severity, String title, String description, Throwable t) {
		StringWriter stackTrace = new StringWriter();
		t.printStackTrace(new PrintWriter(stackTrace));
		log(severity, title, description, stackTrace.toString());
	}

	/**
	 * @return true if the property Logging.trace is true
	 */
	public static boolean isTraceEnabled() {
		return ApplicationConfiguration.getBooleanProperty(TRACE_PROPERTY, false);
	}
}
