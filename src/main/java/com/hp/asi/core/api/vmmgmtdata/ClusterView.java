package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A vCenter cluster with its capacities, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface ClusterView extends Serializable {
}
