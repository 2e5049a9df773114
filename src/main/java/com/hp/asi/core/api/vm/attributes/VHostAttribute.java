package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a virtualization host (see VHost.getAttributes).
 */
public enum VHostAttribute {
	HOSTNAME
}
