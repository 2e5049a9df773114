package com.hp.asi.core.api.backupsystem.attributes;

/**
 * The attributes that can be queried on a backup system (see BackupSystem.queryAttributes).
 */
public enum BackupSystemAttribute {
	MODEL,
	SOFTWARE_VERSION
}
