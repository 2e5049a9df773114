package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;

/**
 * A storage disk (array volume) backing a VM store, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface StorageDiskView extends Serializable {

	String getStorageDiskID();

	String getStorageDiskName();

	String getStorageDiskType();

	String getStorageDiskGroup();

	String getStorageEmulationType();

	String getStorageRaidLevel();

	boolean isThinProvisioned();

	boolean isReplicationStatus();

	String getStorageAllocatedCapacity();

	String getStorageRequestedCapacity();

	String getStoragePoolName();

	String getStoragePoolCapacity();

	String getStoragePoolDomainName();

	List<String> getCloneDiskNames();

	String getStorageArrayIdentifier();

	String getStorageArrayName();

	String getStorageArrayType();

	String getVMStoreType();

	String getDataStoreID();

	String getDataStoreName();

	String getVMDiskName();

	String getVMMultipathPolicy();

	String getVMNumberOfPaths();

	String getVMTotalCapacity();

	List<String> getVMPresentationNames();

	String getPathID();
}
