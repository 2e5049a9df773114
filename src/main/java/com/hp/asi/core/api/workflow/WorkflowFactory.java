package com.hp.asi.core.api.workflow;

/**
 * Marker for workflow factories. Implementations provide a public static getInstance(),
 * through which FactoryAccess.getWorkflowFactory obtains them by class name.
 */
public interface WorkflowFactory {
}
