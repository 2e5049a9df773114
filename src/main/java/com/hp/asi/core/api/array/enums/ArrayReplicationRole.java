package com.hp.asi.core.api.array.enums;

/**
 * Role of an array disk in a replication pair.
 */
public enum ArrayReplicationRole {
	PRIMARY;
}
