package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;

/**
 * A host bus adapter of a vCenter host, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface HBAView extends Serializable {

	String getHostName();

	String getDeviceName();

	String getDeviceType();

	String getDeviceWWN();
}
