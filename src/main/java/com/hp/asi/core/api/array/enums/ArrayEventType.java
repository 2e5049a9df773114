package com.hp.asi.core.api.array.enums;

/**
 * Kinds of array change events.
 */
public enum ArrayEventType {
	;
}
