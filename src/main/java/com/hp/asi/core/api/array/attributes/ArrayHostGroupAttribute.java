package com.hp.asi.core.api.array.attributes;

/**
 * Attributes of an array host group.
 */
public enum ArrayHostGroupAttribute {
	HOST_GROUP_DOMAIN,
	PORT_WWNS;
}
