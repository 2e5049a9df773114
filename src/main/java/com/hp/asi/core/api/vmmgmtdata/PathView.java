package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A presentation path from a host port to an array port, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface PathView extends Serializable {
}
