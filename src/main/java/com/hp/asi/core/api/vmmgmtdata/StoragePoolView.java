package com.hp.asi.core.api.vmmgmtdata;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;

import java.io.Serializable;
import java.util.List;

/**
 * A storage pool of an array, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface StoragePoolView extends Serializable {

	/**
	 * Gets the identifier of this pool.
	 * @return the pool id
	 */
	String getPoolID();

	String getPoolName();

	StorageArrayView getPoolArray();

	ArrayPoolAccess getPoolAccess();

	String getPoolDomainName();

	boolean isThinProvisioningSupport();

	boolean isOverProvisioningSupport();

	String getTotalCapacity();

	String getUsedCapacity();

	String getProvisionedCapacity();

	String getAvailableCapacity();

	List<String> getSupportedRaidLevels();

	List<String> getRaidCapacities();

	String getPhysicalDeviceType();
}
