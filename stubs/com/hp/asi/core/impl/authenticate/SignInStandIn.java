/*
 * Stand-in for the sign-in services that can't be had here: vCenter single sign-on for the vSphere users, and the user
 * store of the Storage Administrator Portal. It signs in the users of a properties file (user name = password) and
 * keeps its sessions and any change of the users in memory.
 */
package com.hp.asi.core.impl.authenticate;

import com.hp.asi.core.api.authenticate.Authentication;
import com.hp.asi.core.api.authenticate.ChangePasswordFailedException;
import com.hp.asi.core.api.authenticate.RemoveUserFailedException;
import com.hp.asi.core.api.common.NotAuthenticatedException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * A sign-in over a users file. A login gives a fresh token; the administrator changes any user and is not removable,
 * a user changes only his own password.
 */
public class SignInStandIn implements Authentication {

	/** The setting that names the users file of the vSphere sign-in. */
	public static final String USERS = "SignIn.users";
	/** The setting that names the administrator, one of the users. */
	public static final String ADMIN = "SignIn.admin";
	/** The setting that names the users file of the Storage Administrator Portal. */
	public static final String PORTAL_USERS = "StorageAdministratorPortal.users";

	private final String adminUsername;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();

	/**
	 * @param usersFile		a properties file of user names and their passwords
	 * @param adminUsername	the administrator
	 * @throws IOException if the file cannot be read
	 */
	public SignInStandIn(String usersFile, String adminUsername) throws IOException {
		this.adminUsername = adminUsername;
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(usersFile)) {
			users.load(in);
		}
		for (String user : users.stringPropertyNames()) {
			passwords.put(user, users.getProperty(user));
		}
	}

	public synchronized String login(String username, String password) {
		if (password == null || !password.equals(passwords.get(username))) {
			return null;
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, username);
		return token;
	}

	public synchronized void logout(String token) {
		sessions.remove(token);
	}

	public synchronized String validateToken(String token) {
		return sessions.get(token);
	}

	public synchronized String cloneSession(String token) {
		String user = sessions.get(token);
		if (user == null) {
			return null;
		}
		String clone = UUID.randomUUID().toString();
		sessions.put(clone, user);
		return clone;
	}

	public synchronized void closeClonedSession(String clonedToken) {
		sessions.remove(clonedToken);
	}

	public String getAdminUsername() {
		return adminUsername;
	}

	private String user(String token) throws NotAuthenticatedException {
		String user = sessions.get(token);
		if (user == null) {
			throw new NotAuthenticatedException("No session " + token);
		}
		return user;
	}

	public synchronized void modifyAdminPassword(String authToken, String oldPassword, String newPassword)
			throws NotAuthenticatedException, ChangePasswordFailedException {
		if (!adminUsername.equals(user(authToken)) || !passwords.get(adminUsername).equals(oldPassword)) {
			throw new ChangePasswordFailedException(ChangePasswordFailedException.FailureReason.ACCESS_DENIED);
		}
		setPassword(adminUsername, newPassword);
	}

	public synchronized void addOrModifyUserPassword(String authToken, String username, String password)
			throws NotAuthenticatedException, ChangePasswordFailedException {
		String user = user(authToken);
		if (!adminUsername.equals(user) && !user.equals(username)) {
			throw new ChangePasswordFailedException(ChangePasswordFailedException.FailureReason.ACCESS_DENIED);
		}
		setPassword(username, password);
	}

	private void setPassword(String username, String password) throws ChangePasswordFailedException {
		if (password == null || password.isEmpty()) {
			throw new ChangePasswordFailedException(ChangePasswordFailedException.FailureReason.INVALID_PASSWORD);
		}
		passwords.put(username, password);
	}

	public synchronized void removeUser(String authToken, String username)
			throws NotAuthenticatedException, RemoveUserFailedException {
		if (!adminUsername.equals(user(authToken))) {
			throw new RemoveUserFailedException(RemoveUserFailedException.FailureReason.ACCESS_DENIED);
		}
		if (adminUsername.equals(username)) {
			throw new RemoveUserFailedException(RemoveUserFailedException.FailureReason.NOT_REMOVABLE);
		}
		if (passwords.remove(username) == null) {
			throw new RemoveUserFailedException(RemoveUserFailedException.FailureReason.USER_DOES_NOT_EXIST);
		}
		sessions.values().removeIf(username::equals);
	}
}
