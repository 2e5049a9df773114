/*
 * Carries one flattened row that links a VM to the storage behind one of its virtual disks: the
 * VM, the virtual disk and its datastore, the storage disk and array, and one host-to-array path
 * with its ports and LUN. It is a plain mutable bean in which each setter stores its argument in
 * one field and each getter returns it, with no validation. Unset strings stay null and unset
 * flags stay false. The VM fields live on each row, so rows that describe the same VM each hold
 * their own copy, and nothing here keeps them in step.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;

/**
 * One row of the VM to volume mapping: a VM's virtual disk with its storage disk and path.
 */
public class VMToVolumeViewImpl implements VMToVolumeView {

	/**
	 * Serialization version of the class; if instances are serialized, data written under a
	 * different value will not deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String vmId;
	private String vmName;
	/**
	 * The VM and VMDK/RDM capacities are strings stored exactly as set; this class applies no
	 * units and does no parsing.
	 */
	private String vmUsedCapacity;
	private String vmdkRdmProvisionedCapacity;
	private String vmdkRdmUsedCapacity;
	/**
	 * Both flags default to false; they are written through setIsTemplate and setIsCurrentOwner,
	 * not setTemplate and setCurrentOwner, so callers must use those exact names.
	 */
	private boolean template;
	private boolean currentOwner;
	/**
	 * The virtual disk fields use a lowercase v, while their accessors use an uppercase one, as in
	 * getVDiskName, so field and accessor names differ in case.
	 */
	private String vDiskName;
	private String vDiskType;
	private String vDiskPath;
	private String vDiskTotalSize;
	private String allocatedSize;
	private String datastoreName;
	private String datastoreID;
	/**
	 * vmThPStatus and vmStoreType are free strings; no set of allowed values is checked here.
	 */
	private String vmThPStatus;
	private String vmStoreType;
	/**
	 * The storage disk and array fields name the device behind the virtual disk; they are separate
	 * strings with no reference to an array view object, so nothing here keeps them consistent
	 * with other views.
	 */
	private String storageDiskName;
	private String storageDiskID;
	private String storageDiskType;
	private String storageArrayName;
	private String storageArrayType;
	/**
	 * The fields from pathID to lunNumber describe one host-to-array path; the WWNs, modes,
	 * preferred and active path and LUN are all stored as given, so a LUN is neither parsed nor
	 * range-checked.
	 */
	private String pathID;
	private String hostName;
	private String hostID;
	private String hostPortWWN;
	private String hostGroupName;
	private String hostMode;
	private String arrayPortWWN;
	private String arrayControllerName;
	private String arrayPortName;
	private String accessMode;
	private String preferredPath;
	private String activePath;
	private String lunNumber;

	public String getVmId() {
		return vmId;
	}

	public void setVmId(String vmId) {
		this.vmId = vmId;
	}

	/**
	 * The getter and setter use VMName casing while the field is vmName; callers of the interface
	 * must match the method names as written.
	 */
	public String getVMName() {
		return vmName;
	}

	public void setVMName(String vmName) {
		this.vmName = vmName;
	}

	public String getVMUsedCapacity() {
		return vmUsedCapacity;
	}

	public void setVMUsedCapacity(String vmUsedCapacity) {
		this.vmUsedCapacity = vmUsedCapacity;
	}

	/**
	 * The underscore in VMDK_RDM is part of the accessor names; the value is whatever string the
	 * setter last received.
	 */
	public String getVMDK_RDMProvisionedCapacity() {
		return vmdkRdmProvisionedCapacity;
	}

	public void setVMDK_RDMProvisionedCapacity(String vmdkRdmProvisionedCapacity) {
		this.vmdkRdmProvisionedCapacity = vmdkRdmProvisionedCapacity;
	}

	public String getVMDK_RDMUsedCapacity() {
		return vmdkRdmUsedCapacity;
	}

	public void setVMDK_RDMUsedCapacity(String vmdkRdmUsedCapacity) {
		this.vmdkRdmUsedCapacity = vmdkRdmUsedCapacity;
	}

	public boolean isTemplate() {
		return template;
	}

	/**
	 * The argument replaces the template flag outright; a row built without this call reports
	 * false from isTemplate.
	 */
	public void setIsTemplate(boolean template) {
		this.template = template;
	}

	public boolean isCurrentOwner() {
		return currentOwner;
	}

	public void setIsCurrentOwner(boolean currentOwner) {
		this.currentOwner = currentOwner;
	}

	public String getVDiskName() {
		return vDiskName;
	}

	public void setVDiskName(String vDiskName) {
		this.vDiskName = vDiskName;
	}

	public String getVDiskType() {
		return vDiskType;
	}

	public void setVDiskType(String vDiskType) {
		this.vDiskType = vDiskType;
	}

	public String getVDiskPath() {
		return vDiskPath;
	}

	public void setVDiskPath(String vDiskPath) {
		this.vDiskPath = vDiskPath;
	}

	public String getVDiskTotalSize() {
		return vDiskTotalSize;
	}

	public void setVDiskTotalSize(String vDiskTotalSize) {
		this.vDiskTotalSize = vDiskTotalSize;
	}

	public String getAllocatedSize() {
		return allocatedSize;
	}

	public void setAllocatedSize(String allocatedSize) {
		this.allocatedSize = allocatedSize;
	}

	public String getDatastoreName() {
		return datastoreName;
	}

	public void setDatastoreName(String datastoreName) {
		this.datastoreName = datastoreName;
	}

	public String getDatastoreID() {
		return datastoreID;
	}

	public void setDatastoreID(String datastoreID) {
		this.datastoreID = datastoreID;
	}

	public String getVMThPStatus() {
		return vmThPStatus;
	}

	public void setVMThPStatus(String vmThPStatus) {
		this.vmThPStatus = vmThPStatus;
	}

	public String getVMStoreType() {
		return vmStoreType;
	}

	public void setVMStoreType(String vmStoreType) {
		this.vmStoreType = vmStoreType;
	}

	public String getStorageDiskName() {
		return storageDiskName;
	}

	public void setStorageDiskName(String storageDiskName) {
		this.storageDiskName = storageDiskName;
	}

	public String getStorageDiskID() {
		return storageDiskID;
	}

	public void setStorageDiskID(String storageDiskID) {
		this.storageDiskID = storageDiskID;
	}

	public String getStorageDiskType() {
		return storageDiskType;
	}

	public void setStorageDiskType(String storageDiskType) {
		this.storageDiskType = storageDiskType;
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

	public String getPathID() {
		return pathID;
	}

	public void setPathID(String pathID) {
		this.pathID = pathID;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostPortWWN() {
		return hostPortWWN;
	}

	public void setHostPortWWN(String hostPortWWN) {
		this.hostPortWWN = hostPortWWN;
	}

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	public String getHostMode() {
		return hostMode;
	}

	public void setHostMode(String hostMode) {
		this.hostMode = hostMode;
	}

	public String getArrayPortWWN() {
		return arrayPortWWN;
	}

	public void setArrayPortWWN(String arrayPortWWN) {
		this.arrayPortWWN = arrayPortWWN;
	}

	public String getArrayControllerName() {
		return arrayControllerName;
	}

	public void setArrayControllerName(String arrayControllerName) {
		this.arrayControllerName = arrayControllerName;
	}

	public String getArrayPortName() {
		return arrayPortName;
	}

	public void setArrayPortName(String arrayPortName) {
		this.arrayPortName = arrayPortName;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public String getPreferredPath() {
		return preferredPath;
	}

	public void setPreferredPath(String preferredPath) {
		this.preferredPath = preferredPath;
	}

	public String getActivePath() {
		return activePath;
	}

	public void setActivePath(String activePath) {
		this.activePath = activePath;
	}

	public String getLunNumber() {
		return lunNumber;
	}

	public void setLunNumber(String lunNumber) {
		this.lunNumber = lunNumber;
	}
}
