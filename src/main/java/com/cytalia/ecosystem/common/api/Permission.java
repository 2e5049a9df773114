package com.cytalia.ecosystem.common.api;

/**
 * A permission granted on a managed resource or component.
 *
 */
public class Permission
{
    String identifier;
}
