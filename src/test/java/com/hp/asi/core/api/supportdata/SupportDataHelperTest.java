package com.hp.asi.core.api.supportdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.populate.PopulateThread;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.repository.RepositoryJobTypeEnum;
import com.hp.asi.core.impl.operational.FactoryAccess;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SupportDataHelperTest {

	/** The (operation, duration) pairs the repository was given. */
	private static final List<Object[]> stored = new CopyOnWriteArrayList<Object[]>();

	@BeforeAll
	static void registerRepository() {
		FactoryAccess.getInstance().registerFactory((RepositoryFactory) Proxy.newProxyInstance(
				RepositoryFactory.class.getClassLoader(), new Class<?>[] { RepositoryFactory.class }, (proxy, method, args) -> {
					if (method.getName().equals("equals")) {
						return proxy == args[0];
					}
					if (method.getName().equals("updateSupportData")) {
						stored.add(args);
					}
					return null;
				}));
	}

	@Test
	void aJobsTimingIsStoredUnderItsSupportDataOperation() {
		stored.clear();
		long start = System.currentTimeMillis() - 1500;
		SupportDataHelper.updateSupportDataDB(null, RepositoryJobTypeEnum.getEnum("Delete Volume").getSupportDataAsString(), start, true);
		SupportDataHelper.updateSupportDataDB("host", "RESCAN", start, false);

		assertEquals(SupportDataEnums.DELETE_VOL_WZ, stored.get(0)[0]);
		long duration = (Long) stored.get(0)[1];
		assertTrue(duration >= 1500 && duration < 60000, "duration " + duration);
		assertEquals(SupportDataEnums.UNKNOWN, stored.get(1)[0]);
		assertEquals(Boolean.FALSE, stored.get(1)[2]);
	}

	@Test
	void aCanceledPopulateEndsAtItsNextCheck() throws Exception {
		stored.clear();
		PopulateThread thread = new PopulateThread(Collections.singletonList("arrays")) {
			@Override
			public void populate() {
				long operation = startOperation("BULK_INITIALIZE");
				endOperation(operation);
				pushSupportDataForArrays(operation, null);
				while (true) {
					checkCanceled();
					Thread.onSpinWait();
				}
			}
		};
		thread.start();
		while (stored.isEmpty()) {
			Thread.sleep(10);
		}
		thread.interrupt();
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertEquals(SupportDataEnums.BULK_INITIALIZE, stored.get(0)[0]);
	}
}
