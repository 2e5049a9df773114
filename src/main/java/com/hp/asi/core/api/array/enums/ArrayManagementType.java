package com.hp.asi.core.api.array.enums;

/**
 * How an array is managed by an application.
 */
public enum ArrayManagementType {
	ACTIVE,
	PASSIVE,
	NA;
}
