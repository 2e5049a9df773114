package com.cytalia.ecosystem.common.api;

/**
 * A role that can be allowed on a managed type.
 *
 */
public class Role
{
    String identifier;
}
