package com.hp.asi.core.api.backupsystem;

/**
 * Gives access to the backup systems (e.g. HP StoreOnce) known to the service.
 */
public interface BackupSystemFactory {

	/**
	 * @param identifier	identifier of the backup system
	 * @return the backup system, or null if unknown
	 */
	BackupSystem getBackupSystem(String identifier) throws BackupSystemCommunicationException;
}
