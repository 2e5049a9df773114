/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package com.hp.asi.internal.management.exception;

public class DuplicateResourceException extends Exception {
	private static final long serialVersionUID = 1L;

	public DuplicateResourceException(String message) {
		super(message);
	}
}
