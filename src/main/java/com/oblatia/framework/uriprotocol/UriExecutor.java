package com.oblatia.framework.uriprotocol;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a URI to its interpreters in the order they were added, until one handles it.
 */
public class UriExecutor {
    private final List<UriInterpreter> interpreters = new ArrayList<UriInterpreter>();

    public void addInterpreter(UriInterpreter interpreter) {
        interpreters.add(interpreter);
    }

    /** True when an interpreter handled the URI. */
    public boolean execute(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        for (UriInterpreter interpreter : interpreters) {
            if (interpreter.action(parsed)) {
                return true;
            }
        }
        return false;
    }
}
