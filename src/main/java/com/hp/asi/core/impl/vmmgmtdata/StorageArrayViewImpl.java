/*
 * Holds one storage array's id, name, type and health as strings, the names of its peer-persistent
 * target arrays, and lists of its management servers and storage pools. Lists are kept by
 * reference: setters store the caller's list and getters return it, null until set.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;

import java.util.List;

/**
 * A storage array with its pools and management servers.
 */
public class StorageArrayViewImpl implements StorageArrayView {

	private static final long serialVersionUID = 1L;

	private String arrayId;
	private String arrayName;
	/**
	 * A string here, whereas PathViewImpl keeps an ArrayType enum; converting between the two is
	 * left to callers.
	 */
	private String arrayType;
	private String arrayHealth;
	private List<String> peerPersistentTargetArrays;
	/**
	 * Typed by the ManagementServerView and StoragePoolView interfaces, so any implementation
	 * fits, not only ManagementServerViewImpl.
	 */
	private List<ManagementServerView> managementServers;
	private List<StoragePoolView> storagePools;

	public String getArrayId() {
		return arrayId;
	}

	public void setArrayId(String arrayId) {
		this.arrayId = arrayId;
	}

	public String getArrayName() {
		return arrayName;
	}

	public void setArrayName(String arrayName) {
		this.arrayName = arrayName;
	}

	public String getArrayType() {
		return arrayType;
	}

	public void setArrayType(String arrayType) {
		this.arrayType = arrayType;
	}

	public String getArrayHealth() {
		return arrayHealth;
	}

	public void setArrayHealth(String arrayHealth) {
		this.arrayHealth = arrayHealth;
	}

	public List<String> getPeerPersistentTargetArrays() {
		return peerPersistentTargetArrays;
	}

	public void setPeerPersistentTargetArrays(List<String> peerPersistentTargetArrays) {
		this.peerPersistentTargetArrays = peerPersistentTargetArrays;
	}

	public List<ManagementServerView> getManagementServers() {
		return managementServers;
	}

	public void setManagementServers(List<ManagementServerView> managementServers) {
		this.managementServers = managementServers;
	}

	public List<StoragePoolView> getStoragePools() {
		return storagePools;
	}

	public void setStoragePools(List<StoragePoolView> storagePools) {
		this.storagePools = storagePools;
	}
}
