/*
 * Checks the lookup helpers of several enums. Parameter enums are resolved from their display text
 * or from a workflow string. Job types are resolved from their exact name, together with their
 * validation flag and support-data text. Storage administrator types are read from a property
 * value. Every unknown or null input tested here returns null rather than throwing.
 */
package com.hp.asi.core.api.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.common.StorageAdministratorType;

import org.junit.jupiter.api.Test;

class RepositoryEnumTest {

	@Test
	void parametersAreFoundByTheirDisplayValue() {
		assertEquals(CloneVMParamEnum.SOURCE_VM_ID, CloneVMParamEnum.getEnumFromValue("Source VM ID"));
		assertEquals(CreateDSParamEnum.ARRAY_DISK_SIZE, CreateDSParamEnum.getEnumFromValue("Array Disk Size"));
		// A null display value returns null instead of throwing.
		assertNull(CreateDSParamEnum.getEnumFromValue(null));
		assertNull(DeleteDSParamEnum.getEnumFromValue("Unknown Parameter"));
		// The workflow string is a second key, separate from the display value, that resolves to a
		// constant of the same enum.
		assertEquals(CloneVMParamEnum.TARGET_VM_NAMES, CloneVMParamEnum.getEnumFromVMWorkflowStr("target_guest"));
	}

	@Test
	void jobTypesAreFoundByTheirNameAndCarryTheirSupportData() {
		// The name must match exactly, including spaces and capitals.
		RepositoryJobTypeEnum cloneValidation = RepositoryJobTypeEnum.getEnum("Clone VM Validation");
		assertEquals(RepositoryJobTypeEnum.CLONE_VM_VALIDATION, cloneValidation);
		assertTrue(cloneValidation.getIsValidation());
		assertEquals("CLONE_VM_VALID", cloneValidation.getSupportDataAsString());
		// Not every job type carries support data; for this one the string form is null.
		assertNull(RepositoryJobTypeEnum.getEnum("Create Copy of SAP Instance").getSupportDataAsString());
		// Lowercase text that equals no name exactly resolves to nothing.
		assertNull(RepositoryJobTypeEnum.getEnum("clone vm"));
	}

	@Test
	void storageAdministratorTypesAreReadFromTheirPropertyValue() {
		assertEquals(StorageAdministratorType.SINGLE_VSPHERE_USER, StorageAdministratorType.getFromPropertyValue("singleVSphere"));
		assertEquals(StorageAdministratorType.STORAGE_ADMINISTRATOR_USER, StorageAdministratorType.getFromPropertyValue("singleNew"));
		// This value matches no property value, so null comes back.
		assertNull(StorageAdministratorType.getFromPropertyValue("allvsphere"));
	}
}
