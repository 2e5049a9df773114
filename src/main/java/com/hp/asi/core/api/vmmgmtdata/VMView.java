package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;

/**
 * A virtual machine with its capacities, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface VMView extends Serializable {

	String getVMId();

	String getName();

	boolean isTemplate();

	String getVM_ProvisionedCapacity();

	String getVMUsedCapacity();

	String getVMDK_RDMProvisionedCapacity();

	String getVMDK_RDMUsedCapacity();

	List<? extends StorageArrayView> getStorageArrays();
}
