package com.hp.asi.core.api.vm.enums;

/**
 * The states of a vCenter task (see VFactory.updateTaskProgess).
 */
public enum VTaskState {
	;
}
