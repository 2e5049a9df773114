package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;

/**
 * A datastore with its capacities and the storage arrays behind it, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface DSView extends Serializable {

	String getDatastoreId();

	String getDSName();

	String getVMTotalCapacity();

	String getDatastoreFreeCapacity();

	String getDatastoreUsedCapacity();

	String getVmdkProvisionedCapacity();

	String getVmdkUsedCapacity();

	String getStorageProvisionedCapacity();

	String getStorageAllocatedCapacity();

	String getStoragePoolCapacity();

	List<? extends StorageArrayView> getStorageArrays();
}
