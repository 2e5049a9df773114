/*
 * Holds one adapter's host name, device name, device type and WWN as strings; setters store values
 * unchecked and getters return them unchanged.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.HBAView;

/**
 * A host bus adapter of a vCenter host.
 */
public class HBAViewImpl implements HBAView {

	private static final long serialVersionUID = 1L;

	private String hostName;
	private String deviceName;
	private String deviceType;
	/**
	 * Kept as given, with no check of the WWN's format or letter case.
	 */
	private String deviceWWN;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceWWN() {
		return deviceWWN;
	}

	public void setDeviceWWN(String deviceWWN) {
		this.deviceWWN = deviceWWN;
	}
}
