package com.hp.asi.utils.connections;

/**
 * The loopback servers and the test user that .ci/servers sets up: sshd on 22 and 16022, vsftpd on 21.
 */
public final class LocalServers {
	public static final String HOST = "127.0.0.1";
	public static final String USER = "sistest";
	public static final String PASSWORD = "sis-Test-1";

	private LocalServers() {
	}
}
