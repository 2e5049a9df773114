package com.hp.asi.core.api.array.enums;

/**
 * SCSI product ids reported by array disks.
 */
public enum ArraySCSIProductId {
	;
}
