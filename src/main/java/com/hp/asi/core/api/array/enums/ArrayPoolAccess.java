package com.hp.asi.core.api.array.enums;

/**
 * Access mode of an array storage pool.
 */
public enum ArrayPoolAccess {
	READ_ONLY,
	READ_WRITE;
}
