package com.zerog.ia.api.pub;

/**
 * Stand-in for InstallAnywhere's InstallException, which cannot be had here: the failure of a custom code action.
 */
public class InstallException extends Exception {

	private static final long serialVersionUID = 1L;
}
