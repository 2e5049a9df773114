/*
 * Unchecked exception that can wrap a cause with or without a message, so it passes through
 * methods that have no throws clause.
 */
package com.hp.asi.internal.management.exception;

public class InternalServerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InternalServerException(String message) {
		super(message);
	}

	public InternalServerException(Throwable cause) {
		super(cause);
	}

	public InternalServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
