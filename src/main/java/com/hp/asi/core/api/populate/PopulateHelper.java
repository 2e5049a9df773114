package com.hp.asi.core.api.populate;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Controls the populate of the cache (held by FactoryAccess.getCachePopulateHelper).
 * The refresh counter is shared by all implementations, so that it can be read even when none is configured.
 */
public abstract class PopulateHelper {

	private static final AtomicLong REFRESH_COUNTER = new AtomicLong();

	/**
	 * @return the number of completed cache refreshes
	 */
	public static long getRefreshCounter() {
		return REFRESH_COUNTER.get();
	}

	/**
	 * Counts a completed cache refresh.
	 */
	protected static void countRefresh() {
		REFRESH_COUNTER.incrementAndGet();
	}

	/**
	 * Cancels the running populate, if any.
	 */
	public abstract void cancelPopulate();

	/**
	 * @return the state of the populate
	 */
	public abstract PopulateInfo getPopulateInfo();

	/**
	 * @return false if no repopulate was started (e.g. a populate is already running)
	 */
	public abstract boolean startRepopulate();

	/**
	 * Cancels the running populate and starts it again.
	 *
	 * @return false if no populate was started
	 */
	public abstract boolean restartPopulate();
}
