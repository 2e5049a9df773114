package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a virtual disk (see VVirtualDisk.getAttributes).
 */
public enum VVirtualDiskAttribute {
	PROVISIONED_SIZE,
	ALLOCATED_SIZE,
	PHYSICALDISKNAME,
	NAME,
	THIN_PROVISIONED,
	PATH,
	MODE,
	VM_NAME,
	DATASTORE_NAME
}
