package com.cytalia.ecosystem.common.api;

/**
 * A manager (e.g. an array manager) registered with a managed service.
 *
 */
public class Manager extends BaseIdentifiedObject
{
    ManagerType type;
}
