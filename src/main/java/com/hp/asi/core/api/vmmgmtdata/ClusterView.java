package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;

/**
 * A vCenter cluster with its capacities, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface ClusterView extends Serializable {

	String getClusterId();

	String getClusterName();

	List<? extends HostView> getClusterHosts();

	String getClusterTotalCapacity();

	String getClusterUsedCapacity();

	String getClusterFreeCapacity();

	String getVmdk_rdm_provisioned();

	String getVmdk_rdm_used();

	String getStorageProvisionedCapacity();

	String getStorageAllocatedCapacity();

	String getStoragePoolCapacity();
}
