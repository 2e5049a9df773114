package com.hp.asi.core.api.vm.enums;

/**
 * The kinds of host bus adapter a presentation can go through (see VPresentation.getHostPortType).
 */
public enum VHostBusAdapterType {
	FIBRE_CHANNEL,
	FCOE,
	ISCSI,
	BLOCK
}
