package com.oblatia.sdk.common.watcher;

/**
 * Hears the life of every activity. Each hook does nothing until a subclass overrides it.
 */
public abstract class ActivityWatcher {

    public void onCreate(WatchParam param) {
    }

    public void onStart(WatchParam param) {
    }

    public void onRestart(WatchParam param) {
    }

    public void onResume(WatchParam param) {
    }

    public void onPause(WatchParam param) {
    }

    public void onStop(WatchParam param) {
    }

    public void onDestroy(WatchParam param) {
    }

    /** The activity's finish() was called. */
    public void onFinish(WatchParam param) {
    }

    /** args[1] holds the Boolean focus. */
    public void onWindowFocusChanged(WatchParam param) {
    }

    public void onScreenOff() {
    }

    /**
     * An activity's result came in: args[0] holds {WeakReference to the activity}, args[1] to [3]
     * the request code, result code and data. True when the watcher took it.
     */
    public boolean onActivityResult(WatchParam param) {
        return false;
    }
}
