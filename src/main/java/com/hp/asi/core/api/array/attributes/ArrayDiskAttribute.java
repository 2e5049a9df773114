package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array disk.
 */
public enum ArrayDiskAttribute {
	USED_CAPACITY,
	TOTAL_CAPACITY;
}
