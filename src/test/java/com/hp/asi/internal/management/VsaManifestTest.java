/*
 * Registers one controller with the ServiceFactory singleton before the tests. The first test
 * checks lookup by class and by name, query filtering, URI building and the errors for bad names.
 * The second test parses a JSON manifest with Jackson into a VsaManifestDTO and checks which image
 * VsaManifest picks. The controller's get and getAll always return the one shared DETAILS object,
 * whose product version is set before registration.
 */
package com.hp.asi.internal.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.internal.factory.ServiceFactory;
import com.hp.asi.internal.management.api.AbstractController;
import com.hp.asi.internal.management.api.Query;
import com.hp.asi.internal.management.api.QueryMatcher;
import com.hp.asi.internal.management.exception.InvalidQueryException;
import com.hp.asi.internal.management.exception.ResourceNotFoundException;
import com.hp.asi.internal.management.exception.ResourceTypeNotFoundException;
import com.hp.asi.ov4vc.common.resource.dto.InstallationDetailsDTO;
import com.hp.asi.ov4vc.common.resource.dto.Resource;

import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The management API: a controller registered in the ServiceFactory, and the VSA manifest that asks it for the
 * product's version.
 */
class VsaManifestTest {

	/**
	 * The controller and the assertions share this object, so assertSame can check identity.
	 */
	private static final InstallationDetailsDTO DETAILS = new InstallationDetailsDTO();

	/** The controller of this installation's details, as the host application would register it. */
	static class InstallationDetailsController extends AbstractController<Resource, InstallationDetailsDTO> {
		@SuppressWarnings("unchecked")
		InstallationDetailsController() {
			// The name passed to super is the one used by getResourceController and in generated
			// URIs. The matchers are the only query names getAll accepts.
			super(Resource.class, InstallationDetailsDTO.class, "installation-details",
					new QueryMatcher[] { new QueryMatcher<InstallationDetailsDTO>() {
						public String getQueryName() {
							return "productVersion";
						}

						public boolean hasValue(InstallationDetailsDTO owner, String value) {
							// Compares the query value with the owner's version by equals, so
							// "8.0" matches and "7.1" does not. A null value would throw
							// NullPointerException.
							return value.equals(owner.getProductVersion());
						}
					} });
		}

		@Override
		public InstallationDetailsDTO get(String identifier) throws ResourceNotFoundException {
			// The identifier is ignored, so the empty string in the test still returns DETAILS.
			return DETAILS;
		}

		@Override
		public Collection<InstallationDetailsDTO> getAll() {
			return List.of(DETAILS);
		}
	}

	@BeforeAll
	static void registerTheController() {
		DETAILS.setProductVersion("8.0");
		ServiceFactory.getInstance().addController(new InstallationDetailsController());
	}

	@Test
	void aRegisteredControllerAnswersGetAndQueries() throws Exception {
		ServiceFactory factory = ServiceFactory.getInstance();
		assertSame(DETAILS, factory.getResourceController(InstallationDetailsDTO.class).get(""));
		assertEquals(List.of(DETAILS), factory.getResourceController("installation-details").getAll(new Query("productVersion", "8.0")));
		assertTrue(factory.getResourceController("installation-details").getAll(new Query("productVersion", "7.1")).isEmpty());
		// The URI is a fixed prefix, then the controller name, then the identifier.
		assertEquals("/resource-management/rm/rest/installation-details/1",
				factory.getResourceController("installation-details").generateUri("1"));

		// A query name with no matcher throws InvalidQueryException. A controller name that was
		// never registered throws ResourceTypeNotFoundException.
		assertThrows(InvalidQueryException.class,
				() -> factory.getResourceController("installation-details").getAll(new Query("color", "red")));
		assertThrows(ResourceTypeNotFoundException.class, () -> factory.getResourceController("disks"));
	}

	@Test
	void theLatestImageDeployableOnVSphereIsChosen() throws Exception {
		// Of the six images, the third is for another hypervisor and the fourth has deploy set to
		// "no". The expected pick, 12.10.00.0005, beats 12.5.00.0100, so versions compare part by
		// part as numbers, not as strings.
		String manifest = "{\"vsaImage\": ["
				+ image("StoreVirtual", "12.5.00.0100", "yes", "vSphere", "") + ", "
				+ image("StoreVirtual", "12.10.00.0005", "yes", "vSphere", "") + ", "
				+ image("StoreVirtual", "13.0.00.0001", "yes", "Hyper-V", "") + ", "
				+ image("StoreVirtual", "12.11.00.0001", "no", "vSphere", "") + ", "
				+ image("StoreOnce", "3.15.0", "", "", "\"8.0\"") + ", "
				+ image("RMC", "20.1", "", "", "\"7.2\"") + "]}";
		VsaManifestDTO dto = new ObjectMapper().readValue(manifest, VsaManifestDTO.class);

		VsaImage latest = new VsaManifest(dto).getLatestDeployableImage();
		assertEquals("12.10.00.0005", latest.getVersion().toString());
		assertEquals("StoreVirtual", latest.getProductFamily());
		// With deploy and hypervisor left empty, the image at index 4 counts as deployable and the
		// one at index 5 does not. The two differ in family and in the version their compatibility
		// entry lists.
		assertTrue(new VsaImage(dto.getVsaImage().get(4)).isDeployableOnVSphere());
		assertTrue(!new VsaImage(dto.getVsaImage().get(5)).isDeployableOnVSphere());
	}

	private static String image(String family, String version, String deploy, String hypervisor, String ov4vcVersions) {
		// Builds one image's JSON object, with fileName made from the family and the version.
		// ov4vcVersions is inserted as-is into the versions array, so callers pass a quoted
		// string, or an empty string for no versions.
		return "{\"productFamily\": \"" + family + "\", \"version\": \"" + version + "\", \"fileName\": \"" + family
				+ "-" + version + ".exe\", \"OV4VC-Deploy\": \"" + deploy + "\", \"hypervisor\": \"" + hypervisor
				+ "\", \"compatibility\": [{\"productName\": \"OV4VC\", \"versions\": [" + ov4vcVersions + "]}]}";
	}
}
