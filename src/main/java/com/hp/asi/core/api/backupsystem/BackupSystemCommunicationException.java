package com.hp.asi.core.api.backupsystem;

/**
 * Thrown when a backup system cannot be reached or does not answer.
 */
public class BackupSystemCommunicationException extends Exception {

	private static final long serialVersionUID = 1L;
}
