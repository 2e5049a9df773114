/*
 * Describes one virtual disk of a VM as a plain mutable bean: its name, owning VM, store type,
 * mode, path, physical disk, datastore, sizes, vmThPStatus and template flag. Each setter stores
 * its argument unchanged and each getter returns it. Nothing validates or converts the strings,
 * and template is false until set.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;

/**
 * A virtual disk (VMDK) or raw device mapping (RDM) of a VM.
 */
public class VirtualDiskViewImpl implements VirtualDiskView {

	private static final long serialVersionUID = 1L;

	private String name;
	private String vmName;
	private String vmId;
	private String dsType;
	private String mode;
	private String path;
	private String physicalDiskName;
	private String datastoreName;
	private String datastoreID;
	/**
	 * Sizes are strings with no units or parsing, so comparing totalSize with allocatedSize needs
	 * the caller to parse both.
	 */
	private String totalSize;
	private String allocatedSize;
	private String vmThPStatus;
	private boolean template;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVMName() {
		return vmName;
	}

	public void setVMName(String vmName) {
		this.vmName = vmName;
	}

	/**
	 * The accessors spell the identifier VMID while the field is vmId.
	 */
	public String getVMID() {
		return vmId;
	}

	public void setVMID(String vmId) {
		this.vmId = vmId;
	}

	/**
	 * Gets the store type, "VMDK" or "RDM", as set by {@link #setDSType(String)}.
	 */
	public String getType() {
		// The field is dsType, read by getType and written by setDSType, so the pair does not
		// share a property name; any string is kept, not only VMDK or RDM.
		return dsType;
	}

	public void setDSType(String dsType) {
		this.dsType = dsType;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhysicalDiskName() {
		return physicalDiskName;
	}

	public void setPhysicalDiskName(String physicalDiskName) {
		this.physicalDiskName = physicalDiskName;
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

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getAllocatedSize() {
		return allocatedSize;
	}

	public void setAllocatedSize(String allocatedSize) {
		this.allocatedSize = allocatedSize;
	}

	public String getVMThPStatus() {
		return vmThPStatus;
	}

	public void setVMThPStatus(String vmThPStatus) {
		this.vmThPStatus = vmThPStatus;
	}

	public boolean isTemplate() {
		return template;
	}

	/**
	 * The template flag is written by setIsTemplate and read by isTemplate; callers must use these
	 * names.
	 */
	public void setIsTemplate(boolean template) {
		this.template = template;
	}
}
