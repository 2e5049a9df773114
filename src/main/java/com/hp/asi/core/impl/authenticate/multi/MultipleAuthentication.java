package com.hp.asi.core.impl.authenticate.multi;

import com.hp.asi.core.api.authenticate.Authentication;
import com.hp.asi.core.api.authenticate.ChangePasswordFailedException;
import com.hp.asi.core.api.authenticate.RemoveUserFailedException;
import com.hp.asi.core.api.common.NotAuthenticatedException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs users in through several sources: the vSphere sign-in, whose session keys are its own, and named sources
 * such as the Storage Administrator Portal, whose session keys begin with the source's prefix and a colon. A user is
 * signed in by the first source that accepts the password; each later call goes to the source of its session.
 */
public class MultipleAuthentication implements Authentication {

	private static final String SEPARATOR = ":";

	private final Authentication vSphere;
	private final Map<String, Authentication> prefixedSources;

	/**
	 * @param vSphere			the vSphere sign-in
	 * @param prefixedSources	the other sources, by the prefix of their sessions, in the order they are asked
	 */
	public MultipleAuthentication(Authentication vSphere, Map<String, Authentication> prefixedSources) {
		this.vSphere = vSphere;
		this.prefixedSources = new LinkedHashMap<String, Authentication>(prefixedSources);
	}

	/**
	 * @return the prefix of the source that issued the session, or null for the vSphere sign-in
	 */
	public String getPrefix(String sessionKey) {
		int separator = sessionKey == null ? -1 : sessionKey.indexOf(SEPARATOR);
		String prefix = separator < 0 ? null : sessionKey.substring(0, separator);
		return prefixedSources.containsKey(prefix) ? prefix : null;
	}

	private Authentication source(String sessionKey) {
		String prefix = getPrefix(sessionKey);
		return prefix == null ? vSphere : prefixedSources.get(prefix);
	}

	/** The source's own token of a session key. */
	private String token(String sessionKey) {
		String prefix = getPrefix(sessionKey);
		return prefix == null ? sessionKey : sessionKey.substring(prefix.length() + SEPARATOR.length());
	}

	private static String sessionKey(String prefix, String token) {
		return token == null || prefix == null ? token : prefix + SEPARATOR + token;
	}

	public String login(String username, String password) {
		String token = vSphere.login(username, password);
		for (Map.Entry<String, Authentication> source : prefixedSources.entrySet()) {
			if (token == null) {
				token = sessionKey(source.getKey(), source.getValue().login(username, password));
			}
		}
		return token;
	}

	public void logout(String token) {
		source(token).logout(token(token));
	}

	public String validateToken(String token) {
		return source(token).validateToken(token(token));
	}

	public String cloneSession(String token) {
		return sessionKey(getPrefix(token), source(token).cloneSession(token(token)));
	}

	public void closeClonedSession(String clonedToken) {
		source(clonedToken).closeClonedSession(token(clonedToken));
	}

	public String getAdminUsername() {
		return vSphere.getAdminUsername();
	}

	public void modifyAdminPassword(String authToken, String oldPassword, String newPassword)
			throws NotAuthenticatedException, ChangePasswordFailedException {
		source(authToken).modifyAdminPassword(token(authToken), oldPassword, newPassword);
	}

	public void addOrModifyUserPassword(String authToken, String username, String password)
			throws NotAuthenticatedException, ChangePasswordFailedException {
		source(authToken).addOrModifyUserPassword(token(authToken), username, password);
	}

	public void removeUser(String authToken, String username) throws NotAuthenticatedException, RemoveUserFailedException {
		source(authToken).removeUser(token(authToken), username);
	}
}
