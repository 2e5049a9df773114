package com.hp.asi.core.api.vm;

/**
 * Thrown when the version of the VM platform does not support the requested create or clone operation.
 */
public class VersionNotSupportedException extends VException {

	private static final long serialVersionUID = 1L;
}
