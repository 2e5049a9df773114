/*
 * Names one resource in the credential store by its resource type, entity type and identifier, as
 * an immutable value. The constructor stores all three without checking that they are non-null or
 * that the entity type belongs to the resource type. The class defines no equals, so two objects
 * that name the same resource are still distinct.
 */
package com.hp.asi.external.api.credentials.model;

/**
 * Names a resource in the credential store: its resource type, entity type and identifier.
 */
public class ResourceIdObject {
    private final ResourceType resourceType;
    private final EntityType entityType;
    private final String resourceIdentifier;

    public ResourceIdObject(ResourceType resourceType, EntityType entityType, String resourceIdentifier) {
        this.resourceType = resourceType;
        this.entityType = entityType;
        this.resourceIdentifier = resourceIdentifier;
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
}
