package com.oblatia.sdk.common.watcher;

/**
 * What a watched event carries; for an activity event args[0] is a WeakReference to the activity.
 */
public class WatchParam {

    public Object[] args;

    public WatchParam(Object... args) {
        this.args = args;
    }
}
