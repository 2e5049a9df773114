package com.hp.asi.core.api.database;

import com.cytalia.ecosystem.common.api.enums.Status;
import com.hp.asi.core.api.database.enums.DatabaseType;
import com.hp.asi.core.api.host.Host;

import java.io.File;
import java.util.List;

/**
 * Abstraction of the detected database in the core.
 */
public interface Database {

	/**
	 * Executes the given script files under the current user and delivers their output.
	 * Supported parameters in the script files for replacement: %ROOT_PASSWORD%,
	 * %DB_ID%, %BACKUP_DESTINATION%, %DB_TYPE%. Parameter properties must be given
	 * as key/value pairs. If a requested parameter is not covered, it will be replaced
	 * with null. If a parameter is given which is not supported/needed by a script
	 * file, it will just be ignored.
	 * 
	 * @param scriptFiles		list of script files in accessible locations
	 * @param parameterList		list of the needed parameter replacement
	 * @return					delivered job stream output
	 * @throws ScriptFailedException
	 */
	String executeSQLScript(List<File> scriptFiles, List<String> parameterList) throws ScriptFailedException;
	
	/**
	 * Returns the ID of the database.
	 * 
	 * @return	database ID
	 */
	String getID();

	/**
	 * Returns the host where the database is running.
	 * 
	 * @return	host running the database
	 */
	Host getHost();

	/**
	 * Returns the database hostname, which needs to be used for outside communication.
	 * 
	 * @return	database hostname
	 */
	String getDBHostname();
	
	/**
	 * Returns the type of database.
	 * 
	 * @return	type of database
	 */
	DatabaseType getType();

	/**
	 * Get all the folders in the standard data locations. 
	 * Oracle::log_archive_dest_i for i=1..10;   mysql::datadir ; mssql:: sql_data_path
	 * 
	 * @return list of data locations
	 * @throws ScriptFailedException	data location not found because of failed script run
	 * @throws LocationException		data location not found because of other reasons
	 */
	List<String> getDataLocations() throws ScriptFailedException, LocationException;
	
	/**
	 * Get all the folders in the standard log locations. 
	 * oracle:: log_archive_dest_i for i=1..10 ; mssql:: disk_location
	 * 
	 * @return list of log locations
	 * @throws ScriptFailedException	log location not found because of failed script run
	 * @throws LocationException		log location not found because of other reasons
	 */
	List<String> getLogLocations() throws ScriptFailedException, LocationException;
	
	/**
	 * Get all the folders in the standard archive log locations. 
	 * 
	 * @return list of archive log locations
	 * @throws ScriptFailedException		archive location not found because of script run error
	 * @throws LocationException			archive location not found because of other reasons
	 */
	List<String> getArchiveLocations() throws ScriptFailedException, LocationException;
	
	/**
	 * Exports all the settings of the DB necessary for a successful functioning of the DB after import.
	 * This is Oracle specific, so other DB services can define this method as they desire.
	 * Needs to export information about the ORA Files, control Files, logs, archive log
	 * settings, DB name and ID, all the .ORA files to a temp folder, and
	 * return an ExportSettings object which needs to include information about
	 * the temp directory all the exports were placed in, and information about
	 * the ORA-files, DB name and ID, and type of DB.
	 * Keep in mind this needs to be done while the DB is on backup mode.
	 * 
	 * @param dest				destination name (a.k.a. target host name) - needs to be unique
	 * @return					ExportSettings object
	 * @throws ExportDBSettingsException	export settings not found because of error
	 * @throws UnsupportedOperationException	method not supported by target system
	 * @throws ScriptFailedException			script run to export settings failed
	 */
	ExportSettings exportDBSettings(String dest) throws UnsupportedOperationException, ScriptFailedException, ExportDBSettingsException;

	/**
	 * Starts the database service.
	 * 
	 * @return			status of the database after the start attempt
	 * @throws UnsupportedOperationException	method not supported by target system
	 * @throws StartFailedException				unable to start the service because of error
	 * @throws ScriptFailedException			unable to start the service because of script run failure
	 */
	Status start() throws UnsupportedOperationException, StartFailedException, ScriptFailedException;
	
	/**
	 * Stops the database service.
	 * 
	 * @return			status of the database after the stop attempt
	 * @throws UnsupportedOperationException	method not supported by target system
	 * @throws StopFailedException				unable to stop the service because of error
	 * @throws ScriptFailedException			unable to stop the service because of script run failure
	 */
	Status stop() throws UnsupportedOperationException, StopFailedException, ScriptFailedException;

	/**
	 * Puts the database into backup mode.
	 * 
	 * @return			status of the database after putting it into backup mode
	 * @throws UnsupportedOperationException	method not supported by target system
	 * @throws BackupModeOnFailedException		could not put database in backup mode because of error
	 * @throws ScriptFailedException			could not put database in backup mode because of script failure
	 */
	Status backupModeOn() throws UnsupportedOperationException, BackupModeOnFailedException, ScriptFailedException;

	/**
	 * Puts the database out of backup mode.
	 * 
	 * @return			status of the database after putting it out of backup mode
	 * @throws UnsupportedOperationException	method not supported by target system
	 * @throws BackupModeOffFailedException		could not put database out of backup mode because of error
	 * @throws ScriptFailedException			could not put database out of backup mode because of script failure
	 */
	Status backupModeOff() throws UnsupportedOperationException, BackupModeOffFailedException, ScriptFailedException;

	/**
	 * Cleans up the given settings and removes them from the target host.
	 * 
	 * @param settings	settings to remove
	 */
	void cleanUp(ExportSettings settings);

	/**
	 * Gets the status of the database, this being UP or DOWN.
	 * 
	 * @return database status
	 * @throws UnsupportedOperationException method not supported by target system
	 * @throws StatusFailedException         could not get database status because of error
	 * @throws ScriptFailedException         could not get database status because of script failure
	 */
	Status getStatus() throws UnsupportedOperationException, StatusFailedException, ScriptFailedException;

	/**
	 * Returns true if the export method is supported, false otherwise.
	 * 
	 * @return	true if export is supported by target system
	 */
	boolean supportsExport();
	
	/**
	 * Returns true if the start method is supported, false otherwise.
	 * 
	 * @return	true if start is supported by target system
	 */
	boolean supportsStart();
	
	/**
	 * Returns true if the stop method is supported, false otherwise.
	 * 
	 * @return	true if stop is supported by target system
	 */
	boolean supportsStop();

	/**
	 * Returns true if putting database in and out of backup mode is supported, false otherwise.
	 * 
	 * @return	true if backup mode setting is supported by target system
	 */
	boolean supportsBackupMode();

	/**
	 * Returns true if getting the DB status is supported, false otherwise.
	 * 
	 * @return true if getting DB status is supported by target system
	 */
	boolean supportsGetStatus();
	
	/**
	 * Cleans up the temporary database settings created on the host during
	 * deployment for database.
	 * 
	 * @throws DatabaseException Throws this exception if cleanup fails.
	 */
	void cleanUpDB() throws DatabaseException;
}
