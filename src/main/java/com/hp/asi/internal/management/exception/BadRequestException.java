/*
 * Checked exception with a message and an optional cause; callers must declare or catch it.
 */
package com.hp.asi.internal.management.exception;

public class BadRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public BadRequestException(String message) {
		super(message);
	}

	public BadRequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
