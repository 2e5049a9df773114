/*
 * Holds one datastore's id and name, its capacity figures as unparsed strings, and the
 * StorageArrayViewImpl objects behind it. Equality and hashing depend on the datastore id alone,
 * so views built separately for the same datastore merge in hash-based collections.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.DSView;

import java.util.List;
import java.util.Objects;

/**
 * A datastore with its capacities and the storage arrays behind it.
 */
public class DSViewImpl implements DSView {

	private static final long serialVersionUID = 1L;

	/**
	 * The identity of the view: equals and hashCode read only this field, so changing it while the
	 * view sits in a HashSet or as a HashMap key leaves it in the wrong bucket.
	 */
	private String datastoreId;
	private String dsName;
	private String vmTotalCapacity;
	private String datastoreFreeCapacity;
	private String datastoreUsedCapacity;
	private String vmdkProvisionedCapacity;
	private String vmdkUsedCapacity;
	private String storageProvisionedCapacity;
	private String storageAllocatedCapacity;
	private String storagePoolCapacity;
	/**
	 * Stored and returned by reference, with no copy; null until set.
	 */
	private List<StorageArrayViewImpl> storageArrays;

	public String getDatastoreId() {
		return datastoreId;
	}

	public void setDatastoreId(String datastoreId) {
		this.datastoreId = datastoreId;
	}

	/**
	 * Under the JavaBeans Introspector this getter names the property DSName, not dsName, because
	 * the first two letters after get are capitals.
	 */
	public String getDSName() {
		return dsName;
	}

	public void setDSName(String dsName) {
		this.dsName = dsName;
	}

	public String getVMTotalCapacity() {
		return vmTotalCapacity;
	}

	public void setVMTotalCapacity(String vmTotalCapacity) {
		this.vmTotalCapacity = vmTotalCapacity;
	}

	public String getDatastoreFreeCapacity() {
		return datastoreFreeCapacity;
	}

	public void setDatastoreFreeCapacity(String datastoreFreeCapacity) {
		this.datastoreFreeCapacity = datastoreFreeCapacity;
	}

	public String getDatastoreUsedCapacity() {
		return datastoreUsedCapacity;
	}

	public void setDatastoreUsedCapacity(String datastoreUsedCapacity) {
		this.datastoreUsedCapacity = datastoreUsedCapacity;
	}

	public String getVmdkProvisionedCapacity() {
		return vmdkProvisionedCapacity;
	}

	public void setVmdkProvisionedCapacity(String vmdkProvisionedCapacity) {
		this.vmdkProvisionedCapacity = vmdkProvisionedCapacity;
	}

	public String getVmdkUsedCapacity() {
		return vmdkUsedCapacity;
	}

	public void setVmdkUsedCapacity(String vmdkUsedCapacity) {
		this.vmdkUsedCapacity = vmdkUsedCapacity;
	}

	public String getStorageProvisionedCapacity() {
		return storageProvisionedCapacity;
	}

	public void setStorageProvisionedCapacity(String storageProvisionedCapacity) {
		this.storageProvisionedCapacity = storageProvisionedCapacity;
	}

	public String getStorageAllocatedCapacity() {
		return storageAllocatedCapacity;
	}

	public void setStorageAllocatedCapacity(String storageAllocatedCapacity) {
		this.storageAllocatedCapacity = storageAllocatedCapacity;
	}

	public String getStoragePoolCapacity() {
		return storagePoolCapacity;
	}

	public void setStoragePoolCapacity(String storagePoolCapacity) {
		this.storagePoolCapacity = storagePoolCapacity;
	}

	public List<StorageArrayViewImpl> getStorageArrays() {
		return storageArrays;
	}

	public void setStorageArrays(List<StorageArrayViewImpl> storageArrays) {
		this.storageArrays = storageArrays;
	}

	/**
	 * Views of the same datastore are equal; CfgFactoryImpl.getClusterDatastores collects them in a set.
	 */
	@Override
	public boolean equals(Object otherObject) {
		// instanceof rejects null and other types, and accepts subclasses of DSViewImpl.
		if (otherObject instanceof DSViewImpl) {
			// Example: two views with id ds-1 but different names or capacities are equal, and a
			// set keeps only the first; two views with a null id are also equal, since
			// Objects.equals treats two nulls as equal.
			return Objects.equals(((DSViewImpl) otherObject).datastoreId, datastoreId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null id hashes to 0, and equal ids give equal hashes.
		return Objects.hashCode(datastoreId);
	}
}
