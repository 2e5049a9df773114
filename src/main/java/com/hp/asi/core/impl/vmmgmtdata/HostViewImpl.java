/*
 * Holds one host's id, name, ownership flag, multipath status and capacity figures, plus the
 * StorageArrayViewImpl objects behind it; ClusterViewImpl keeps a list of these. Capacities are
 * strings, stored and returned without parsing or checks.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.HostView;

import java.util.List;

/**
 * A vCenter host with its capacities and the storage arrays behind it.
 */
public class HostViewImpl implements HostView {

	private static final long serialVersionUID = 1L;

	private String hostId;
	private String name;
	/**
	 * Defaults to false until set; it is written through setIsCurrentOwner and read through
	 * isCurrentOwner.
	 */
	private boolean currentOwner;
	/**
	 * A free-form string; nothing here limits it to known status values.
	 */
	private String multiPathStatus;
	/**
	 * Total, used and free are independent strings; nothing keeps them consistent, so changing one
	 * leaves the others as they were.
	 */
	private String hostTotalCapacity;
	private String hostUsedCapacity;
	private String hostFreeCapacity;
	private String vmdk_rdm_provisioned;
	private String vmdk_rdm_used;
	private String storageProvisionedCapacity;
	private String storageAllocatedCapacity;
	private String storagePoolCapacity;
	/**
	 * Stored and returned by reference with no copy; null until set.
	 */
	private List<StorageArrayViewImpl> storageArrays;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCurrentOwner() {
		return currentOwner;
	}

	public void setIsCurrentOwner(boolean currentOwner) {
		this.currentOwner = currentOwner;
	}

	public String getMultiPathStatus() {
		return multiPathStatus;
	}

	public void setMultiPathStatus(String multiPathStatus) {
		this.multiPathStatus = multiPathStatus;
	}

	public String getHostTotalCapacity() {
		return hostTotalCapacity;
	}

	public void setHostTotalCapacity(String hostTotalCapacity) {
		this.hostTotalCapacity = hostTotalCapacity;
	}

	public String getHostUsedCapacity() {
		return hostUsedCapacity;
	}

	public void setHostUsedCapacity(String hostUsedCapacity) {
		this.hostUsedCapacity = hostUsedCapacity;
	}

	public String getHostFreeCapacity() {
		return hostFreeCapacity;
	}

	/**
	 * Spelled with a lower-case h, unlike the other setters; callers must use this exact name.
	 */
	public void sethostFreeCapacity(String hostFreeCapacity) {
		this.hostFreeCapacity = hostFreeCapacity;
	}

	/**
	 * The same underscore-spelled pair as in ClusterViewImpl, holding this host's own figures.
	 */
	public String getVmdk_rdm_provisioned() {
		return vmdk_rdm_provisioned;
	}

	public void setVmdk_rdm_provisioned(String vmdk_rdm_provisioned) {
		this.vmdk_rdm_provisioned = vmdk_rdm_provisioned;
	}

	public String getVmdk_rdm_used() {
		return vmdk_rdm_used;
	}

	public void setVmdk_rdm_used(String vmdk_rdm_used) {
		this.vmdk_rdm_used = vmdk_rdm_used;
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
}
