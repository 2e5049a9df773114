package com.hp.asi.core.api.array.enums;

/**
 * Storage protocols through which an array presents its disks.
 */
public enum ArrayProtocol {
	FC,
	ISCSI;
}
