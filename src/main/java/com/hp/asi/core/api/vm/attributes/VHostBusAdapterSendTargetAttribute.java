package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes of an iSCSI send target of a host bus adapter (see VHost).
 */
public enum VHostBusAdapterSendTargetAttribute {
	;
}
