/*
 * Starts the service, takes its VM factory, and walks the sample inventory through
 * DiskInformation, VObjectInformation, ISCSIConnectionHandler and the populate thread. The disk
 * and array helpers look objects up by identifier and fail the test with an AssertionError when
 * none match. The last test runs the populate twice, once to the end and once after an interrupt,
 * and counts the support data rows each run adds to the repository.
 */
package com.hp.asi.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.array.Array;
import com.hp.asi.core.api.array.ArrayFactory;
import com.hp.asi.core.api.populate.PopulateThread;
import com.hp.asi.core.api.repository.RepositoryFactory;
import com.hp.asi.core.api.supportdata.SupportDataEnums;
import com.hp.asi.core.api.vm.VFactory;
import com.hp.asi.core.api.vm.VHost;
import com.hp.asi.core.api.vm.VInvalidNameException;
import com.hp.asi.core.api.vm.VNoLongerExistsException;
import com.hp.asi.core.api.vm.VPhysicalDisk;
import com.hp.asi.core.impl.operational.FactoryAccess;
import com.hp.asi.core.impl.operational.RunningService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The disk, path, iSCSI and populate jobs of core.util on the vCenter and the arrays of the sample inventory, which the
 * service registers at its start.
 */
class StorageTopologyTest {

	private static final String VCENTER = "https://vc1.example.com/sdk";

	private static VFactory vFactory;

	@BeforeAll
	static void startTheService() throws Exception {
		RunningService.start();
		vFactory = FactoryAccess.getInstance().getVmFactory();
	}

	private static DiskInformation disk(String host, String disk) throws Exception {
		// Disk identifiers are the host id, a slash and the disk name, for example
		// host-10/disk-3par.
		for (VPhysicalDisk physicalDisk : vFactory.getVHost(VCENTER, host).getAllPhysicalDisks()) {
			if (physicalDisk.getIdentifier().equals(host + "/" + disk)) {
				return new DiskInformation(physicalDisk);
			}
		}
		throw new AssertionError(host + " does not see " + disk);
	}

	private static Array array(String identifier) throws Exception {
		for (ArrayFactory factory : FactoryAccess.getInstance().getArrayFactories()) {
			// Asks each registered array factory in turn and returns from the first one that gives
			// a non-null array. getArray is called twice on that factory.
			if (factory.getArray(identifier) != null) {
				return factory.getArray(identifier);
			}
		}
		throw new AssertionError(identifier);
	}

	@Test
	void aPhysicalDiskLeadsToTheArrayDiskAndPathBehindIt() throws Exception {
		DiskInformation disk = disk("host-10", "disk-3par");

		assertEquals("vv-web", disk.getStorageVolume().getDiskDisplayName());
		assertFalse(disk.isPeerPersistent());
		assertNull(disk.getPeerStorageVolume());
		// The disk has one path, presented as LUN 1 by the array named in the next assertion.
		assertEquals(1, disk.getPaths().size());
		assertEquals(1L, disk.getPaths().get(0).getArrayPresentation().getLUN());
		assertEquals("3PAR-A", disk.getPaths().get(0).getArrayPresentation().getArray().getDisplayName());
	}

	@Test
	void aPeerPersistentDiskHasItsPeerAndEachPathOnItsOwnArray() throws Exception {
		DiskInformation disk = disk("host-10", "disk-pp");

		// The volume and its peer sit on two arrays. The paths follow the same order: the first
		// path is on the volume's array and the second on the peer's array.
		assertTrue(disk.isPeerPersistent());
		assertEquals("3PAR-A", disk.getStorageVolume().getArray().getName());
		assertEquals("3PAR-B", disk.getPeerStorageVolume().getArray().getName());
		assertEquals("3PAR-A", disk.getPaths().get(0).getArrayPresentation().getArray().getName());
		assertEquals("3PAR-B", disk.getPaths().get(1).getArrayPresentation().getArray().getName());
	}

	@Test
	void localAndMissingDisksAreToldApart() throws Exception {
		DiskInformation local = disk("host-11", "disk-local");
		assertTrue(local.isLocalDisk());
		// A local disk has no storage volume behind it.
		assertNull(local.getStorageVolume());

		// the array no longer presents LUN 9 to the host
		assertTrue(disk("host-11", "disk-gone").isMissingDisk());
		assertFalse(disk("host-11", "disk-msa").isMissingDisk());
	}

	@Test
	void theDisksOfEachKindOfVObject() throws Exception {
		// The counts nest: the VCENTER object and the cluster both reach the same 5 disks, one
		// host reaches 2 and one datastore reaches 1.
		assertEquals(5, new VObjectInformation(vFactory.getVCenter(VCENTER)).getDisks().size());
		assertEquals(5, new VObjectInformation(vFactory.getVCluster(VCENTER, "domain-c7")).getDisks().size());
		assertEquals(2, new VObjectInformation(vFactory.getVHost(VCENTER, "host-10")).getDisks().size());
		assertEquals(1, new VObjectInformation(vFactory.getVDatastore(VCENTER, "datastore-31")).getDisks().size());

		// a raw device mapping leads to the peer-persistent disk
		DiskInformation rawDisk = new VObjectInformation(vFactory.getVGuest(VCENTER, "vm-22")).getDisks().iterator().next();
		assertTrue(rawDisk.isPeerPersistent());
	}

	@Test
	void hostsReachAnArraysIscsiPortsOnlyInTheirSubnet() throws Exception {
		ISCSIConnectionHandler iscsi = new ISCSIConnectionHandler();
		VHost esx1 = vFactory.getVHost(VCENTER, "host-10");
		VHost esx2 = vFactory.getVHost(VCENTER, "host-11");

		assertTrue(iscsi.supportsISCSIProvisioning(array("3par-a")));
		assertFalse(iscsi.supportsISCSIProvisioning(array("msa-1")));
		// Only the first array supports iSCSI provisioning, and it has one iSCSI address. A host
		// set is addressable only if every host in it is, so adding host-11 turns the answer
		// false.
		assertEquals(List.of("192.168.10.50"), iscsi.collectArrayIscsiIPAddresses(array("3par-a")));
		assertTrue(iscsi.isHostSetAddressableToArray(List.of(esx1), array("3par-a")));
		assertFalse(iscsi.isHostSetAddressableToArray(List.of(esx1, esx2), array("3par-a")));
	}

	@Test
	void randomNamesUseEveryCharacter() {
		// At 20000 characters, a draw that lacks both a '9' and an 'a' is vanishingly unlikely.
		// The check looks for those two characters only.
		String drawn = ISCSIConnectionHandler.genRandomAlphaNumericString(20000);
		assertEquals(20000, drawn.length());
		assertTrue(drawn.contains("9") && drawn.contains("a"));
	}

	@Test
	void anUnknownIdentifierIsRefusedAsTheInterfaceDeclares() throws Exception {
		// An unknown host id throws VInvalidNameException. An unknown disk on a known host throws
		// VNoLongerExistsException.
		assertThrows(VInvalidNameException.class, () -> vFactory.getVHost(VCENTER, "host-99"));
		assertThrows(VNoLongerExistsException.class, () -> vFactory.getVHost(VCENTER, "host-10").getPhysicalDisk("naa.0"));
	}

	@Test
	void thePopulateWalksTheInventoryAndStopsWhenCanceled() throws Exception {
		// The populate input is the array factories copied into a new list, with the VM factory
		// added at the end.
		List<Object> factories = new ArrayList<Object>(FactoryAccess.getInstance().getArrayFactories());
		factories.add(vFactory);
		RepositoryFactory repository = FactoryAccess.getInstance().getRepositoryFactory();
		// The row count is taken first so only the rows this run adds are checked.
		int before = repository.getAllSupportData().size();
		PopulateThread populate = VirtualizationBasedPopulate.getInstance().populate(factories, List.of("inventory"), null, null);
		populate.join(60000);
		// join waits at most 60 seconds. isAlive being false shows the run ended rather than
		// timing out.
		assertFalse(populate.isAlive());
		// bulk initialization, the twelve kinds of virtual objects and the two array factories
		List<Map<String, Object>> recorded = repository.getAllSupportData().subList(before, repository.getAllSupportData().size());
		assertEquals(15, recorded.size());
		assertTrue(recorded.stream().anyMatch(data -> data.get("operation") == SupportDataEnums.BULK_INITIALIZE));

		before = repository.getAllSupportData().size();
		PopulateThread canceled = new VirtualizationBasedPopulateThread(factories, List.of("inventory"));
		// The interrupt comes before start. The run must then record fewer than the 15 rows a full
		// run records.
		canceled.interrupt();
		canceled.start();
		canceled.join(60000);
		assertFalse(canceled.isAlive());
		assertTrue(repository.getAllSupportData().size() - before < 15);
	}
}
