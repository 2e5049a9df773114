package com.hp.asi.core.impl.operational;

import com.hp.asi.core.api.operational.Operations;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the real Operations implementation, which mounts a disk
 * presentation of a storage array on a host (a device that cannot be had
 * here). It only keeps the set of attached (srID, host) pairs.
 */
public class OperationsStandIn implements Operations {

	private final Set<Map.Entry<String, String>> attached = new HashSet<Map.Entry<String, String>>();

	/**
	 * @return false if srID is already attached to the host
	 */
	@Override
	public synchronized boolean attach(String srID, String hostName) {
		return attached.add(new SimpleEntry<String, String>(srID, hostName));
	}

	/**
	 * @return false if srID is not attached to the host
	 */
	@Override
	public synchronized boolean detach(String srID, String hostName) {
		return attached.remove(new SimpleEntry<String, String>(srID, hostName));
	}
}
