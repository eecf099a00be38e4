package com.oblatia.app.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts operation codes (sign-in, nickname changed, skin switched...) to every registered
 * listener, on the caller's thread.
 */
public class ExtendOperationController {

    private static ExtendOperationController instance;

    private final List<ExtendOperationListener> listeners = new ArrayList<ExtendOperationListener>();

    public static synchronized ExtendOperationController getInstance() {
        if (instance == null) {
            instance = new ExtendOperationController();
        }
        return instance;
    }

    public synchronized void register(ExtendOperationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(ExtendOperationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the operation to each registered listener; a listener may unregister meanwhile.
     */
    public void execute(int operation, Object data) {
        List<ExtendOperationListener> copy;
        synchronized (this) {
            copy = new ArrayList<ExtendOperationListener>(listeners);
        }
        for (ExtendOperationListener listener : copy) {
            listener.onExtendOperation(operation, data);
        }
    }
}
