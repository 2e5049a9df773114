package com.hp.asi.core.api.sap;

/**
 * Thrown when the host of an SAP instance or database is not known.
 */
public class HostNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public HostNotFoundException(String message) {
		super(message);
	}
}
