package com.hp.asi.core.api.array.enums;

/**
 * Kinds of array objects an alarm or change event refers to.
 */
public enum ObjectType {
	;
}
