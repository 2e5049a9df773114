/*
 * Describes one virtual machine or template as a mutable bean: its capacities and the storage
 * array views behind it. Identity is vmId alone, because equals and hashCode ignore every other
 * field. Two views of the same VM that differ in name, capacities or arrays therefore count as one
 * in hash-based collections.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.VMView;

import java.util.List;
import java.util.Objects;

/**
 * A virtual machine or template with its capacities and the storage arrays behind it.
 */
public class VMViewImpl implements VMView {

	private static final long serialVersionUID = 1L;

	private String vmId;
	private String name;
	private boolean template;
	private String vmProvisionedCapacity;
	private String vmUsedCapacity;
	private String vmdkRdmProvisionedCapacity;
	private String vmdkRdmUsedCapacity;
	/**
	 * The list of arrays is held by reference as given, not copied, and its element type is the
	 * implementation class rather than the interface.
	 */
	private List<StorageArrayViewImpl> storageArrays;

	public String getVMId() {
		return vmId;
	}

	public void setVMId(String vmId) {
		this.vmId = vmId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isTemplate() {
		return template;
	}

	public void setIsTemplate(boolean template) {
		this.template = template;
	}

	public String getVM_ProvisionedCapacity() {
		return vmProvisionedCapacity;
	}

	public void setVM_ProvisionedCapacity(String vmProvisionedCapacity) {
		this.vmProvisionedCapacity = vmProvisionedCapacity;
	}

	public String getVMUsedCapacity() {
		return vmUsedCapacity;
	}

	/**
	 * The setter uses Vm casing while the getter is getVMUsedCapacity, so the two do not share one
	 * spelling.
	 */
	public void setVmUsedCapacity(String vmUsedCapacity) {
		this.vmUsedCapacity = vmUsedCapacity;
	}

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

	public List<StorageArrayViewImpl> getStorageArrays() {
		return storageArrays;
	}

	public void setStorageArrays(List<StorageArrayViewImpl> storageArrays) {
		this.storageArrays = storageArrays;
	}

	/**
	 * Views of the same VM are equal; CfgFactoryImpl.getClusterVMs collects them in a set.
	 */
	@Override
	public boolean equals(Object otherObject) {
		// instanceof is false for null, so equals(null) returns false; Objects.equals makes two
		// views whose vmId is null compare equal.
		if (otherObject instanceof VMViewImpl) {
			return Objects.equals(((VMViewImpl) otherObject).vmId, vmId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// For a null vmId this gives 0, matching equals, so equal views hash alike; changing vmId
		// while a view sits in a hash set leaves it in the wrong bucket.
		return Objects.hashCode(vmId);
	}
}
