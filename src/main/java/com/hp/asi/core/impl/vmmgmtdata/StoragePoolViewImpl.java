/*
 * Holds one storage pool's description behind the StoragePoolView interface as a mutable bean: its
 * identity, the array it belongs to, access, domain, provisioning flags, capacities, RAID data and
 * physical device type. Each setter stores its argument in one field and each getter returns that
 * field, with no check, conversion or copy. Strings and lists therefore stay null, and flags stay
 * false, until a setter runs, so callers must fill whatever they later read.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;

import java.util.List;

/**
 * A storage pool of an array, with its capacities and capabilities.
 */
public class StoragePoolViewImpl implements StoragePoolView {

	/**
	 * Serialization version of the class; if instances are serialized, data written under a
	 * different value will not deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String poolID;
	private String poolName;
	/**
	 * The owning array view is kept by reference exactly as passed to setPoolArray; nothing here
	 * links the array back to this pool.
	 */
	private StorageArrayView poolArray;
	private ArrayPoolAccess poolAccess;
	private String poolDomainName;
	/**
	 * Both flags default to false, so a pool whose flags were never set reads as supporting
	 * neither thin nor over provisioning.
	 */
	private boolean thinProvisioningSupport;
	private boolean overProvisioningSupport;
	/**
	 * The four capacities are strings stored unchanged, with no unit, format or arithmetic applied
	 * here; to compare or sum them, callers must parse them first.
	 */
	private String totalCapacity;
	private String usedCapacity;
	private String provisionedCapacity;
	private String availableCapacity;
	/**
	 * Both lists are held by reference as given, so changing a list after setting it changes what
	 * the getter returns; nothing ties the order or length of supportedRaidLevels to
	 * raidCapacities.
	 */
	private List<String> supportedRaidLevels;
	private List<String> raidCapacities;
	private String physicalDeviceType;

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID;
	}

	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	public StorageArrayView getPoolArray() {
		return poolArray;
	}

	public void setPoolArray(StorageArrayView poolArray) {
		this.poolArray = poolArray;
	}

	public ArrayPoolAccess getPoolAccess() {
		return poolAccess;
	}

	public void setPoolAccess(ArrayPoolAccess poolAccess) {
		this.poolAccess = poolAccess;
	}

	public String getPoolDomainName() {
		return poolDomainName;
	}

	public void setPoolDomainName(String poolDomainName) {
		this.poolDomainName = poolDomainName;
	}

	public boolean isThinProvisioningSupport() {
		return thinProvisioningSupport;
	}

	public void setThinProvisioningSupport(boolean thinProvisioningSupport) {
		this.thinProvisioningSupport = thinProvisioningSupport;
	}

	public boolean isOverProvisioningSupport() {
		return overProvisioningSupport;
	}

	public void setOverProvisioningSupport(boolean overProvisioningSupport) {
		this.overProvisioningSupport = overProvisioningSupport;
	}

	public String getTotalCapacity() {
		return totalCapacity;
	}

	public void setTotalCapacity(String totalCapacity) {
		this.totalCapacity = totalCapacity;
	}

	public String getUsedCapacity() {
		return usedCapacity;
	}

	public void setUsedCapacity(String usedCapacity) {
		this.usedCapacity = usedCapacity;
	}

	public String getProvisionedCapacity() {
		return provisionedCapacity;
	}

	public void setProvisionedCapacity(String provisionedCapacity) {
		this.provisionedCapacity = provisionedCapacity;
	}

	public String getAvailableCapacity() {
		return availableCapacity;
	}

	public void setAvailableCapacity(String availableCapacity) {
		this.availableCapacity = availableCapacity;
	}

	public List<String> getSupportedRaidLevels() {
		return supportedRaidLevels;
	}

	public void setSupportedRaidLevels(List<String> supportedRaidLevels) {
		this.supportedRaidLevels = supportedRaidLevels;
	}

	public List<String> getRaidCapacities() {
		return raidCapacities;
	}

	public void setRaidCapacities(List<String> raidCapacities) {
		this.raidCapacities = raidCapacities;
	}

	public String getPhysicalDeviceType() {
		return physicalDeviceType;
	}

	public void setPhysicalDeviceType(String physicalDeviceType) {
		this.physicalDeviceType = physicalDeviceType;
	}
}
