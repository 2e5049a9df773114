package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a presentation (path) of a physical disk (see VPresentation.getAttributes).
 */
public enum VPresentationAttribute {
	PATH_ID,
	ACTIVE,
	PATH_STATE,
	HOST,
	HOST_PORT_WWN,
	ARRAY_PORT_WWN,
	LUN_ID,
	ISCSI_TARGET_IP_ADDRESS
}
