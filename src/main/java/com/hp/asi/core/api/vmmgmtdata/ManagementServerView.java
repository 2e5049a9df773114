package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A management server of a storage array, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface ManagementServerView extends Serializable {

	String getServerName();

	String getServerURL();

	String getServerStatus();
}
