package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * One row of the VM to volume mapping: virtual disk, storage disk and path, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface VMToVolumeView extends Serializable {
}
