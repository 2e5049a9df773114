/*
 * Holds one storage disk's array-side details (id, name, type, group, emulation, RAID level, thin
 * provisioning, replication flag, capacities, pool and array) and VM-side details (store type,
 * datastore id and name, disk name, multipath policy, path count, total capacity, presentation
 * names and a path id) in one flat object. Everything is stored and returned as set, with no
 * parsing, no checks and no copies of lists.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;

import java.util.List;

/**
 * A storage disk (array volume) and the VM store on it.
 */
public class StorageDiskViewImpl implements StorageDiskView {

	private static final long serialVersionUID = 1L;

	private String storageDiskID;
	private String storageDiskName;
	private String storageDiskType;
	private String storageDiskGroup;
	private String storageEmulationType;
	private String storageRaidLevel;
	/**
	 * Both booleans default to false, so a disk never set reads as not thin-provisioned and not
	 * replicated.
	 */
	private boolean thinProvisioned;
	/**
	 * Read through isReplicationStatus; it is a flag, unlike replicaStatus in ReplicationViewImpl,
	 * which is text.
	 */
	private boolean replicationStatus;
	/**
	 * Allocated and requested capacities are separate strings; nothing here compares them or
	 * checks that they parse.
	 */
	private String storageAllocatedCapacity;
	private String storageRequestedCapacity;
	private String storagePoolName;
	/**
	 * Each disk holds its own pool capacity string; disks in the same pool are not kept in step.
	 */
	private String storagePoolCapacity;
	private String storagePoolDomainName;
	/**
	 * Clone disk names and, below, VM presentation names are lists kept by reference; the getters
	 * return the stored list itself, null until set.
	 */
	private List<String> cloneDiskNames;
	private String storageArrayIdentifier;
	private String storageArrayName;
	/**
	 * Array type is a string, as in StorageArrayViewImpl, not the ArrayType enum used by
	 * PathViewImpl.
	 */
	private String storageArrayType;
	private String vmStoreType;
	/**
	 * Datastore id and name are plain strings; nothing links them to a DSViewImpl with the same
	 * id.
	 */
	private String dataStoreID;
	private String dataStoreName;
	private String vmDiskName;
	private String vmMultipathPolicy;
	/**
	 * The number of paths is a string, so a count must be parsed by callers and may be null.
	 */
	private String vmNumberOfPaths;
	private String vmTotalCapacity;
	private List<String> vmPresentationNames;
	/**
	 * PathViewImpl also has a pathID string; nothing in these classes ties the two together.
	 */
	private String pathID;

	public String getStorageDiskID() {
		return storageDiskID;
	}

	public void setStorageDiskID(String storageDiskID) {
		this.storageDiskID = storageDiskID;
	}

	public String getStorageDiskName() {
		return storageDiskName;
	}

	public void setStorageDiskName(String storageDiskName) {
		this.storageDiskName = storageDiskName;
	}

	public String getStorageDiskType() {
		return storageDiskType;
	}

	public void setStorageDiskType(String storageDiskType) {
		this.storageDiskType = storageDiskType;
	}

	public String getStorageDiskGroup() {
		return storageDiskGroup;
	}

	public void setStorageDiskGroup(String storageDiskGroup) {
		this.storageDiskGroup = storageDiskGroup;
	}

	public String getStorageEmulationType() {
		return storageEmulationType;
	}

	public void setStorageEmulationType(String storageEmulationType) {
		this.storageEmulationType = storageEmulationType;
	}

	public String getStorageRaidLevel() {
		return storageRaidLevel;
	}

	public void setStorageRaidLevel(String storageRaidLevel) {
		this.storageRaidLevel = storageRaidLevel;
	}

	public boolean isThinProvisioned() {
		return thinProvisioned;
	}

	public void setThinProvisioned(boolean thinProvisioned) {
		this.thinProvisioned = thinProvisioned;
	}

	public boolean isReplicationStatus() {
		return replicationStatus;
	}

	public void setReplicationStatus(boolean replicationStatus) {
		this.replicationStatus = replicationStatus;
	}

	public String getStorageAllocatedCapacity() {
		return storageAllocatedCapacity;
	}

	public void setStorageAllocatedCapacity(String storageAllocatedCapacity) {
		this.storageAllocatedCapacity = storageAllocatedCapacity;
	}

	public String getStorageRequestedCapacity() {
		return storageRequestedCapacity;
	}

	public void setStorageRequestedCapacity(String storageRequestedCapacity) {
		this.storageRequestedCapacity = storageRequestedCapacity;
	}

	public String getStoragePoolName() {
		return storagePoolName;
	}

	public void setStoragePoolName(String storagePoolName) {
		this.storagePoolName = storagePoolName;
	}

	public String getStoragePoolCapacity() {
		return storagePoolCapacity;
	}

	public void setStoragePoolCapacity(String storagePoolCapacity) {
		this.storagePoolCapacity = storagePoolCapacity;
	}

	public String getStoragePoolDomainName() {
		return storagePoolDomainName;
	}

	public void setStoragePoolDomainName(String storagePoolDomainName) {
		this.storagePoolDomainName = storagePoolDomainName;
	}

	public List<String> getCloneDiskNames() {
		return cloneDiskNames;
	}

	public void setCloneDiskNames(List<String> cloneDiskNames) {
		this.cloneDiskNames = cloneDiskNames;
	}

	public String getStorageArrayIdentifier() {
		return storageArrayIdentifier;
	}

	public void setStorageArrayIdentifier(String storageArrayIdentifier) {
		this.storageArrayIdentifier = storageArrayIdentifier;
	}

	public String getStorageArrayName() {
		return storageArrayName;
	}

	public void setStorageArrayName(String storageArrayName) {
		this.storageArrayName = storageArrayName;
	}

	public String getStorageArrayType() {
		return storageArrayType;
	}

	public void setStorageArrayType(String storageArrayType) {
		this.storageArrayType = storageArrayType;
	}

	/**
	 * Under the JavaBeans Introspector the VM-prefixed getters name properties such as
	 * VMStoreType, keeping the capitals, not vmStoreType as the field is spelled.
	 */
	public String getVMStoreType() {
		return vmStoreType;
	}

	public void setVMStoreType(String vmStoreType) {
		this.vmStoreType = vmStoreType;
	}

	public String getDataStoreID() {
		return dataStoreID;
	}

	public void setDataStoreID(String dataStoreID) {
		this.dataStoreID = dataStoreID;
	}

	public String getDataStoreName() {
		return dataStoreName;
	}

	public void setDataStoreName(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	public String getVMDiskName() {
		return vmDiskName;
	}

	public void setVMDiskName(String vmDiskName) {
		this.vmDiskName = vmDiskName;
	}

	public String getVMMultipathPolicy() {
		return vmMultipathPolicy;
	}

	public void setVMMultipathPolicy(String vmMultipathPolicy) {
		this.vmMultipathPolicy = vmMultipathPolicy;
	}

	public String getVMNumberOfPaths() {
		return vmNumberOfPaths;
	}

	public void setVMNumberOfPaths(String vmNumberOfPaths) {
		this.vmNumberOfPaths = vmNumberOfPaths;
	}

	public String getVMTotalCapacity() {
		return vmTotalCapacity;
	}

	public void setVMTotalCapacity(String vmTotalCapacity) {
		this.vmTotalCapacity = vmTotalCapacity;
	}

	public List<String> getVMPresentationNames() {
		return vmPresentationNames;
	}

	public void setVMPresentationNames(List<String> vmPresentationNames) {
		this.vmPresentationNames = vmPresentationNames;
	}

	public String getPathID() {
		return pathID;
	}

	public void setPathID(String pathID) {
		this.pathID = pathID;
	}
}
