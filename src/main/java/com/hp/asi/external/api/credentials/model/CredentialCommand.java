package com.hp.asi.external.api.credentials.model;

/**
 * The command that adds a credential to the credential store: its fields and the resource it belongs to.
 */
public class CredentialCommand extends CredentialCommandEssentials {
    private EntityType entityType;
    private ResourceType resourceType;
    private String resourceIdentifier;

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public void setResourceIdentifier(String resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }
}
