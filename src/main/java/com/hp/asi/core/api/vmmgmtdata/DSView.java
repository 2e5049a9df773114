package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A datastore with its capacities and the storage arrays behind it, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface DSView extends Serializable {
}
