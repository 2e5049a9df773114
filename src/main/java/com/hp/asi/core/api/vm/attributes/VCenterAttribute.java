package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a vCenter (see VCenter.getAttributes).
 */
public enum VCenterAttribute {
	VCENTERNAME
}
