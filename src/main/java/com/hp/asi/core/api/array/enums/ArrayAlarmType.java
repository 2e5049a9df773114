package com.hp.asi.core.api.array.enums;

/**
 * Kinds of alarms raised for an array entity.
 */
public enum ArrayAlarmType {
	;
}
