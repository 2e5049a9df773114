package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A replica of a storage disk, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface ReplicationView extends Serializable {
}
