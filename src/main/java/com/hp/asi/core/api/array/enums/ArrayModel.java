package com.hp.asi.core.api.array.enums;

/**
 * Array models.
 */
public enum ArrayModel {
	;
}
