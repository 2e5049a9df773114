package com.hp.asi.core.impl.operational;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytalia.ecosystem.common.api.enums.OperatingSystem;
import com.hp.asi.core.api.operational.Operations;
import com.hp.asi.core.util.RemoteExecHelper;
import com.hp.asi.utils.connections.LocalServers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServiceMainTest {

	private static Path programDirectory;

	@BeforeAll
	static void startTheService() throws Exception {
		programDirectory = RunningService.start();
	}

	@Test
	void mountAndDismountRequestsAreAnsweredOnThePort() throws Exception {
		assertEquals("SUCCESS", request("MOUNT", "sr1", "hostA"));
		assertEquals("FAILURE", request("MOUNT", "sr1", "hostA"));
		assertEquals("SUCCESS", request("DISMOUNT", "sr1", "hostA"));
		assertEquals("FAILURE", request("DISMOUNT", "sr1", "hostA"));
		assertEquals("FAILURE", request("RESIZE", "sr1", "hostA"));

		try (Stream<Path> logs = Files.walk(programDirectory.resolve("logs"))) {
			String log = Files.readString(logs.filter(Files::isRegularFile).findFirst().get());
			assertTrue(log.contains("HP Storage Integration Service - J2EE services started"));
			assertTrue(log.contains("The mount of sr1 on hostA succeeded."));
			assertTrue(log.contains("Unknown operation requested"));
		}
	}

	@Test
	void anOperationThatThrowsIsAFailure() throws Exception {
		FactoryAccess.getInstance().registerFactory(new Operations() {
			public boolean attach(String srID, String hostName) {
				throw new IllegalStateException("array gone");
			}

			public boolean detach(String srID, String hostName) {
				throw new AssertionError("host gone");
			}
		});
		try {
			assertEquals("FAILURE", request("MOUNT", "sr2", "hostB"));
			assertEquals("FAILURE", request("DISMOUNT", "sr2", "hostB"));
		} finally {
			FactoryAccess.getInstance().registerFactory(new OperationsStandIn());
		}
	}

	@Test
	void commandsRunOverSshThroughTheRegisteredFactory() throws Exception {
		String output = new RemoteExecHelper().exec(LocalServers.HOST, LocalServers.USER, LocalServers.PASSWORD,
				OperatingSystem.LINUX, List.of("echo one", "echo two; exit 3", "whoami"));
		assertEquals("onetwo" + LocalServers.USER, output);
	}

	private static String request(String command, String srID, String host) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", RunningService.port());
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			out.println(command);
			out.println(srID);
			out.println(host);
			return in.readLine();
		}
	}
}
