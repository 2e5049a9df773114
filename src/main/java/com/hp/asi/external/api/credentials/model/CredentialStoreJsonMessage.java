package com.hp.asi.external.api.credentials.model;

/**
 * Marks the results that the credential store sends as JSON.
 */
public interface CredentialStoreJsonMessage {
}
