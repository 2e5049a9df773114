package com.hp.asi.core.impl.array.cache;

import java.util.concurrent.CountDownLatch;

/**
 * A cached array object that populates itself (see VirtualizationBasedPopulateThread).
 */
public interface SelfPopulatableCache {

	/**
	 * Populates the object, then counts the latch down.
	 *
	 * @param latch	counted down when the populate ended
	 */
	void populate(CountDownLatch latch);
}
