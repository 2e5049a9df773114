/*
 * Checked exception with a message only; no cause can be attached.
 */
package com.hp.asi.internal.management.exception;

public class NotAuthorizedException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotAuthorizedException(String message) {
		super(message);
	}
}
