package com.hp.asi.core.api.array.attributes;

/**
 * Attributes of an array replica group.
 */
public enum ArrayReplicaGroupAttribute {
	;
}
