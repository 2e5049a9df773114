package com.hp.asi.core.api.array.attributes;

/**
 * Attributes of an array adaptive optimization configuration.
 */
public enum ArrayAOAttribute {
	;
}
