/*
 * Checked exception that carries just a message and no cause.
 */
package com.hp.asi.internal.management.exception;

public class RenameException extends Exception {
	private static final long serialVersionUID = 1L;

	public RenameException(String message) {
		super(message);
	}
}
