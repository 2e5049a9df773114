/*
 * Starts the service and takes its cache populate helper. One test checks that cached VM objects
 * keep their old values until a repopulate is committed; the other checks that only one repopulate
 * runs at a time, that it is counted and that it can be canceled. Progress is read from the
 * prepopulating and repopulating flags of PopulateInfo. awaitEnd polls those flags so each test
 * leaves no populate running for the next.
 */
package com.hp.asi.core.impl.populate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.populate.PopulateHelper;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.api.vm.VFactory;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.operational.RunningService;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The populate of the cached factories that the service registers at its start.
 */
class PopulateHelperImplTest {

	private static final String VCENTER = "https://vc1.example.com/sdk";

	private static PopulateHelper populate;

	@BeforeAll
	static void startTheService() throws Exception {
		RunningService.start();
		populate = FactoryAccess.getInstance().getCachePopulateHelper();
	}

	private static boolean inProgress() {
		PopulateInfo info = populate.getPopulateInfo();
		// Either flag being set counts as a populate in progress.
		return info.isPrepopulating() || info.isRepopulating();
	}

	/** Waits until the populate is no longer in progress. */
	private static void awaitEnd() throws InterruptedException {
		// Waits at most 600 polls of 50 ms, 30 seconds. The assertion fails the test if a populate
		// is still running after that.
		for (int i = 0; i < 600 && inProgress(); i++) {
			Thread.sleep(50);
		}
		assertFalse(inProgress());
	}

	@Test
	void theCacheAnswersTheOldInventoryUntilARepopulateIsCommitted() throws Exception {
		VFactory vFactory = FactoryAccess.getInstance().getVmFactory();
		Path inventory = RunningService.start().resolve("inventory.json");
		String original = Files.readString(inventory);
		VHost host = vFactory.getVHost(VCENTER, "host-10");
		assertEquals("esx1.example.com", host.getName());
		try {
			Files.writeString(inventory, original.replace("\"name\": \"esx1.example.com\"", "\"name\": \"esx1-b.example.com\""));
			// Editing the inventory file alone changes nothing, because the factory still answers
			// from its cache.
			assertEquals("esx1.example.com", vFactory.getVHost(VCENTER, "host-10").getName());

			assertTrue(populate.startRepopulate());
			awaitEnd();
			// The VHost fetched before the repopulate reports the new name too. A fresh lookup
			// agrees with it.
			assertEquals("esx1-b.example.com", host.getName());
			assertEquals("esx1-b.example.com", vFactory.getVHost(VCENTER, "host-10").getName());
		} finally {
			// Restores the file and repopulates so later tests see the original name in the cache.
			Files.writeString(inventory, original);
			populate.startRepopulate();
			awaitEnd();
		}
	}

	@Test
	void aRepopulateReportsItsProgressCompletesAndCanBeCanceled() throws Exception {
		// an array factory that answers its arrays only when released
		AtomicReference<CountDownLatch> release = new AtomicReference<CountDownLatch>(new CountDownLatch(1));
		// The proxy's getArrays blocks on the current latch; an interrupt ends the wait the same
		// way a release does. equals compares identity so unregisterFactory can find this proxy.
		// Methods that return a List get an empty list, and every other method returns null.
		ArrayFactory slow = (ArrayFactory) Proxy.newProxyInstance(ArrayFactory.class.getClassLoader(),
				new Class<?>[] { ArrayFactory.class }, (proxy, method, args) -> {
					if (method.getName().equals("getArrays")) {
						try {
							// The latch is read through the AtomicReference on each call, so the
							// second repopulate waits on the latch set in its place.
							release.get().await();
						} catch (InterruptedException e) {
							// canceled
						}
					}
					return method.getName().equals("equals") ? proxy == args[0]
							: List.class.isAssignableFrom(method.getReturnType()) ? new ArrayList<Object>() : null;
				});
		FactoryAccess.getInstance().registerFactory(slow);
		try {
			long refreshes = PopulateHelper.getRefreshCounter();
			assertTrue(populate.startRepopulate());
			assertTrue(inProgress());
			// A start while a repopulate is running is refused with false.
			assertFalse(populate.startRepopulate());
			release.get().countDown();
			awaitEnd();
			// With the counter at n before, one completed repopulate leaves it at n + 1.
			assertEquals(refreshes + 1, PopulateHelper.getRefreshCounter());
			assertNotNull(populate.getPopulateInfo().getLastPopulateCompletionTime());

			release.set(new CountDownLatch(1));
			assertTrue(populate.startRepopulate());
			// Cancels while getArrays is still blocked. The counter stays at n + 1, so the
			// canceled run is not counted.
			populate.cancelPopulate();
			awaitEnd();
			assertEquals(refreshes + 1, PopulateHelper.getRefreshCounter());
		} finally {
			// Releases whichever latch is current so no populate thread stays blocked, then
			// removes the proxy from the registry.
			release.get().countDown();
			FactoryAccess.getInstance().unregisterFactory(slow);
		}
	}
}
