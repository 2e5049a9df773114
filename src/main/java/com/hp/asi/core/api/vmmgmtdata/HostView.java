package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter host with its capacities, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface HostView extends Serializable {

	String getHostId();

	String getName();

	boolean isCurrentOwner();

	String getMultiPathStatus();

	String getHostTotalCapacity();

	String getHostUsedCapacity();

	String getHostFreeCapacity();

	String getVmdk_rdm_provisioned();

	String getVmdk_rdm_used();

	String getStorageProvisionedCapacity();

	String getStorageAllocatedCapacity();

	String getStoragePoolCapacity();

	List<? extends StorageArrayView> getStorageArrays();
}
