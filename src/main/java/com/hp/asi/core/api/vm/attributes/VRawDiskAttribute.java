package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a raw device mapping (see VRawDisk.getAttributes).
 */
public enum VRawDiskAttribute {
	SIZE,
	NAME,
	PATH,
	VM_NAME,
	MODE,
	PHYSICALDISKNAME
}
