/*
 * Tests the reply envelope rules under Robolectric. Each test gets a local HTTP server on a free
 * loopback port, whose handler records the request path and Authorization header and answers with
 * the envelope the test put in reply. The call helper sends one GET through RequestBuilder to that
 * server and returns what the callback stored: the raw string or the Throwable. The last test
 * instead goes through SystemApi.getToken to the replacement server, polling the main looper until
 * a result arrives.
 */
package com.dortavel.decoration.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dortavel.decoration.api.SystemApi;
import com.dortavel.decoration.http.host.HostConfig;
import com.dortavel.decoration.network.error.ApiException;
import com.dortavel.decoration.network.error.ApiException2;
import com.dortavel.decoration.network.error.SessionExpiredException;
import com.dortavel.decoration.user.ui.AccountBindNavActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/** The reply envelope rules every Api call rests on, and one call to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private HttpServer server;
    /**
     * The volatile fields are written on the server's handler thread and read on the test thread.
     */
    private volatile String reply;
    private volatile String requestPath;
    private volatile String authorization;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back later with getAddress(); backlog 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestPath = exchange.getRequestURI().toString();
                authorization = exchange.getRequestHeaders().getFirst("Authorization");
                byte[] body = reply.getBytes("UTF-8");
                // The length is counted in UTF-8 bytes, not characters. For example, "登录已失效" is 5
                // characters but 15 bytes, so passing the string length would cut the body short.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends Comment/GetCommentDetail?CommentId=7 to the local server answering envelope. */
    private Object call(String envelope) {
        // Must be set before the request goes out, because the handler reads it to build the body.
        reply = envelope;
        final Object[] got = new Object[1];
        Map<String, Object> params = new HashMap<>();
        params.put("CommentId", 7);
        RequestBuilder.create("Comment/GetCommentDetail", params)
                .setHost(new HostConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/api/"))
                .build().get()
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        got[0] = response;
                    }

                    @Override
                    public void onError(Throwable e) {
                        got[0] = e;
                    }
                });
        // Returns whatever the callback has stored by the time subscribe returns, or null if it
        // has stored nothing yet.
        return got[0];
    }

    @Test
    public void status1HandsTheRawReplyToTheCallback() {
        String envelope = "{\"Status\":1,\"Message\":\"ok\",\"Data\":{\"Id\":7}}";
        assertEquals(envelope, call(envelope));
        // Both the "/api/" prefix from the host and the CommentId=7 parameter must appear in the
        // path the server saw.
        assertEquals("/api/Comment/GetCommentDetail?CommentId=7", requestPath);
        // The header must use the Digest scheme and carry the relative API path, without the host,
        // in its u field.
        assertTrue(authorization.startsWith("Digest ") && authorization.contains("u=\"Comment/GetCommentDetail\""));
    }

    @Test
    public void status403EndsTheSession() {
        Object got = call("{\"Status\":403,\"Message\":\"登录已失效\"}");
        assertTrue(got instanceof SessionExpiredException);
        assertEquals("登录已失效", ((ApiException) got).getMessage());
    }

    @Test
    public void status402OpensPhoneBinding() {
        Object got = call("{\"Status\":402,\"Message\":\"请绑定手机\"}");
        assertTrue(got instanceof ApiException2);
        // The shadow application records started intents, so this reads the one the 402 handling
        // started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountBindNavActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void otherStatusGivesTheServerMessageToTheCallback() {
        Object got = call("{\"Status\":1000,\"Message\":\"内容不能为空\"}");
        // Statuses other than 1, 402 and 403 keep the server's Status as the exception code.
        assertEquals(1000, ((ApiException) got).getCode());
        assertEquals("内容不能为空", ((ApiException) got).getMessage());
    }

    @Test
    public void tokenCallReachesTheReplacementServer() throws Exception {
        final Object[] got = new Object[1];
        SystemApi.getToken(new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                got[0] = response;
            }

            @Override
            public void onError(Throwable e) {
                got[0] = e;
            }
        });
        // Waits up to 200 rounds of 50 ms, about 10 seconds. Idling the main looper between sleeps
        // lets any tasks queued there run.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result is passed as the failure message, so an error shows the Throwable the
        // callback got.
        assertTrue(String.valueOf(got[0]), got[0] instanceof String);
        JSONObject data = new JSONObject((String) got[0]).getJSONObject("Data");
        assertTrue(data.getString("TokenValue").length() > 0);
    }
}
