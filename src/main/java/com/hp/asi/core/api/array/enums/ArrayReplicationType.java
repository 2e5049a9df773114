package com.hp.asi.core.api.array.enums;

/**
 * Kinds of replication between array disks.
 */
public enum ArrayReplicationType {
	PEER_PERSISTENCE,
	SYNCHRONOUS_REMOTE_COPY;
}
