package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array.
 */
public enum ArrayAttribute {
	IDENTIFIER,
	NAME,
	TYPE,
	MODEL,
	FIRMWARE_VERSION,
	IP_ADDRESS,
	OVERALL_HEALTH_STATUS,
	SUPPORTED_PROTOCOLS,
	SUPPORTED_CREATE_REPLICATION_TYPES,
	PEER_PERSISTENT_TARGET_ARRAYS;
}
