/*
 * Checks that the timings of jobs and of populate operations are written to the support-data
 * repository of a running service. Each test counts the stored records first and then reads only
 * those added after that count, so records left by other tests or by the service do not disturb
 * the checks. A populate thread is subclassed so that it records one operation and then spins on
 * the cancel check until it is interrupted.
 */
package com.hp.asi.core.api.supportdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.populate.PopulateThread;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJobTypeEnum;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.operational.RunningService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SupportDataHelperTest {

	/**
	 * Set once after the service starts and shared by both tests.
	 */
	private static RepositoryFactory repository;

	@BeforeAll
	static void startTheService() throws Exception {
		// The service must be running before the factory access can hand out its repository
		// factory.
		RunningService.start();
		repository = FactoryAccess.getInstance().getRepositoryFactory();
	}

	/** The support data the repository stored after the first count records. */
	static List<Map<String, Object>> storedAfter(RepositoryFactory repository, int count) {
		List<Map<String, Object>> all = repository.getAllSupportData();
		return all.subList(count, all.size());
	}

	@Test
	void aJobsTimingIsStoredUnderItsSupportDataOperation() {
		int before = repository.getAllSupportData().size();
		// Backdating the start by 1500 ms makes the stored duration at least 1500; the upper bound
		// of 60000 ms leaves room for a slow run.
		long start = System.currentTimeMillis() - 1500;
		SupportDataHelper.updateSupportDataDB(null, RepositoryJobTypeEnum.getEnum("Delete Volume").getSupportDataAsString(), start, true);
		// An operation name that maps to no support-data operation is stored as UNKNOWN, and the
		// false flag shows up as hasData false.
		SupportDataHelper.updateSupportDataDB("host", "RESCAN", start, false);

		List<Map<String, Object>> stored = storedAfter(repository, before);
		assertEquals(SupportDataEnums.DELETE_VOL_WZ, stored.get(0).get("operation"));
		long duration = (Long) stored.get(0).get("duration");
		assertTrue(duration >= 1500 && duration < 60000, "duration " + duration);
		assertEquals(SupportDataEnums.UNKNOWN, stored.get(1).get("operation"));
		assertEquals(Boolean.FALSE, stored.get(1).get("hasData"));
	}

	@Test
	void aCanceledPopulateEndsAtItsNextCheck() throws Exception {
		int before = repository.getAllSupportData().size();
		PopulateThread thread = new PopulateThread(Collections.singletonList("arrays")) {
			@Override
			public void populate() {
				long operation = startOperation("BULK_INITIALIZE");
				endOperation(operation);
				pushSupportDataForArrays(operation, null);
				// The loop has no exit of its own; only checkCanceled ending the thread lets the
				// join below return early.
				while (true) {
					checkCanceled();
					Thread.onSpinWait();
				}
			}
		};
		thread.start();
		// Waits until the pushed record appears, so the interrupt comes after the operation was
		// stored; this wait has no timeout.
		while (storedAfter(repository, before).isEmpty()) {
			Thread.sleep(10);
		}
		thread.interrupt();
		// The join waits at most 10 seconds; if the cancel check has not ended the thread by then,
		// the isAlive assertion fails.
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertEquals(SupportDataEnums.BULK_INITIALIZE, storedAfter(repository, before).get(0).get("operation"));
	}
}
