/*
 * Manages the administrator's password and other users' passwords by passing each call to the
 * Authentication that FactoryAccess currently holds. Every changing method first checks the
 * session key with validateUser and then passes the same key on. It turns the authentication
 * layer's failure into the matching Cfg failure by reason name, keeping message and cause.
 */
package com.hp.asi.core.impl.config.rmibased.handler;

import com.hp.asi.core.api.authenticate.Authentication;
import com.hp.asi.core.api.authenticate.ChangePasswordFailedException;
import com.hp.asi.core.api.authenticate.RemoveUserFailedException;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.config.CfgChangePasswordFailedException;
import com.hp.asi.core.api.config.CfgRemoveUserFailedException;
import com.hp.asi.core.impl.operational.FactoryAccess;

/**
 * The users and passwords of the configuration factory, kept by the registered Authentication.
 */
public class CfgUserPasswordHandler extends CfgHandler {

	/**
	 * Looked up on every call rather than kept, so the authentication registered at the time of
	 * the call is used.
	 */
	private static Authentication authentication() {
		return FactoryAccess.getInstance().getAuthentication();
	}

	/**
	 * @return the name of the administrator, or null when no sign-in is registered
	 */
	public String getAdminUsername() {
		return authentication() == null ? null : authentication().getAdminUsername();
	}

	/**
	 * Changes the administrator's password.
	 */
	public void modifyAdminPassword(String sessionKey, String oldAdminPassword, String newAdminPassword)
			throws NotAuthenticatedException, CfgChangePasswordFailedException {
		validateUser(sessionKey);
		try {
			authentication().modifyAdminPassword(sessionKey, oldAdminPassword, newAdminPassword);
		} catch (ChangePasswordFailedException e) {
			// The reason is mapped by constant name, so each reason of
			// ChangePasswordFailedException needs a same-named constant in
			// CfgChangePasswordFailedException, or valueOf throws IllegalArgumentException.
			throw new CfgChangePasswordFailedException(
					CfgChangePasswordFailedException.FailureReason.valueOf(e.getFailureReason().name()), e.getMessage(), e);
		}
	}

	/**
	 * Adds a user, or changes the password of one.
	 */
	public void addOrModifyUserPassword(String sessionKey, String username, String newPassword)
			throws NotAuthenticatedException, CfgChangePasswordFailedException {
		validateUser(sessionKey);
		try {
			authentication().addOrModifyUserPassword(sessionKey, username, newPassword);
		} catch (ChangePasswordFailedException e) {
			throw new CfgChangePasswordFailedException(
					CfgChangePasswordFailedException.FailureReason.valueOf(e.getFailureReason().name()), e.getMessage(), e);
		}
	}

	/**
	 * Removes a user.
	 */
	public void removeUser(String sessionKey, String username) throws NotAuthenticatedException, CfgRemoveUserFailedException {
		validateUser(sessionKey);
		try {
			authentication().removeUser(sessionKey, username);
		} catch (RemoveUserFailedException e) {
			// Mapped by name like the password failures: a reason with no same-named Cfg constant
			// makes valueOf throw IllegalArgumentException.
			throw new CfgRemoveUserFailedException(
					CfgRemoveUserFailedException.FailureReason.valueOf(e.getFailureReason().name()), e.getMessage(), e);
		}
	}
}
