package com.hp.asi.core.api.host.enums;

/**
 * The kinds of volume group of a host (see HostVolumeGroup.getVolumeGroupType).
 */
public enum HostVolumeGroupType {
	;
}
