package com.hp.asi.core.api.array.attributes;

/**
 * Attributes that can be queried on an array controller.
 */
public enum ArrayControllerAttribute {
	NAME
}
