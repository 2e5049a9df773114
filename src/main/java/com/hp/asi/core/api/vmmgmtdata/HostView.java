package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A vCenter host with its capacities, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface HostView extends Serializable {
}
