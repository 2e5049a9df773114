/*
 * Integration tests for SSH remote execution against the live server named in LocalServers. Most
 * tests go from the singleton factory to connection info, then a connection, then a shell, and
 * check the output lines, error lines, exit code and exception messages. One test drives the
 * connection handler directly. Another puts a local relay socket in front of the sshd and counts
 * how many connections arrive across a connect-timeout retry.
 */
package com.hp.asi.utils.connections.ssh;

import static com.hp.asi.utils.connections.LocalServers.HOST;
import static com.hp.asi.utils.connections.LocalServers.PASSWORD;
import static com.hp.asi.utils.connections.LocalServers.USER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cytalia.ecosystem.common.api.enums.OperatingSystem;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class SSHRemoteExecTest {

	private final RemoteExecutionFactory factory = SSHRemoteExecFactory.getInstance();

	/**
	 * Opens a new connection on each call and returns a shell on it.
	 */
	private Shell shell(ConnectionInfo ci) throws ShellException {
		return factory.createConnection(ci).createShell();
	}

	@Test
	void sessionExecGivesTheOutputAndTheExitCode() throws Exception {
		// The final exit 3 ends the remote shell, so the return code is 3 rather than the 0 from
		// echo.
		SSHResult result = shell(factory.createConnectionInfo(HOST, USER, PASSWORD, OperatingSystem.LINUX))
				.sessionExec("echo line1; echo line2; exit 3", 5000);
		assertEquals(List.of("line1", "line2"), result.getOutput());
		assertEquals(3, result.getReturnCode());
	}

	@Test
	void shellExecKeepsTheLineBreaks() throws Exception {
		SSHResult result = shell(factory.createConnectionInfo(HOST, USER, PASSWORD, OperatingSystem.LINUX))
				.shellExec("echo s1; echo s2; echo serr >&2", 5000);
		assertEquals(List.of("s1", "s2"), result.getOutput());
		// Output written to stderr is kept apart from stdout.
		assertEquals(List.of("serr"), result.getErrorOutput());
		assertEquals(0, result.getReturnCode());
	}

	@Test
	void anOutputLargerThanTheChannelIsReadWhileTheCommandRuns() throws Exception {
		// 500000 lines of output, so the test passes only if output is drained while the command
		// runs; index 499999 holds the last value.
		SSHResult result = shell(factory.createConnectionInfo(HOST, USER, PASSWORD, OperatingSystem.LINUX))
				.shellExec("seq 1 500000", 10000);
		assertEquals(500000, result.getOutput().size());
		assertEquals("500000", result.getOutput().get(499999));
	}

	@Test
	void aCommandPastItsTimeoutEndsInSSHTimedOutException() throws Exception {
		Shell shell = shell(factory.createConnectionInfo(HOST, USER, PASSWORD, OperatingSystem.LINUX));
		// The 500 ms limit expires well before the 5 s sleep ends.
		SSHTimedOutException e = assertThrows(SSHTimedOutException.class, () -> shell.sessionExec("sleep 5", 500));
		assertEquals("The SSH command timed out.", e.getMessage());
	}

	@Test
	void aWrongPasswordIsAnAuthenticationError() {
		SSHException e = assertThrows(SSHException.class,
				() -> factory.createConnection(factory.createConnectionInfo(HOST, USER, "wrong", OperatingSystem.LINUX)));
		assertEquals("SSH authentication failed: the user name or password was not accepted.", e.getMessage());
	}

	@Test
	void secureExecRunsTheCommandThroughTheSecureCommand() throws Exception {
		// "<secureCmd> - <suUser> -c "<command>"": env - sh -c "..." runs the command, as written, in a clean environment
		Shell shell = shell(factory.createConnectionInfo(HOST, USER, "sh", PASSWORD, OperatingSystem.LINUX, "env"));
		// env - clears the environment, so HOME is unset and the expansion falls back to "clean".
		assertEquals("clean", shell.exec("echo ${HOME:-clean}", factory.createExecInfo()));
		// The double space survives only if the command is passed on without word splitting.
		assertEquals("a  b", shell.exec("echo \"a  b\"", factory.createExecInfo()));
	}

	@Test
	void cliqCommandsRunOnTheLeftHandPort() throws Exception {
		SSHConnectionHandler handler = new SSHConnectionHandler(HOST, USER, PASSWORD);
		try {
			// The fourth field of SSH_CONNECTION is the server-side port, so this checks which
			// port the handler reached.
			assertEquals("16022", handler.executeCommand("echo $SSH_CONNECTION | cut -d' ' -f4"));
		} finally {
			handler.dispose();
		}
	}

	@Test
	void theRetryAfterAConnectTimeoutKeepsThePort() throws Exception {
		// a port whose first connection stays silent, and whose later ones are passed on to the sshd
		AtomicInteger connections = new AtomicInteger();
		try (ServerSocket relay = new ServerSocket(0)) {
			Thread accepter = new Thread(() -> {
				try {
					// The first connection is accepted but never answered, so the client's 500 ms
					// timeout expires.
					Socket silent = relay.accept();
					connections.incrementAndGet();
					while (true) {
						Socket client = relay.accept();
						connections.incrementAndGet();
						// Each later connection is relayed to port 22 through two pipe threads,
						// one for each direction.
						Socket server = new Socket(HOST, 22);
						pipe(client.getInputStream(), server.getOutputStream());
						pipe(server.getInputStream(), client.getOutputStream());
					}
				} catch (Exception closed) {
				}
			});
			// Daemon threads don't keep the JVM alive; the accept loop ends with an exception once
			// the relay socket closes.
			accepter.setDaemon(true);
			accepter.start();

			Connection connection = factory.createConnection(factory.createConnectionInfo(HOST, USER, PASSWORD,
					OperatingSystem.MSA, PtyType.PTY_VT220, relay.getLocalPort(), 500));
			connection.dispose();
			// One silent connection plus one retry: both reached the relay's port.
			assertEquals(2, connections.get());
		}
	}

	private static void pipe(InputStream in, OutputStream out) {
		Thread t = new Thread(() -> {
			// Both streams are closed when the copy ends or fails.
			try (in; out) {
				in.transferTo(out);
			} catch (Exception closed) {
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
