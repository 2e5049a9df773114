package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A storage array with its pools and management servers, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface StorageArrayView extends Serializable {
}
