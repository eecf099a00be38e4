package com.oblatia.app.common.model;

import java.io.Serializable;

/**
 * The tool tip sent along when the user shares a talk to a circle.
 */
public class ToolsTipModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
