package com.hp.asi.core.api.database;

/**
 * Thrown when a data, log or archive location of a database cannot be found.
 */
public class LocationException extends Exception {

	private static final long serialVersionUID = 1L;
}
