package com.hp.asi.core.api.array;

/**
 * Thrown when an array object cannot be created because its name is already in use.
 */
public class DuplicateNameException extends Exception {

	private static final long serialVersionUID = 1L;
}
