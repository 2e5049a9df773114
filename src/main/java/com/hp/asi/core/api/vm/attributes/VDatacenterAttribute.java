package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a datacenter (see VDatacenter.getAttributes).
 */
public enum VDatacenterAttribute {
	DATACENTERNAME
}
