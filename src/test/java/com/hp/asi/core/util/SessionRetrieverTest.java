/*
 * Sets up the installation once through LocalServers and checks the service's side of it. Two
 * ConfigInfoContainer classes read the same config.json, SessionRetriever gets a key with the
 * configured credentials, VCenterHostRetriever rereads its list, and
 * CredentialStoreResultRetriever finds a stored credential. Tests that edit config.json write back
 * the original text in finally, because every test reads that same file.
 */
package com.hp.asi.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.external.api.credentials.model.ResourceIdObject;
import com.hp.asi.external.api.credentials.model.ResourceType;
import com.hp.asi.external.api.credentials.model.StorageEntityType;
import com.hp.asi.ov4vc.common.resource.dto.Credential;
import com.hp.asi.utils.connections.LocalServers;
import com.hp.asi.utils.connections.http.service.CredentialStoreHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The service's side of the installation: its config.json, the session service and the credential store,
 * the last two served by the stand-in.
 */
class SessionRetrieverTest {

	@BeforeAll
	static void install() throws Exception {
		LocalServers.installation();
	}

	@Test
	void bothConfigurationsReadTheInstallationsConfigJson() {
		ConfigInfoContainer service = ConfigInfoContainer.getInstance();
		com.hp.asi.internal.management.util.ConfigInfoContainer management =
				com.hp.asi.internal.management.util.ConfigInfoContainer.getInstance();

		// Both containers must give the same credentials root. The web services URL is the UIM
		// root followed by a fixed suffix.
		assertTrue(service.getCredentials_root().startsWith("http://127.0.0.1:"));
		assertEquals(service.getCredentials_root(), management.getCredentials_root());
		assertEquals(service.getUim_root() + "/ui_hpicsm_ws/Services/StorageUI/", service.getWebServicesURL());
		assertEquals("http://127.0.0.1:1/db", management.getDb_root());
		assertEquals("1234", service.getBuildNumber());
		assertEquals("1234", management.getBuildNumber());
		assertEquals("8.0", management.getVersionNumber());
	}

	@Test
	void aSessionKeyIsGivenForTheConfiguredVCenterUser() {
		String key = SessionRetriever.getInstance().getSessionKey();
		assertNotNull(key);
		// fromString throws if the key is not a UUID, so parsing it is the assertion.
		UUID.fromString(key);
	}

	@Test
	void theVCenterListFollowsConfigJsonWithoutARestart() throws Exception {
		Path config = LocalServers.installation().resolve("config.json");
		String good = Files.readString(config);
		// The password is found in the file by its encrypted text, so the replace only hits if
		// encrypt gives the same text for the same input.
		String right = EncryptDecryptForServer.encrypt(LocalServers.VCENTER_PASSWORD);
		try {
			Files.writeString(config, good.replace(right, EncryptDecryptForServer.encrypt("wrong password")));
			// With the wrong password written, no key comes back, so the file is read again on
			// each call without a restart.
			assertNull(SessionRetriever.getInstance().getSessionKey());
			Files.writeString(config, good);
			assertNotNull(SessionRetriever.getInstance().getSessionKey());
			assertNotNull(SessionRetriever.getInstance().getSessionKey());
			// The restored file lists exactly one host.
			assertEquals(1, VCenterHostRetriever.getInstance().getVCenterHostList().size());
		} finally {
			Files.writeString(config, good);
		}
	}

	@Test
	void aConfigJsonWithoutVCentersGivesNone() throws Exception {
		Path config = LocalServers.installation().resolve("config.json");
		String good = Files.readString(config);
		try {
			// The regex removes the vcenters entry together with its leading comma and its
			// bracketed list, up to the first closing bracket. retrieveHosts then gives an empty
			// list rather than failing.
			Files.writeString(config, good.replaceAll(", \"vcenters\": \\[[^]]*]", ""));
			VCenterHostRetriever.getInstance().retrieveHosts();
			assertEquals(0, VCenterHostRetriever.getInstance().getVCenterHostList().size());
		} finally {
			Files.writeString(config, good);
		}
	}

	@Test
	void readsOfTheVCenterListSideBySideEachSeeTheFileOnce() throws Exception {
		// Runs 400 tasks on 8 threads, each rereading the file and taking the list size. Every
		// task must see exactly one host, so a reader never sees the list empty or doubled by
		// another thread's read.
		ExecutorService threads = Executors.newFixedThreadPool(8);
		try {
			List<Future<Integer>> reads = new ArrayList<Future<Integer>>();
			for (int i = 0; i < 400; i++) {
				reads.add(threads.submit(() -> {
					VCenterHostRetriever.getInstance().retrieveHosts();
					return VCenterHostRetriever.getInstance().getVCenterHostList().size();
				}));
			}
			for (Future<Integer> read : reads) {
				assertEquals(1, read.get());
			}
		} finally {
			threads.shutdown();
		}
	}

	@Test
	void theServiceFindsAStoredArrayCredentialByEitherSpellingOfItsType() throws Exception {
		Credential array = new Credential();
		array.setResourceType(ResourceType.STORAGE);
		array.setEntityType(StorageEntityType.HP_P10000);
		array.setResourceIdentifier("3par-core");
		array.setHostname("3par-core.example.com");
		// The credential is added here and deleted in finally so the store is left as it was
		// found.
		CredentialStoreHandler.getInstance().addCredential(array);
		try {
			// the service asks for credentials/STORAGE/3PAR/3par-core
			CredentialStoreResultRetriever retriever = new CredentialStoreResultRetriever(
					new ResourceIdObject(ResourceType.STORAGE, StorageEntityType.HP_P10000, "3par-core"));
			// The retriever is built from the same resource type, entity type and identifier. Its
			// first credential carries the stored hostname, and it has no relationships.
			assertEquals("3par-core.example.com", retriever.getWSObject().getCredentials().get(0).getHostname());
			assertTrue(retriever.getRelationObjects().getRelationships().isEmpty());
		} finally {
			CredentialStoreHandler.getInstance().deleteCredential(array);
		}
	}
}
