package com.hp.asi.core.api.vm.enums;

/**
 * The states of a path to a physical disk; the PATH_STATE presentation attribute holds the constant name.
 */
public enum VPathState {
	ACTIVE_IO,
	ACTIVE,
	STANDBY
}
