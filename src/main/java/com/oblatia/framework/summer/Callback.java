package com.oblatia.framework.summer;

/**
 * A result handed back across modules; the meaning of the arguments is set by the caller.
 */
public interface Callback {
    Object call(Object... args);
}
