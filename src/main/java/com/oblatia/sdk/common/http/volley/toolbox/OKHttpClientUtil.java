package com.oblatia.sdk.common.http.volley.toolbox;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app, shared by HttpHelper and the image pipeline.
 */
public class OKHttpClientUtil {

    private static OkHttpClient client;

    private OKHttpClientUtil() {
    }

    /** The shared client: 15 s to connect, 30 s to read and to write. */
    public static synchronized OkHttpClient getClient(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
