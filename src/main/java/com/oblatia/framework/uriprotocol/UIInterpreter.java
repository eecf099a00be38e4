package com.oblatia.framework.uriprotocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Opens the screen registered for an app URI's path. The app registers its paths at start with
 * {@link #register(String, Class)} (an activity, started with the extras that
 * {@link UIInterpreterParam} reads) or {@link #register(String, Executor)}.
 */
public class UIInterpreter extends UriInterpreter {
    private static final String TAG = "UIInterpreter";
    private static final Map<String, Executor> executors = new HashMap<String, Executor>();

    /** Carries out the URI of one path; param is the URI's query as JSON. */
    public interface Executor {
        boolean execute(Context context, String path, String param);
    }

    public UIInterpreter(Context context) {
        super(context);
    }

    public static synchronized void register(String path, Executor executor) {
        executors.put(path, executor);
    }

    /** The path opens the activity, with "uri-call-path" and "uri-call-param" as extras. */
    public static void register(String path, final Class<? extends Activity> activityClass) {
        register(path, new Executor() {
            @Override
            public boolean execute(Context context, String path, String param) {
                Intent intent = new Intent(context, activityClass);
                intent.putExtra(UIInterpreterParam.PATH_KEY, path);
                intent.putExtra(UIInterpreterParam.PARAM_KEY, param);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public boolean action(Uri uri) {
        if (!isAppUri(uri)) {
            return false;
        }
        Executor executor;
        synchronized (UIInterpreter.class) {
            executor = executors.get(uri.getPath());
        }
        if (executor == null) {
            Log.w(TAG, "no screen for " + uri);
            return false;
        }
        String param = new JSONObject(getParamMap(uri)).toString();
        return executor.execute(context, uri.getPath(), param);
    }
}
