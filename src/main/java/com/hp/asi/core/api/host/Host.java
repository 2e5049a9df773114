package com.hp.asi.core.api.host;

import com.hp.asi.core.api.array.enums.ArrayProtocol;
import com.cytalia.ecosystem.common.api.enums.Status;
import com.hp.asi.core.api.common.WWN;
import com.hp.asi.core.api.host.enums.HostArchitecture;
import com.cytalia.ecosystem.common.api.enums.OperatingSystem;
import com.hp.asi.core.api.host.enums.HostVolumeGroupType;
import com.hp.asi.utils.connections.ssh.SSHResult;
import com.hp.asi.utils.connections.ssh.SSHTimedOutException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Abstraction of the target system.
 */
public interface Host {
	
	/**
	 * Gets the hostname of the target host.
	 * 
	 * @return target host name
	 */
	String getHostname();

	/**
	 * Returns true if the host is available, false otherwise.
	 * 
	 * @return	availability of the host
	 */
	boolean isAvailable();
	
	/**
	 * Returns the temporary directory of the host, which can be used to noninteractively
	 * upload/execute some scripts. The access to this dir should be possible by that
	 * user & pass pair, which will be added to target host credentials, and
	 * attempted to be connected to by SSH. This should also be a directory which
	 * needs to be writable, and should be executable.
	 * 
	 * @return a string representing the path to the tmp directory on the host in order to be writable, and used as temp dir
	 */
	String getTemporaryDirectory();
	
	/**
	 * Puts call context files into the temporary directory on the target host using the supplied username and password. 
	 * Once the files have been uploaded, this call will be used to execute those scripts.
	 * 
	 * @param files		list of files to put
	 * @param username	username for login to SSH
	 * @param password	password for login to SSH
	 * @throws HostCommunicationException	exception in putting files into host
	 */
	void putFiles(List<String> files, String username, String password) throws HostCommunicationException;

	/**
	 * Downloads files from the temporary directory on the target host using the supplied username and password. 
	 * 
	 * @param files		list of files to get
	 * @param username	username for login to SSH
	 * @param password	password for login to SSH
	 * @throws HostCommunicationException	exception when getting files from host
	 */
	void getFiles(List<String> files, String username, String password) throws HostCommunicationException;
	
	/**
	 * Removes files created during in the temporary directory on the target host using the supplied username. 
	 * 
	 * @param files files to remove
	 * @param username username for login to SSH
	 * 
	 * @throws HostCommunicationException	exception when removing files from host
	 */
	void removeFiles(List<String> files, String username) throws HostCommunicationException;
	
	/**
	 * Executes the given script files under the current user and delivers their output.
	 * Supported parameters in the script files for replacement: %ROOT_PASSWORD%,
	 * %DB_ID%,  %%BACKUP_DESTINATION%%, %%DB_TYPE%%. Parameter properties must be given
	 * as key/value pairs. If a requested parameter is not covered, it will be replaced
	 * with null. If a parameter is given which is not supported/needed by a script
	 * file, it will just be ignored.
	 * 
	 * @param scriptFiles		list of script files in accessible locations
	 * @param parameterList		list of the needed parameter replacement
	 * @return					delivered job stream output
	 * @throws HostCommunicationException
	 */
	String runScript(List<File> scriptFiles, String parameterList) throws HostCommunicationException;

	/**
	 * Executes the given script files under the current user and delivers their output.
	 * 
	 * @param scriptFiles		list of script files in accessible locations
	 * @param parameterList		list of the needed parameter replacement
	 * @param sshTimeout		ssh timeout
	 * @return					result of the SSH execution
	 * @throws HostCommunicationException
	 * @throws SSHTimedOutException
	 */
	SSHResult runScript(List<File> scriptFiles, String parameterList, long sshTimeout) throws HostCommunicationException, SSHTimedOutException;
	
	/**
	 * Executes the given script files under the credential user and delivers their output.
	 * Supported parameters in the script files for replacement: %ROOT_PASSWORD%,
	 * %DB_ID%,  %%BACKUP_DESTINATION%%, %%DB_TYPE%%. Parameter properties must be given
	 * as key/value pairs. If a requested parameter is not covered, it will be replaced
	 * with null. If a parameter is given which is not supported/needed by a script
	 * file, it will just be ignored.
	 * 
	 * @param scriptFiles		list of script files in accessible locations
	 * @param parameterList		list of the needed parameter replacement
	 * @param username			username for login to SSH
	 * @param password			password for login to SSH
	 * @return					delivered job stream output
	 * @throws HostCommunicationException
	 */
	String runScript(List<File> scriptFiles, String parameterList, String username, String password) throws HostCommunicationException;

	/**
	 * Executes the given script files under the credential user and delivers their output.
	 * Supported parameters in the script files for replacement: %ROOT_PASSWORD%,
	 * %DB_ID%,  %%BACKUP_DESTINATION%%, %%DB_TYPE%%. Parameter properties must be given
	 * as key/value pairs. If a requested parameter is not covered, it will be replaced
	 * with null. If a parameter is given which is not supported/needed by a script
	 * file, it will just be ignored.
	 * 
	 * @param scriptFiles		list of script files in accessible locations
	 * @param parameterList		list of the needed parameter replacement
	 * @param username			username for login to SSH
	 * @param password			password for login to SSH
	 * @param sshTimeout		ssh timeout
	 * @return					result of the SSH execution
	 * @throws HostCommunicationException
	 * @throws SSHTimedOutException
	 */
	SSHResult runScript(List<File> scriptFiles, String parameterList, String username, String password, long sshTimeout) throws HostCommunicationException, SSHTimedOutException;
	
	/**
	 * Returns the operating system type of the target host.
	 * 
	 * @return used OS
	 */
	OperatingSystem getOStype();
	
	/**
	 * Returns all the Fibre Channel WWNs found for the host.
	 * 
	 * @return list of attached Fibre Channel WWNs
	 * @throws HostCommunicationException 
	 */
	List<WWN> getFCWWNs() throws HostCommunicationException;
	
	/**
	 * Returns all mounted logical volumes on the target host.
	 * 
	 * @return list of mounted logical volumes
	 * @throws HostCommunicationException 
	 */
	List<? extends HostLogicalVolumeMount> getLogicalVolumeMounts() throws HostCommunicationException;
	
	/**
	 * Returns the mounted logical volumes on the target host which are residing
	 * on the volume groups referenced by the volume group IDs.
	 * 
	 * @param volumeGroups	the volume groups to be considered
	 * @return list of mounted logical volumes
	 * @throws HostCommunicationException 
	 */
	List<? extends HostLogicalVolumeMount> getLogicalVolumeMounts(List<String> volumeGroups) throws HostCommunicationException;
	
	/**
	 * Returns the array connections.
	 * 
	 * @return list of the host's array connections
	 * @throws HostCommunicationException 
	 */
	List<? extends HostArrayConnection> getArrayConnections() throws HostCommunicationException;
	
	/**
	 * Returns the host array connection for the array with given identifier, 
	 * or returns null if no such array exists.
	 * 
	 * @param arrayID array ID for which the array connection is found
	 * @return array connection for the given array
	 * @throws HostCommunicationException 
	 */
	HostArrayConnection getArrayConnnection(String arrayID) throws HostCommunicationException;
	
	/**
	 * Returns true if the volume group type is supported, false otherwise.
	 * 
	 * @param volumeGroupType	requested volume group type
	 * @return	true if volume group supported, false otherwise
	 */
	boolean supportsVolumeGroupType(HostVolumeGroupType volumeGroupType);

	/**
	 * Mounts the logical volumes.
	 * 
	 * @param volumes	logical volumes to be mounted
	 * @return			list of mounted logical volumes
	 * @throws MountException 			Throws this exception if mounting fails in the host
	 * @throws HostCommunicationException 
	 * @throws NotFoundException 
	 */
	List<? extends HostLogicalVolumeMount> mount(List<? extends HostLogicalVolume> volumes) throws MountException, HostCommunicationException, NotFoundException;
	
	/**
	 * Dismounts the logical volumes.
	 * 
	 * @param mounts	logical volumes to be dismounted
	 * @throws DismountException	Throws this exception if dismounting fails in the host
	 * @throws HostCommunicationException 
	 * @throws NotFoundException 
	 */
	void dismount(List<? extends HostLogicalVolumeMount> mounts) throws DismountException, HostCommunicationException, NotFoundException;

	/**
	 * Gets a reference to the associated HostFactory (for accessing other methods
	 * using a HostFactory).
	 * 
	 * @return host factory
	 */
	HostFactory getHostFactory();

	/**
	 * Returns the CPU architecture of the host.
	 * 
	 * @return architecture of host
	 * @throws HostCommunicationException 
	 */
	HostArchitecture getArchitecture() throws HostCommunicationException;
	
	/**
	 * Triggers a SCSI bus rescan on the host for the given protocol.
	 * 
	 * @param protocol	selected protcol for the rescan
	 * @throws HostCommunicationException	if communication with the host fails
	 * @throws UnsupportedOperationException	if the rescan is not supported by the host
	 */
	void rescan(ArrayProtocol protocol) throws HostCommunicationException;
		
	/**
	 * Returns the mount status for each provided logical volume mount object.
	 * @param volumeMounts the volume mounts whose status will be returned
	 * @return a Map with volume mount objects as keys and their status as values
	 * @throws HostCommunicationException  if something goes wrong when connecting to the host
	 */
	Map<? extends HostLogicalVolumeMount, Status> getMountStatus(List<? extends HostLogicalVolumeMount> volumeMounts) throws HostCommunicationException;
	
	/**
	 * Removes the given disks from the host.
	 * @param disks the disks to clean up
	 * @throws HostCommunicationException  if something goes wrong when connecting to the host
	 */
	void cleanupDisks(List<? extends HostDisk> disks) throws HostCommunicationException;
}
