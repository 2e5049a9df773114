package com.hp.asi.core.api.array.enums;

/**
 * SCSI vendor ids reported by array disks.
 */
public enum ArraySCSIVendorId {
	;
}
