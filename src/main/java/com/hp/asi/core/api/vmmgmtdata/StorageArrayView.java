package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;

/**
 * A storage array with its pools and management servers, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface StorageArrayView extends Serializable {

	String getArrayId();

	String getArrayName();

	String getArrayType();

	String getArrayHealth();

	List<String> getPeerPersistentTargetArrays();

	List<ManagementServerView> getManagementServers();

	List<StoragePoolView> getStoragePools();
}
