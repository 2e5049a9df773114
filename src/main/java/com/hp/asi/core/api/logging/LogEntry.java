package com.hp.asi.core.api.logging;

import com.hp.asi.core.api.common.Severity;

import java.util.Date;

/**
 * One entry of a log.
 */
public interface LogEntry {

	/**
	 * @return the identifier that finds this entry in its log
	 */
	String getIdentifier();

	/**
	 * @return the number of this entry in its log file
	 */
	long getEntryNumber();

	/**
	 * @return the severity of this entry
	 */
	Severity getSeverity();

	/**
	 * @return the resource the entry is about, or null
	 */
	String getResource();

	/**
	 * @return the time the entry was logged
	 */
	Date getTime();

	/**
	 * @return the host the entry is about, or null
	 */
	String getHost();

	/**
	 * @return a brief description of the entry
	 */
	String getTitle();

	/**
	 * @return the full description of the entry
	 */
	String getDescription();

	/**
	 * @return debug information for the entry, or null
	 */
	String getDebugInfo();

	/**
	 * @return the description in the local language, or null
	 */
	String getLocalizedDescription();

	/**
	 * @return the title in the local language, or null
	 */
	String getLocalizedTitle();

	/**
	 * @return the job that logged the entry, or null
	 */
	String getJobId();
}
