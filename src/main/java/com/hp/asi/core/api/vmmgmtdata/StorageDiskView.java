package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A storage disk (array volume) backing a VM store, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface StorageDiskView extends Serializable {
}
