package com.oblatia.app.common.util;

/**
 * Receives the operations posted through {@link ExtendOperationController}.
 */
public interface ExtendOperationListener {

    /**
     * @param operation the operation code (e.g. -5000 after a sign-in)
     * @param data      what the poster sent with it, may be null
     */
    void onExtendOperation(int operation, Object data);
}
