package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a datastore (see VDatastore.getAttributes).
 */
public enum VDatastoreAttribute {
	DATASTORENAME,
	CAPACITY,
	FREESPACE,
	USEDSPACE
}
