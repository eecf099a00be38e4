package com.oblatia.sdk.common.workflow;

/**
 * The app-wide workflow engine that BeanModule provides for injection.
 */
public interface WorkflowEngine {
}
