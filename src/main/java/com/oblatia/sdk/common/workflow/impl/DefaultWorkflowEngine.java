/*
 * Implements WorkflowEngine by keeping only the Context it is given; it adds no behaviour of its
 * own.
 */
package com.oblatia.sdk.common.workflow.impl;

import android.content.Context;

import com.oblatia.sdk.common.workflow.WorkflowEngine;

/**
 * The workflow engine of the application.
 */
public class DefaultWorkflowEngine implements WorkflowEngine {

    private final Context context;

    public DefaultWorkflowEngine(Context context) {
        this.context = context;
    }
}
