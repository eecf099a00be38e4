/*
 * Replacement for the Umeng feedback library (outside code that no registry serves; its server cannot be
 * had), written for this project from its callers, under the library's public names. A sync fetches the
 * developer's replies from the HTTP endpoint at FeedbackAgent's base address (see Conversation).
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.FeedbackAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's feedback conversation, whose id and newest developer reply had so far are kept on the
 * device (SharedPreferences). A sync is one POST of JSON to FeedbackAgent's base address +
 * "feedback/sync": {"conversation_id": id, "since": ms of the newest developer reply had so far},
 * answered with {"dev_replies": [{"content", "created_at"}]} holding the developer replies newer
 * than "since". The app adds no user replies, so a sync sends none.
 */
public class Conversation {

    /**
     * Hears how a sync ends, on the main thread. Both lists are null when the sync failed (no base
     * address, server unreachable or a bad answer).
     */
    public interface SyncListener {
        /** The user's replies that this sync sent (none, since the app adds none). */
        void onSendUserReply(List<Reply> sentReplies);

        /** The developer's replies new since the last sync. */
        void onReceiveDevReply(List<DevReply> newDevReplies);
    }

    private static final Object LOCK = new Object();
    private final SharedPreferences prefs;

    public Conversation(Context context) {
        prefs = context.getSharedPreferences("umeng_fb_conversation", Context.MODE_PRIVATE);
    }

    /**
     * Syncs in the background and tells the listener on the main thread.
     */
    public void sync(final SyncListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DevReply> fetched = null;
                try {
                    fetched = sync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<DevReply> devReplies = fetched;
                final List<Reply> sentReplies = fetched == null ? null : new ArrayList<Reply>();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSendUserReply(sentReplies);
                        listener.onReceiveDevReply(devReplies);
                    }
                });
            }
        }, "feedback-sync").start();
    }

    private List<DevReply> sync() throws Exception {
        String baseUrl = FeedbackAgent.getBaseUrl();
        if (baseUrl == null) {
            throw new IllegalStateException("no feedback server address");
        }
        long since;
        String id;
        synchronized (LOCK) {
            since = prefs.getLong("since", 0);
            id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).commit();
            }
        }
        JSONObject body = new JSONObject().put("conversation_id", id).put("since", since);
        JSONArray devReplies = new JSONObject(post(baseUrl + (baseUrl.endsWith("/") ? "" : "/") + "feedback/sync",
                body.toString())).getJSONArray("dev_replies");
        List<DevReply> received = new ArrayList<DevReply>();
        for (int i = 0; i < devReplies.length(); i++) {
            JSONObject reply = devReplies.getJSONObject(i);
            DevReply devReply = new DevReply(reply.getLong("created_at"));
            received.add(devReply);
            since = Math.max(since, devReply.createdAt);
        }
        synchronized (LOCK) {
            prefs.edit().putLong("since", since).commit();
        }
        return received;
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("feedback server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
