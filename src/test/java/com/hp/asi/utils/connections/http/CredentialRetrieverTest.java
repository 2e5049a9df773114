/*
 * Starts a TLS server on the loopback address with a freshly generated self-signed key pair and
 * checks what CredentialRetriever reads from it. That covers the certificate itself, an
 * upper-case, colon-separated SHA-1 thumbprint, and an encoded form that VCenterCertificate turns
 * into subject, issuer and expiry. A second test gives VCenterCertificate a PEM block whose
 * content is not a certificate.
 */
package com.hp.asi.utils.connections.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.asi.utils.connections.security.VCenterCertificate;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HexFormat;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CredentialRetrieverTest {

	@TempDir
	Path dir;

	@Test
	void theCertificateOfAServerIsReadWithItsThumbprintAndShown() throws Exception {
		// a vCenter-like server with a self-signed certificate
		Path keys = dir.resolve("vcenter.p12");
		// keytool from the running JDK writes the key pair into a PKCS12 store in the temporary
		// folder; its output goes to the test console, and a nonzero exit fails the test.
		Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-alias", "vc", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname",
				"CN=vcenter.example.com, O=VMware Inc", "-keystore", keys.toString(), "-storetype", "PKCS12",
				"-storepass", "changeit").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys.toFile())) {
			store.load(in, "changeit".toCharArray());
		}
		// The key manager serves the generated key; passing null trust managers and a null random
		// source leaves the JDK defaults in place.
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(store, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 takes any free port, which is read back below to build the URL.
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		// Every request gets 204 with no body, since only the certificate from the handshake
		// matters.
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			CredentialRetriever retriever = new CredentialRetriever(
					new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/"));

			// The certificate under alias vc is the one the server presents, so it must equal the
			// certificate the retriever captured.
			X509Certificate served = (X509Certificate) store.getCertificate("vc");
			assertEquals(served, retriever.getUnencodedCertificate());
			// The expected thumbprint is the SHA-1 digest of the DER encoding, written as
			// upper-case hex pairs joined by colons.
			String sha1 = HexFormat.ofDelimiter(":").withUpperCase()
					.formatHex(MessageDigest.getInstance("SHA-1").digest(served.getEncoded()));
			assertEquals(sha1, retriever.getThumbprint());

			// The thumbprint is set separately from the encoded certificate and must come back
			// unchanged through the DTO.
			VCenterCertificate certificate = new VCenterCertificate(retriever.getEncodedCertificate());
			certificate.setThumbprint(retriever.getThumbprint());
			// Subject and issuer come from the same self-signed name: the subject gives its CN and
			// the issuer gives its O.
			assertEquals("vcenter.example.com", certificate.getDTO().getSubject());
			assertEquals("VMware Inc", certificate.getDTO().getIssuer());
			assertEquals(served.getNotAfter(), certificate.getDTO().getValidTo());
			assertEquals(sha1, certificate.getDTO().getThumbprint());
		} finally {
			// stop(0) shuts the server down at once, even when an assertion has failed.
			server.stop(0);
		}
	}

	@Test
	void aBadCertificateIsRefused() {
		// The PEM markers are well formed but the content between them is not a certificate, so
		// the constructor throws CertificateException.
		assertThrows(CertificateException.class, () -> new VCenterCertificate(
				"-----BEGIN CERTIFICATE-----\nbm90IGEgY2VydGlmaWNhdGU=\n-----END CERTIFICATE-----"));
	}
}
