/*
 * Pairs a resource with a related resource, each named by a ResourceIdObject, to ask the
 * credential store to relate them; both references are final and stored as given, including null.
 */
package com.hp.asi.external.api.credentials.model;

/**
 * The command that relates two resources in the credential store.
 */
public class RelationCommand {
    private final ResourceIdObject resource;
    private final ResourceIdObject relatedResource;

    public RelationCommand(ResourceIdObject resource, ResourceIdObject relatedResource) {
        this.resource = resource;
        this.relatedResource = relatedResource;
    }

    public ResourceIdObject getResource() {
        return resource;
    }

    public ResourceIdObject getRelatedResource() {
        return relatedResource;
    }
}
