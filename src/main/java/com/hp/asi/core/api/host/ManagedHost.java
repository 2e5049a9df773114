package com.hp.asi.core.api.host;

import com.cytalia.ecosystem.common.api.enums.OperatingSystem;

/**
 * Managed host information.
 */
public interface ManagedHost {
	/**
	 * Gets the physical name.
	 * 
	 * @return host name
	 */
	String getPhysicalName();
	
	/**
	 * Gets the OS.
	 * 
	 * @return host OS
	 */
	OperatingSystem getOS();
}
