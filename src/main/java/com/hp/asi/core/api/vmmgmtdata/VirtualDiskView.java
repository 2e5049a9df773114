package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A virtual disk of a VM, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface VirtualDiskView extends Serializable {

	String getName();

	String getVMName();

	String getVMID();

	String getType();

	String getMode();

	String getPath();

	String getPhysicalDiskName();

	String getDatastoreName();

	String getDatastoreID();

	String getTotalSize();

	String getAllocatedSize();

	String getVMThPStatus();

	boolean isTemplate();
}
