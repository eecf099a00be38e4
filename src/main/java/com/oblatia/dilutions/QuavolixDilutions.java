package com.oblatia.dilutions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.oblatia.dilutions.annotations.ActivityProtocolExtra;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's URI router. A URI "scheme:///path?params=&lt;Base64 of a JSON object&gt;" (or with
 * plain query parameters) is routed by its path to the activity the app registered for that path
 * ({@link #register(String, Class)}): started with the extras "uri-call-path" (the path) and
 * "uri-call-param" ({"params": "&lt;the parameters as JSON&gt;"}), and each parameter named by an
 * {@link ActivityProtocolExtra} field of the activity put as an extra of that field's type.
 */
public class QuavolixDilutions {

    public static final String EXTRA_PATH = "uri-call-path";
    public static final String EXTRA_PARAM = "uri-call-param";

    private static QuavolixDilutions instance;

    private final Context context;
    private final Map<String, Class<? extends Activity>> activities = new HashMap<String, Class<? extends Activity>>();

    private QuavolixDilutions(Context context) {
        this.context = context;
    }

    /**
     * Sets the router up for the application; called once at start-up, before any route is
     * registered.
     */
    public static synchronized void init(Application application) {
        instance = new QuavolixDilutions(application);
    }

    /**
     * The router set up by {@link #init(Application)}.
     */
    public static synchronized QuavolixDilutions getInstance() {
        return instance;
    }

    public synchronized void register(String path, Class<? extends Activity> activity) {
        activities.put(path, activity);
    }

    /**
     * Opens what is registered for the URI's path.
     *
     * @return false when the URI is empty, its parameters can't be read, or nothing is
     * registered for its path
     */
    public boolean navigate(String uri) {
        if (uri == null || uri.length() == 0) {
            return false;
        }
        Uri parsed = Uri.parse(uri);
        String path = parsed.getPath();
        Class<? extends Activity> activity;
        synchronized (this) {
            activity = activities.get(path);
        }
        if (activity == null) {
            return false;
        }
        JSONObject params;
        try {
            params = readParams(parsed);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PATH, path);
        try {
            intent.putExtra(EXTRA_PARAM, new JSONObject().put("params", params.toString()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        putProtocolExtras(intent, activity, params);
        context.startActivity(intent);
        return true;
    }

    /**
     * The Base64 JSON in "params" (standard or URL-safe alphabet), else the plain query
     * parameters.
     */
    private static JSONObject readParams(Uri uri) throws Exception {
        String encoded = uri.getQueryParameter("params");
        if (encoded != null && encoded.length() > 0) {
            byte[] bytes;
            try {
                bytes = Base64.decode(encoded, encoded.indexOf('-') >= 0 || encoded.indexOf('_') >= 0
                        ? Base64.URL_SAFE : Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                bytes = Base64.decode(encoded, Base64.URL_SAFE);
            }
            return new JSONObject(new String(bytes, "UTF-8"));
        }
        JSONObject params = new JSONObject();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    private static void putProtocolExtras(Intent intent, Class<?> activity, JSONObject params) {
        for (Class<?> c = activity; c != null && c != Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ActivityProtocolExtra extra = field.getAnnotation(ActivityProtocolExtra.class);
                if (extra == null || !params.has(extra.value())) {
                    continue;
                }
                String name = extra.value();
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    intent.putExtra(name, params.optInt(name));
                } else if (type == long.class || type == Long.class) {
                    intent.putExtra(name, params.optLong(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    intent.putExtra(name, params.optBoolean(name));
                } else if (type == double.class || type == Double.class) {
                    intent.putExtra(name, params.optDouble(name));
                } else {
                    intent.putExtra(name, params.optString(name));
                }
            }
        }
    }
}
