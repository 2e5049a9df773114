/*
 * Checks two helpers of the RMI-based configuration package. The first builds one VM-to-volume row
 * by copying fields from a virtual disk view, a storage disk view and a path view. The second
 * looks up localized message text by key, with arguments filled into it. That test walks every
 * public field of the string-constants class by reflection, so each constant added there must have
 * a text.
 */
package com.hp.asi.core.impl.config.rmibased;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.hp.asi.core.impl.vmmgmtdata.PathViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.StorageDiskViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VMToVolumeViewImpl;
import com.hp.asi.core.impl.vmmgmtdata.VirtualDiskViewImpl;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class CfgHelperTest {

	@Test
	void aVMToVolumeRowJoinsTheVirtualDiskItsStorageDiskAndItsPath() {
		VirtualDiskViewImpl vDisk = new VirtualDiskViewImpl();
		vDisk.setName("Hard disk 1");
		vDisk.setPhysicalDiskName("naa.60002ac0000000000000000a00001234");
		vDisk.setDSType("RDM");
		vDisk.setPath("[ds1] vm1/vm1.vmdk");
		vDisk.setDatastoreName("ds1");
		vDisk.setTotalSize("40 GB");
		StorageDiskViewImpl sDisk = new StorageDiskViewImpl();
		sDisk.setStorageDiskName("vv_vm1");
		sDisk.setStorageArrayName("3par-1");
		sDisk.setVMStoreType("RDM");
		PathViewImpl path = new PathViewImpl();
		path.setHostName("esx1");
		path.setHostPortWWN("10:00:00:00:c9:12:34:56");
		path.setArrayPortWWN("20:01:00:02:ac:00:12:34");
		path.setLunNumber("7");
		path.setActivePath("true");

		// The row passed in is filled and returned. Each checked value comes from exactly one of
		// the three sources: the disk fields from the virtual disk, the array and store type from
		// the storage disk, and host, port, LUN and active flag from the path.
		VMToVolumeViewImpl row = CfgHelper.getVMToVolumeView(new VMToVolumeViewImpl(), vDisk, sDisk, path);

		assertEquals("Hard disk 1", row.getVDiskName());
		assertEquals("RDM", row.getVDiskType());
		assertEquals("[ds1] vm1/vm1.vmdk", row.getVDiskPath());
		assertEquals("ds1", row.getDatastoreName());
		assertEquals("40 GB", row.getVDiskTotalSize());
		assertEquals("vv_vm1", row.getStorageDiskName());
		assertEquals("3par-1", row.getStorageArrayName());
		assertEquals("RDM", row.getVMStoreType());
		assertEquals("esx1", row.getHostName());
		assertEquals("20:01:00:02:ac:00:12:34", row.getArrayPortWWN());
		assertEquals("7", row.getLunNumber());
		assertEquals("true", row.getActivePath());
	}

	@Test
	void everyMessageOfThePackageHasItsTextWithItsArguments() throws Exception {
		// getFields lists only public fields; key.get(null) reads each one as a static value and
		// casts it to the message key String, and the field name labels any failure.
		for (Field key : InternationalStringConstants.class.getFields()) {
			assertNotNull(InternationalHelper.getInternationalString((String) key.get(null)), key.getName());
		}
		// The two extra arguments fill the message's two placeholders in order, ds-12 first and
		// vc1 second.
		assertEquals("Error occurred while retrieving the attributes of datastore ds-12 on vCenter vc1.",
				InternationalHelper.getInternationalString(InternationalStringConstants.CfgFactoryImpl_CannotFindDSAttributeError,
						"ds-12", "vc1"));
	}
}
