/*
 * Holds a relation returned by the credential store as two credential entries, from and to, which
 * Jackson builds through the annotated constructor. Both are final and kept as given, and a JSON
 * property that is missing leaves its side null.
 */
package com.hp.asi.external.api.credentials.model;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A relation between two credentials, as the credential store returns it.
 */
public class RelationshipEntry {
    private final CredentialEntry fromResource;
    private final CredentialEntry toResource;

    @JsonCreator
    public RelationshipEntry(@JsonProperty("fromResource") CredentialEntry fromResource,
            @JsonProperty("toResource") CredentialEntry toResource) {
        this.fromResource = fromResource;
        this.toResource = toResource;
    }

    public CredentialEntry getFromResource() {
        return fromResource;
    }

    public CredentialEntry getToResource() {
        return toResource;
    }
}
