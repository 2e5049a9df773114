/*
 * Checked exception for SAP instance operations; each constructor hands its message and cause
 * straight to Exception, so callers must catch or declare it.
 */
package com.hp.asi.core.api.sap;

/**
 * Base exception of the SAP instance operations.
 */
public class SAPException extends Exception {

	private static final long serialVersionUID = 1L;

	public SAPException() {
		super();
	}

	public SAPException(String message) {
		super(message);
	}

	public SAPException(String message, Throwable cause) {
		super(message, cause);
	}

	public SAPException(Throwable cause) {
		super(cause);
	}
}
