package com.hp.asi.core.api.populate;

/**
 * The kinds of object a populate or refresh can be restricted to (see ArrayFactory.refresh).
 */
public enum PopulateObjectType {
	;
}
