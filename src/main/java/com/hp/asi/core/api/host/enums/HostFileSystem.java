package com.hp.asi.core.api.host.enums;

/**
 * The file systems of a host logical volume (see HostLogicalVolume.getFileSystem).
 */
public enum HostFileSystem {
	;
}
