package com.hp.asi.core.api.vmmgmtdata;

import com.hp.asi.core.api.array.enums.ArrayType;

import java.io.Serializable;

/**
 * A presentation path from a host port to an array port, as shown in the storage UI.
 * Travels over RMI (CfgFactory), hence Serializable.
 */
public interface PathView extends Serializable {

	String getPathID();

	String getDiskID();

	String getHostID();

	String getHostName();

	String getHostPortWWN();

	String getHostGroupName();

	String getHostMode();

	String getActivePath();

	String getPreferredPath();

	String getAccessMode();

	String getLunNumber();

	String getArrayName();

	ArrayType getArrayType();

	String getArrayControllerName();

	String getArrayPortName();

	String getArrayPortWWN();

	String getArrayPortOpStatus();

	String getArrayPortConnectionStatus();

	String getArrayPortSpeed();
}
