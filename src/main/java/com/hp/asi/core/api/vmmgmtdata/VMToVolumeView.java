package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * One row of the VM to volume mapping: virtual disk, storage disk and path, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface VMToVolumeView extends Serializable {

	String getVmId();

	String getVMName();

	String getVMUsedCapacity();

	String getVMDK_RDMProvisionedCapacity();

	String getVMDK_RDMUsedCapacity();

	boolean isTemplate();

	boolean isCurrentOwner();

	String getVDiskName();

	String getVDiskType();

	String getVDiskPath();

	String getVDiskTotalSize();

	String getAllocatedSize();

	String getDatastoreName();

	String getDatastoreID();

	String getVMThPStatus();

	String getVMStoreType();

	String getStorageDiskName();

	String getStorageDiskID();

	String getStorageDiskType();

	String getStorageArrayName();

	String getStorageArrayType();

	String getPathID();

	String getHostName();

	String getHostID();

	String getHostPortWWN();

	String getHostGroupName();

	String getHostMode();

	String getArrayPortWWN();

	String getArrayControllerName();

	String getArrayPortName();

	String getAccessMode();

	String getPreferredPath();

	String getActivePath();

	String getLunNumber();
}
