/*
 * Represents one credential read from the credential store as an immutable value that Jackson
 * builds through the annotated constructor, ignoring unknown JSON properties. The entity type
 * arrives as a string and is resolved against the entity types of the resource type, so the same
 * text can map to a different constant under each resource type. Equality and hashing cover all
 * nine fields, so two entries differ if even the password or the certificate differs.
 */
package com.hp.asi.external.api.credentials.model;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A credential as the credential store returns it. Two entries are equal when all their fields are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CredentialEntry {
    /**
     * All fields are final and set only in the constructor, so an entry does not change after it
     * is built.
     */
    private final String id;
    private final ResourceType resourceType;
    private final EntityType entityType;
    private final String resourceIdentifier;
    private final String displayname;
    private final String hostname;
    private final String username;
    private final String password;
    private final String certificate;

    /**
     * @param entityType the entity type's name or constant name, looked up among those of the resource type
     */
    @JsonCreator
    public CredentialEntry(@JsonProperty("id") String id, @JsonProperty("resourceType") ResourceType resourceType,
            @JsonProperty("entityType") String entityType,
            @JsonProperty("resourceIdentifier") String resourceIdentifier,
            @JsonProperty("displayname") String displayname, @JsonProperty("hostname") String hostname,
            @JsonProperty("username") String username, @JsonProperty("password") String password,
            @JsonProperty("certificate") String certificate) {
        this.id = id;
        this.resourceType = resourceType;
        // A null resource type leaves entityType null whatever string arrived; otherwise the
        // resource type looks the string up among its own entity types, and a string that matches
        // none of them gives null.
        this.entityType = resourceType == null ? null : resourceType.getEntityType(entityType);
        this.resourceIdentifier = resourceIdentifier;
        this.displayname = displayname;
        this.hostname = hostname;
        this.username = username;
        this.password = password;
        this.certificate = certificate;
    }

    public String getId() {
        return id;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getHostname() {
        return hostname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * @return the array's certificate that the store keeps with the credential, or null
     */
    public String getCertificate() {
        // Returned exactly as read from the store; it may be null when the JSON has no certificate
        // property.
        return certificate;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CredentialEntry)) {
            return false;
        }
        CredentialEntry entry = (CredentialEntry) other;
        // Both types are compared by identity (==) and the other fields with Objects.equals, so a
        // null field equals only a null field.
        return Objects.equals(id, entry.id) && resourceType == entry.resourceType && entityType == entry.entityType
                && Objects.equals(resourceIdentifier, entry.resourceIdentifier)
                && Objects.equals(displayname, entry.displayname) && Objects.equals(hostname, entry.hostname)
                && Objects.equals(username, entry.username) && Objects.equals(password, entry.password)
                && Objects.equals(certificate, entry.certificate);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, which keeps the two consistent; a
        // field added to one must also be added to the other.
        return Objects.hash(id, resourceType, entityType, resourceIdentifier, displayname, hostname, username,
                password, certificate);
    }
}
