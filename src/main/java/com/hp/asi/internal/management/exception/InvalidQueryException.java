/*
 * Unchecked exception carrying only a message; methods need not declare it.
 */
package com.hp.asi.internal.management.exception;

public class InvalidQueryException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidQueryException(String message) {
		super(message);
	}
}
