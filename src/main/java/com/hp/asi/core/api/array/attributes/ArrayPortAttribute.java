package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array port.
 */
public enum ArrayPortAttribute {
	PROTOCOL,
	IP_ADDRESS,
	CONNECTION_STATUS;
}
