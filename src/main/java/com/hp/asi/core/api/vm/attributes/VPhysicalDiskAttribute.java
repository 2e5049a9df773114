package com.hp.asi.core.api.vm.attributes;

/**
 * The attributes that can be queried on a physical disk of a host (see VPhysicalDisk.getAttributes).
 */
public enum VPhysicalDiskAttribute {
	VPHYSICALDISKNAME,
	TOTALCAPACITY,
	IS_LOCAL,
	MULTIPATH_POLICY,
	NUMBER_OF_PATHS,
	PRESENTATION_NAMES
}
