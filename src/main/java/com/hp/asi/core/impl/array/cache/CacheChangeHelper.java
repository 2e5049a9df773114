package com.hp.asi.core.impl.array.cache;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Helper for the changes of the array cache.
 */
public class CacheChangeHelper {

	private static final AtomicLong SEQUENCE_NUMBER = new AtomicLong();

	/**
	 * @return the next number of the sequence that orders the array change events
	 */
	public static long getNextSequenceNumber() {
		return SEQUENCE_NUMBER.incrementAndGet();
	}
}
