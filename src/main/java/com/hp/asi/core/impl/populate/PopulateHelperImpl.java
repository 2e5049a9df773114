/*
 * Starts a populate thread over the array factories and the vm factory. A daemon completion thread
 * commits the caching factories' new answers once that thread ends, unless it was canceled. The
 * instance monitor guards all shared state, and restartPopulate cancels, waits outside the
 * monitor, then starts anew.
 */
package com.hp.asi.core.impl.populate;

import com.hp.asi.core.api.populate.PopulateHelper;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.api.populate.PopulateThread;
import com.hp.asi.core.api.vm.VFactory;
import com.hp.asi.core.impl.array.cache.CachedAnswers;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.util.VirtualizationBasedPopulate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Populates the cache of the registered factories: a repopulate fills the cached array and vCenter factories anew
 * through VirtualizationBasedPopulate, and makes the new filling current when it completes; a canceled one leaves
 * the kept answers as they were.
 */
public class PopulateHelperImpl extends PopulateHelper {

	private PopulateThread running;
	/**
	 * Compared by identity in complete, so only the thread canceled last is kept from committing.
	 */
	private PopulateThread canceled;
	private long startTime;
	private Date lastCompletion;

	@Override
	public synchronized boolean startRepopulate() {
		// At most one populate runs; while one is alive the call returns false and starts nothing.
		if (running != null && running.isAlive()) {
			return false;
		}
		List<Object> factories = new ArrayList<Object>(FactoryAccess.getInstance().getArrayFactories());
		VFactory vFactory = FactoryAccess.getInstance().getVmFactory();
		if (vFactory != null) {
			factories.add(vFactory);
		}
		List<String> identifiers = new ArrayList<String>();
		for (Object factory : factories) {
			identifiers.add(factory.getClass().getSimpleName());
			if (factory instanceof CachedAnswers) {
				((CachedAnswers) factory).startRepopulate();
			}
		}
		PopulateThread populate = VirtualizationBasedPopulate.getInstance().populate(factories, identifiers, null, null);
		running = populate;
		startTime = System.currentTimeMillis();
		// Completion waits on its own thread so this call returns at once; daemon so it never
		// keeps the JVM alive.
		Thread completion = new Thread(() -> complete(populate, factories), "Completion of " + populate.getName());
		completion.setDaemon(true);
		completion.start();
		return true;
	}

	/** Makes the new fillings current once the populate ended, unless it was canceled. */
	private void complete(PopulateThread populate, List<Object> factories) {
		awaitEnd(populate);
		synchronized (this) {
			if (canceled != populate) {
				for (Object factory : factories) {
					if (factory instanceof CachedAnswers) {
						((CachedAnswers) factory).commitRepopulate();
					}
				}
				countRefresh();
				lastCompletion = new Date();
			}
		}
	}

	@Override
	public synchronized void cancelPopulate() {
		if (running != null && running.isAlive()) {
			canceled = running;
			running.interrupt();
		}
	}

	@Override
	public boolean restartPopulate() {
		PopulateThread populate;
		synchronized (this) {
			cancelPopulate();
			populate = running;
		}
		// Waiting happens outside the monitor so getPopulateInfo and other synchronized calls are
		// not blocked meanwhile.
		if (populate != null) {
			awaitEnd(populate);
		}
		return startRepopulate();
	}

	private static void awaitEnd(PopulateThread populate) {
		// An interrupt of the waiting thread does not stop the wait; it loops until the populate
		// thread has ended.
		while (populate.isAlive()) {
			try {
				populate.join();
			} catch (InterruptedException e) {
				// wait on
			}
		}
	}

	@Override
	public synchronized PopulateInfo getPopulateInfo() {
		boolean inProgress = running != null && running.isAlive();
		// The first flag is true only before any completion, the second only after one; elapsed
		// milliseconds, or -1 when idle.
		return new PopulateInfo(inProgress && lastCompletion == null, inProgress && lastCompletion != null,
				inProgress ? System.currentTimeMillis() - startTime : -1L, -1L, -1L, lastCompletion, getRefreshCounter());
	}
}
