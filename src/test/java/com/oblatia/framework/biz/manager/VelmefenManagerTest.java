package com.oblatia.framework.biz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.oblatia.framework.biz.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * Requests never throw: no answer, or an answer that does not parse, gives an unsuccessful result
 * with the error; a parsed answer keeps the server's own code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VelmefenManagerTest {

    @Test
    public void noAnswerIsAnUnsuccessfulResult() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();

        HttpResult<LingganDataWrapper> result = new VelmefenManager().request(new HttpHelper(),
                "http://127.0.0.1:" + port + "/me", HttpHelper.METHOD_GET, null, LingganDataWrapper.class);

        assertFalse(result.isSuccess());
        assertNotNull(result.getErrorMessage());
        assertNull(result.getResult());
    }

    @Test
    public void answersAreParsedOrRefused() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    byte[] body = (ex.getRequestURI().getPath().equals("/bad") ? "<html>"
                            : "{\"code\":13000404,\"message\":\"deleted\"}").getBytes("UTF-8");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            VelmefenManager manager = new VelmefenManager();

            HttpResult<LingganDataWrapper> ok = manager.request(new HttpHelper(), base + "/topic",
                    HttpHelper.METHOD_GET, null, LingganDataWrapper.class);
            assertTrue(ok.isSuccess());
            assertEquals(13000404, ok.getResult().code);
            assertFalse(ok.getResult().isSuccess());

            HttpResult<LingganDataWrapper> bad = manager.request(new HttpHelper(), base + "/bad",
                    HttpHelper.METHOD_GET, null, LingganDataWrapper.class);
            assertFalse(bad.isSuccess());
            assertNotNull(bad.getErrorMessage());
        } finally {
            server.stop(0);
        }
    }
}
