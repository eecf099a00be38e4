package com.oblatia.sdk.common.http.volley.toolbox;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the app, shared by HttpHelper and the image pipeline.
 * <p>
 * With a server address set ({@link #setServerAddress}, the loopback environment of the app's
 * environment switch), every request goes to that address instead of its own host, keeping path
 * and query, with the original host in the Host header.
 */
public class OKHttpClientUtil {

    private static OkHttpClient client;
    private static volatile HttpUrl serverAddress;

    private OKHttpClientUtil() {
    }

    /** The shared client: 15 s to connect, 30 s to read and to write. */
    public static synchronized OkHttpClient getClient(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            return chain.proceed(redirect(chain.request()));
                        }
                    })
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Sends every request of the shared client to this address (e.g. "http://127.0.0.1:8080"), or,
     * with null, to its own host again.
     */
    public static void setServerAddress(String address) {
        serverAddress = address == null ? null : HttpUrl.parse(address);
    }

    private static Request redirect(Request request) {
        HttpUrl server = serverAddress;
        if (server == null) {
            return request;
        }
        HttpUrl url = request.url();
        String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        HttpUrl target = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return request.newBuilder().url(target).header("Host", host).build();
    }
}
