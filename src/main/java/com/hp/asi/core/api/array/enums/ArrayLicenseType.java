package com.hp.asi.core.api.array.enums;

/**
 * Kinds of array licenses.
 */
public enum ArrayLicenseType {
	;
}
