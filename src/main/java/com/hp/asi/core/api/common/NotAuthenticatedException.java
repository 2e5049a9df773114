package com.hp.asi.core.api.common;

/**
 * Exception that is thrown when a session is not (or no longer) authenticated.
 */
public class NotAuthenticatedException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a not authenticated exception.
	 *
	 * @param description description for the not authenticated exception
	 */
	public NotAuthenticatedException(String description) {
		super(description);
	}
}
