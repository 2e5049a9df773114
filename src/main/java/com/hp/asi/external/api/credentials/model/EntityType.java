package com.hp.asi.external.api.credentials.model;

/**
 * The kind of entity within a {@link ResourceType}, e.g. a 3PAR array among the storage resources.
 */
public interface EntityType {
    /**
     * @return the position of this type among the types of its resource type
     */
    int getOrder();

    /**
     * @return the name that the credential store gives this type
     */
    String getName();
}
