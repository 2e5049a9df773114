package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array disk presentation path.
 */
public enum ArrayDiskPresentationPathAttribute {
	ACCESS_MODE,
	ARRAY_CONTROLLER_NAME,
	ARRAY_PORT_NAME,
	ARRAY_PORT_IP_ADDRESS,
	ARRAY_PORT_OPERATIONAL_STATUS,
	ARRAY_PORT_CONNECTION_STATUS,
	ARRAY_PORT_SPEED,
	ARRAY_PORT_WWN,
	HOST_GROUP_NAME,
	HOST_MODE,
	HOST_PORT_WWN,
	LUN,
	PREFERRED_PATH;
}
