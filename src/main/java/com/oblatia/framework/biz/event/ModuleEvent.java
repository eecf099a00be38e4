package com.oblatia.framework.biz.event;

/**
 * A result handed from one module to another: a type key and its data.
 */
public class ModuleEvent {
    public String type;
    public Object data;

    public ModuleEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
