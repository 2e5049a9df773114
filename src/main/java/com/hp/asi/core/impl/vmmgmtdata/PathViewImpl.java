/*
 * Holds one path from a host port to an array port: the path, disk and host ids, the host port and
 * group, the LUN, and the array's name, type, controller and port details. All values but
 * arrayType are strings, stored and returned as given, and nothing here checks that the host and
 * array sides match.
 */
package com.hp.asi.core.impl.vmmgmtdata;

import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.vmmgmtdata.PathView;

/**
 * A presentation path from a host port to an array port.
 */
public class PathViewImpl implements PathView {

	private static final long serialVersionUID = 1L;

	/**
	 * StorageDiskViewImpl also carries a pathID string; nothing in either class links the two, so
	 * any matching is up to the code that fills them.
	 */
	private String pathID;
	private String diskID;
	private String hostID;
	private String hostName;
	private String hostPortWWN;
	private String hostGroupName;
	private String hostMode;
	/**
	 * Active and preferred are strings, not booleans, so callers compare text; an unset value is
	 * null, not false.
	 */
	private String activePath;
	private String preferredPath;
	private String accessMode;
	/**
	 * The LUN number is a string; no range or numeric check is made.
	 */
	private String lunNumber;
	private String arrayName;
	/**
	 * The only enum-typed field: it holds an ArrayType value, whereas StorageArrayViewImpl keeps
	 * its array type as a plain string.
	 */
	private ArrayType arrayType;
	private String arrayControllerName;
	private String arrayPortName;
	/**
	 * Stored as given with no WWN format check, as is hostPortWWN.
	 */
	private String arrayPortWWN;
	private String arrayPortOpStatus;
	private String arrayPortConnectionStatus;
	/**
	 * Port speed and both port statuses are free-form strings with no unit or value set enforced
	 * here.
	 */
	private String arrayPortSpeed;

	public String getPathID() {
		return pathID;
	}

	public void setPathID(String pathID) {
		this.pathID = pathID;
	}

	public String getDiskID() {
		return diskID;
	}

	public void setDiskID(String diskID) {
		this.diskID = diskID;
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostPortWWN() {
		return hostPortWWN;
	}

	public void setHostPortWWN(String hostPortWWN) {
		this.hostPortWWN = hostPortWWN;
	}

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	public String getHostMode() {
		return hostMode;
	}

	public void setHostMode(String hostMode) {
		this.hostMode = hostMode;
	}

	public String getActivePath() {
		return activePath;
	}

	public void setActivePath(String activePath) {
		this.activePath = activePath;
	}

	public String getPreferredPath() {
		return preferredPath;
	}

	public void setPreferredPath(String preferredPath) {
		this.preferredPath = preferredPath;
	}

	public String getAccessMode() {
		return accessMode;
	}

	public void setAccessMode(String accessMode) {
		this.accessMode = accessMode;
	}

	public String getLunNumber() {
		return lunNumber;
	}

	public void setLunNumber(String lunNumber) {
		this.lunNumber = lunNumber;
	}

	public String getArrayName() {
		return arrayName;
	}

	public void setArrayName(String arrayName) {
		this.arrayName = arrayName;
	}

	public ArrayType getArrayType() {
		return arrayType;
	}

	public void setArrayType(ArrayType arrayType) {
		this.arrayType = arrayType;
	}

	public String getArrayControllerName() {
		return arrayControllerName;
	}

	public void setArrayControllerName(String arrayControllerName) {
		this.arrayControllerName = arrayControllerName;
	}

	public String getArrayPortName() {
		return arrayPortName;
	}

	public void setArrayPortName(String arrayPortName) {
		this.arrayPortName = arrayPortName;
	}

	public String getArrayPortWWN() {
		return arrayPortWWN;
	}

	public void setArrayPortWWN(String arrayPortWWN) {
		this.arrayPortWWN = arrayPortWWN;
	}

	public String getArrayPortOpStatus() {
		return arrayPortOpStatus;
	}

	public void setArrayPortOpStatus(String arrayPortOpStatus) {
		this.arrayPortOpStatus = arrayPortOpStatus;
	}

	public String getArrayPortConnectionStatus() {
		return arrayPortConnectionStatus;
	}

	public void setArrayPortConnectionStatus(String arrayPortConnectionStatus) {
		this.arrayPortConnectionStatus = arrayPortConnectionStatus;
	}

	public String getArrayPortSpeed() {
		return arrayPortSpeed;
	}

	public void setArrayPortSpeed(String arrayPortSpeed) {
		this.arrayPortSpeed = arrayPortSpeed;
	}
}
