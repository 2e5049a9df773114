/*
 * Holds a management server's name, URL and status as plain strings, stored and returned
 * unchanged.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;

/**
 * A management server of a storage array, active or passive.
 */
public class ManagementServerViewImpl implements ManagementServerView {

	private static final long serialVersionUID = 1L;

	private String serverName;
	/**
	 * Not parsed or checked as a URL.
	 */
	private String serverURL;
	/**
	 * Free-form; nothing here restricts it to active or passive.
	 */
	private String serverStatus;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getServerStatus() {
		return serverStatus;
	}

	public void setServerStatus(String serverStatus) {
		this.serverStatus = serverStatus;
	}
}
