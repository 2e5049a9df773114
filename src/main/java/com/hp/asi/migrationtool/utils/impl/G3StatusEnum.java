package com.hp.asi.migrationtool.utils.impl;

/**
 * The outcome of checking whether a P2000 array is an MSA G3.
 */
public enum G3StatusEnum {
    IS_G3,
    NOT_G3,
    NOT_REACHABLE,
    EXCEPTION_OCCURRED,
    SSH_CMD_FAILED
}
