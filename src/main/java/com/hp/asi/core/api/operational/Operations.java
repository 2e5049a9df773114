package com.hp.asi.core.api.operational;

/**
 * Operations that attach disk presentations to hosts, or detach them, on request
 * of the External Operations Provider.
 */
public interface Operations {

	/**
	 * Attaches (mounts) the disk presentation srID on the host.
	 *
	 * @param srID identifier of the disk presentation
	 * @param hostName the host
	 * @return true if the presentation was attached
	 */
	boolean attach(String srID, String hostName);

	/**
	 * Detaches (dismounts) the disk presentation srID from the host.
	 *
	 * @param srID identifier of the disk presentation
	 * @param hostName the host
	 * @return true if the presentation was detached
	 */
	boolean detach(String srID, String hostName);
}
