package com.hp.asi.core.api.host;

import com.hp.asi.core.api.common.Application;
import com.hp.asi.core.api.host.enums.HostFileSystem;
import com.cytalia.ecosystem.common.api.enums.OperatingSystem;
import com.hp.asi.core.api.host.enums.HostVolumeGroupType;

import java.util.List;

/**
 * Host factory interface definition.
 */
public interface HostFactory {

	/**
	 * Returns the operating systems which are supported by the factory.
	 * 
	 * @return list of supported list of operating systems
	 */
	List<OperatingSystem> getSupportedSystems();
	
	/**
	 * Returns the managed host for given credentials.
	 * @param credentials credentials for host
	 * @param port port for host
	 * @param override set to true if cached credentials are to be ignored
	 * @return managed host information
	 * @throws HostCommunicationException 
	 */
	ManagedHost getManagedHost(String credentials, String port, String override) throws HostCommunicationException;

	/**
	 * Returns an instance of the requested host.
	 * 
	 * @param hostname	hostname of host to retrieve
	 * @return			instance of requested host
	 * @throws HostCommunicationException 
	 */
	Host getHost(String hostname) throws HostCommunicationException;

	/**
	 * Returns all hosts managed by the host factory.
	 * 
	 * @return list of hosts
	 * @throws HostCommunicationException 
	 */
	List<? extends Host> getHosts() throws HostCommunicationException;

	/**
	 * Returns the hostname for the physical host with the given credentials.
	 * 
	 * @param cred credentials for host
	 * @param port port for host
	 * @param override set to true if cached credentials are to be ignored
	 * @return hostname of the physical host
	 * @throws HostCommunicationException  exception when communicating with host
	 */
	String getPhysicalHostname(String cred, String port, String override) throws HostCommunicationException;	
	
	/**
	 * Specifies a logical volume belonging to a certain file system, which
	 * has as depending storage object the passed one and which has the mount point
	 * argument as mount point name or driver letter.
	 * 
	 * @param mountPoint	mount point name or driver letter
	 * @param fs			target system file system
	 * @param hostStorage	storage object (partition in Windows, vg in Linux) on which logical volume is located
	 * @param osSpecificID	OS specific logical volume ID ("local ID" method)
	 * @return 				specified host logical volume
	 */
	HostLogicalVolume specifyLogicalVolume(String mountPoint, HostFileSystem fs, HostStorage hostStorage, String osSpecificID);

	/**
	 * Specifies a host volume group based on its settings.
	 * 
	 * @param type				type of volume group to be specified
	 * @param volumeGroupName	name of volume group
	 * @param settings			volume group settings
	 * @return				Specifies a volume group by its settings
	 */
	HostVolumeGroup specifyVolumeGroupBySettings(HostVolumeGroupType type, String volumeGroupName, List<String> settings);

	/**
	 * Specifies a host volume group based on its type, name and disks belonging to
	 * group. The method "specifyVolumeGroupBySettings" is preferred, if settings relevent for cloning are known.
	 * 
	 * @param volumeGroupType		type of volume group to be specified
	 * @param volumeGroupName		name of volume group
	 * @param osSpecificIDs			used OS specific volume group IDs
	 * @param disks					disks on which volume group resides
	 *
	 * @return	 specified volume group
	 */
	HostVolumeGroup specifyVolumeGroupByDisks(HostVolumeGroupType volumeGroupType, String volumeGroupName, List<String> osSpecificIDs, List<HostDisk> disks);

	/**
	 * Specifies an host disk partition by ID and dev file name (Windows specific).
	 * 
	 * @param id			disk partition ID
	 * @param disk			disk on which current partition resides
	 * @return				specified host disk partition
	 */
	HostDiskPartition specifyDiskPartition(long id, HostDisk disk);

	
	/**
	 * Specifies abstract host disk.
	 * 
	 * @param diskName		name of disk as seen by host
	 * @param arrayIdentifier	array identifier for the LUN's belonging to the disk
	 * @return 					abstract host disk
	 */
	HostDisk specifyHostDisk(String diskName, String arrayIdentifier);
	
	
	/**
	 * Returns information about a version of an Application object located
	 * at the given installation folder of the physical host belonging to
	 * the agent.
	 * 
	 * @param application		application, which version is returned
	 * @return version ID
	 */
	String getApplicationVersion(Application application);
}
