package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array management server.
 */
public enum ArrayManagementServerAttribute {
	NAME,
	URL;
}
