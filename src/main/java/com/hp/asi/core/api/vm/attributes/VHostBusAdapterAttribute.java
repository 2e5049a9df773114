package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a host bus adapter (see VHostBusAdapter.getAttributes).
 */
public enum VHostBusAdapterAttribute {
	DEVICE_NAME,
	DEVICE_TYPE,
	HOST_NAME,
	WWN,
	PORTWWN,
	PROTOCOL,
	IPADDRESS,
	SUBNETMASK
}
