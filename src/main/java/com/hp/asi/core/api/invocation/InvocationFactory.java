package com.hp.asi.core.api.invocation;

/**
 * Marker for the factory that runs jobs (registered with FactoryAccess).
 */
public interface InvocationFactory {
}
