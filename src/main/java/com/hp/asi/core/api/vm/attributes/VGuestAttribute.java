package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a virtual machine (see VGuest.getAttributes).
 */
public enum VGuestAttribute {
	GUESTNAME,
	PROVISIONED_SPACE,
	ALLOCATED_SPACE,
	IS_TEMPLATE
}
