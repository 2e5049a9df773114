package com.hp.asi.core.api.array.enums;

/**
 * Status of a replication pair of array disks.
 */
public enum ArrayReplicationStatus {
	;
}
