package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array disk replica.
 */
public enum ArrayDiskReplicaAttribute {
	DISKID,
	REPLICANAME,
	REPLICAARRAYNAME,
	ARRAYNAME,
	REPLICATIONGROUP,
	REPLICASTATUS,
	REPLICATION_TYPE,
	REPLICATION_ROLE;
}
