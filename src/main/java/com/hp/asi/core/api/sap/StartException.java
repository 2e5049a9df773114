package com.hp.asi.core.api.sap;

/**
 * Thrown when an SAP instance cannot be started, stopped, paused or unpaused.
 */
public class StartException extends Exception {

	private static final long serialVersionUID = 1L;
}
