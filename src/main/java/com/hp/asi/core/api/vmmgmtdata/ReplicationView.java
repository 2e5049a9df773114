package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A replica of a storage disk, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface ReplicationView extends Serializable {

	String getDiskID();

	String getReplicaName();

	String getReplicaType();

	String getReplicaStatus();

	String getReplicaArrayName();

	String getReplicationGroup();

	String getArrayName();

	String getStoreID();

	String getStoreName();

	String getStoreType();
}
