package com.hp.asi.external.api.credentials.model;

/**
 * A role entry of an access result of the credential store.
 */
public class RoleEntry {
}
