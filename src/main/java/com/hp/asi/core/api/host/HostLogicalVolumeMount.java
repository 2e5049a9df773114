package com.hp.asi.core.api.host;

import com.cytalia.ecosystem.common.api.enums.Status;

/**
 * Mount of the target host's logical volume.
 */
public interface HostLogicalVolumeMount {

	/**
	 * Gets the host on which this mount resides.
	 * 
	 * @return host
	 */
	Host getHost();
	
	/**
	 * Gets the logical volume on which this mount resides.
	 * 
	 * @return logical volume
	 */
	HostLogicalVolume getLogicalVolume();
	
	/**
	 * Returns the mount status, which is only used to show the current status (e.g. MOUNTED etc.) but not to mark
	 * mount as writable.
	 * @return the current status of the mount
	 * @throws HostCommunicationException  if something goes wrong when connecting to the host, e.g. disk already mounted.
	 */
	public Status getStatus() throws HostCommunicationException;
}
