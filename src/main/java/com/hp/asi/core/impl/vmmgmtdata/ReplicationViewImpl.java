/*
 * Holds one replica of a storage disk, with its type, status, group and array, together with the
 * source disk's array and the VM store on it, all as strings stored and returned unchanged.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.ReplicationView;

/**
 * A replica of a storage disk, with the VM store on the source disk.
 */
public class ReplicationViewImpl implements ReplicationView {

	private static final long serialVersionUID = 1L;

	/**
	 * The source disk's id; nothing here links it to a StorageDiskViewImpl.
	 */
	private String diskID;
	private String replicaName;
	private String replicaType;
	/**
	 * Free-form text, not a flag.
	 */
	private String replicaStatus;
	/**
	 * replicaArrayName and arrayName are separate fields; neither is checked against the other,
	 * and they may hold the same value.
	 */
	private String replicaArrayName;
	private String replicationGroup;
	private String arrayName;
	/**
	 * The store fields are set independently of the replica fields, and nothing here keeps them in
	 * step.
	 */
	private String storeID;
	private String storeName;
	private String storeType;

	public String getDiskID() {
		return diskID;
	}

	public void setDiskID(String diskID) {
		this.diskID = diskID;
	}

	public String getReplicaName() {
		return replicaName;
	}

	public void setReplicaName(String replicaName) {
		this.replicaName = replicaName;
	}

	public String getReplicaType() {
		return replicaType;
	}

	public void setReplicaType(String replicaType) {
		this.replicaType = replicaType;
	}

	public String getReplicaStatus() {
		return replicaStatus;
	}

	public void setReplicaStatus(String replicaStatus) {
		this.replicaStatus = replicaStatus;
	}

	public String getReplicaArrayName() {
		return replicaArrayName;
	}

	public void setReplicaArrayName(String replicaArrayName) {
		this.replicaArrayName = replicaArrayName;
	}

	public String getReplicationGroup() {
		return replicationGroup;
	}

	public void setReplicationGroup(String replicationGroup) {
		this.replicationGroup = replicationGroup;
	}

	public String getArrayName() {
		return arrayName;
	}

	public void setArrayName(String arrayName) {
		this.arrayName = arrayName;
	}

	public String getStoreID() {
		return storeID;
	}

	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
}
