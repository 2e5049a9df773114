package com.hp.asi.external.api.credentials.model;

/**
 * The kinds of resource whose credentials the credential store keeps, each with its own entity types.
 */
public enum ResourceType {
    STORAGE("storage"),
    STORAGE_MANAGERS("storage_managers"),
    VCENTER("vcenter");

    private final String resourceName;

    ResourceType(String name) {
        resourceName = name;
    }

    /**
     * @return the name that the credential store gives this resource type
     */
    public String getName() {
        return resourceName;
    }

    /**
     * search the entity types of this resource type by entity name or constant name, ignoring case
     * @param inputStr
     * @return the matching type, or null
     */
    public EntityType getEntityType(String inputStr) {
        switch (this) {
            case STORAGE:
                return StorageEntityType.getEntityType(inputStr);
            case STORAGE_MANAGERS:
                return StorageManagerEntity.getEntityType(inputStr);
            default:
                return VCenterEntityType.getEntityType(inputStr);
        }
    }
}
