/*
 * Holds the identifier, display name, managing manager's identifier, state and last-update time
 * shared by identified objects, and exposes each through a read-only getter; subclasses such as
 * Manager inherit them.
 */
package com.cytalia.ecosystem.common.api;

import com.cytalia.ecosystem.common.api.enums.ObjectState;

import java.util.Date;

/**
 * Common base of the identified objects of the model (managed resources, their components, managers).
 *
 */
public abstract class BaseIdentifiedObject implements IdentifiedObject
{
    /**
     * These fields are package-private and have no setters here, so only code in this package
     * assigns them.
     */
    String identifier;
    String displayName;
    String managerIdentifier;
    ObjectState state;
    Date lastUpdated;

    public String getIdentifier()
    {
        return identifier;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getManagerIdentifier()
    {
        return managerIdentifier;
    }

    public ObjectState getState()
    {
        return state;
    }

    public Date getLastUpdated()
    {
        return lastUpdated;
    }
}
