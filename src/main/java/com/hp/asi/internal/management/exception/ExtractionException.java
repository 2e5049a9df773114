/*
 * Checked exception with a message only and no constructor for a cause.
 */
package com.hp.asi.internal.management.exception;

public class ExtractionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExtractionException(String message) {
		super(message);
	}
}
