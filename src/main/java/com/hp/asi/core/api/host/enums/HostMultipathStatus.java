package com.hp.asi.core.api.host.enums;

/**
 * Whether multipathing is enabled on a host.
 */
public enum HostMultipathStatus {
	YES,
	NO
}
