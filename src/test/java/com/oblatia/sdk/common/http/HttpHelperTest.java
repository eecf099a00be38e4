package com.oblatia.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpHelper against a loopback server that echoes method, query, token header and body, and
 * answers 404 with a JSON error for the path /missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    InputStream in = ex.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    boolean missing = ex.getRequestURI().getPath().equals("/missing");
                    String answer = missing ? "{\"code\":11111001,\"message\":\"gone\"}"
                            : new JSONObject().put("method", ex.getRequestMethod())
                            .put("query", ex.getRequestURI().getQuery())
                            .put("token", ex.getRequestHeaders().getFirst("token"))
                            .put("body", body.toString("UTF-8")).toString();
                    byte[] bytes = answer.getBytes("UTF-8");
                    ex.getResponseHeaders().add("ETag", "e1");
                    ex.sendResponseHeaders(missing ? 404 : 200, bytes.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsParamsInQueryAndPostJsonSendsBodyAndHeaders() throws Exception {
        HttpResult<String> get = new HttpHelper().execute(base + "/a", HttpHelper.METHOD_GET, null,
                new RequestParams(Collections.singletonMap("id", "7")));
        assertTrue(get.isSuccess());
        assertEquals(200, get.getStatusCode());
        assertEquals("e1", get.getEntry().etag);
        JSONObject echo = new JSONObject(get.getResult());
        assertEquals("GET", echo.getString("method"));
        assertEquals("id=7", echo.getString("query"));

        HttpBizProtocol protocol = new HttpBizProtocol() {
            @Override
            public Map<String, String> generate() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("token", "t9");
                return headers;
            }
        };
        HttpResult<String> post = new HttpHelper().execute(base + "/b", HttpHelper.METHOD_POST, protocol,
                new JsonRequestParams("{\"x\":1}", Collections.singletonMap("v", "2")));
        echo = new JSONObject(post.getResult());
        assertEquals("POST", echo.getString("method"));
        assertEquals("v=2", echo.getString("query"));
        assertEquals("t9", echo.getString("token"));
        assertEquals("{\"x\":1}", echo.getString("body"));
    }

    @Test
    public void errorStatusGivesFailedResultWithBodyAndCode() throws Exception {
        HttpResult<String> result = new HttpHelper().execute(base + "/missing", HttpHelper.METHOD_GET, null, null);
        assertFalse(result.isSuccess());
        assertEquals(404, result.getStatusCode());
        assertEquals(11111001, result.getErrorCode());
        assertEquals("gone", new JSONObject(result.getErrorMessage()).getString("message"));
    }
}
