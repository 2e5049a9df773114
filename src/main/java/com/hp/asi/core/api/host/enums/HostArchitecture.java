package com.hp.asi.core.api.host.enums;

/**
 * The processor architectures of a host (see Host.getArchitecture).
 */
public enum HostArchitecture {
	;
}
