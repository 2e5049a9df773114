/*
 * Holds one cluster's id and name, its hosts as HostViewImpl objects, and its capacity figures,
 * all capacities kept as strings exactly as set. The class only stores and returns values: no
 * parsing, no checks, and no copies of the host list.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.ClusterView;

import java.util.List;

/**
 * A vCenter cluster with its hosts and capacities.
 */
public class ClusterViewImpl implements ClusterView {

	/**
	 * Java serialization compares this value when reading a stored form back; changing it makes
	 * earlier forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String clusterId;
	private String clusterName;
	/**
	 * Kept by reference: the setter stores the caller's list and the getter returns that same
	 * list, so later changes by either side show through; null until set.
	 */
	private List<HostViewImpl> clusterHosts;
	/**
	 * Total, used and free are separate strings; nothing here checks that used plus free equals
	 * total or that they parse as numbers.
	 */
	private String clusterTotalCapacity;
	private String clusterUsedCapacity;
	private String clusterFreeCapacity;
	/**
	 * The two underscore-named fields have getters and setters with the same underscore spelling,
	 * such as getVmdk_rdm_provisioned.
	 */
	private String vmdk_rdm_provisioned;
	private String vmdk_rdm_used;
	private String storageProvisionedCapacity;
	private String storageAllocatedCapacity;
	private String storagePoolCapacity;

	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public List<HostViewImpl> getClusterHosts() {
		return clusterHosts;
	}

	public void setClusterHosts(List<HostViewImpl> clusterHosts) {
		this.clusterHosts = clusterHosts;
	}

	public String getClusterTotalCapacity() {
		return clusterTotalCapacity;
	}

	public void setClusterTotalCapacity(String clusterTotalCapacity) {
		this.clusterTotalCapacity = clusterTotalCapacity;
	}

	public String getClusterUsedCapacity() {
		return clusterUsedCapacity;
	}

	public void setClusterUsedCapacity(String clusterUsedCapacity) {
		this.clusterUsedCapacity = clusterUsedCapacity;
	}

	public String getClusterFreeCapacity() {
		return clusterFreeCapacity;
	}

	public void setClusterFreeCapacity(String clusterFreeCapacity) {
		this.clusterFreeCapacity = clusterFreeCapacity;
	}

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
}
