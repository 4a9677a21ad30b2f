/*
 * Runs HttpTaskSynchronized against a JDK HttpServer on a loopback port and checks the
 * form-encoded body, the Basic Authorization header, and how a success, a 401 reply and a refused
 * connection show up in the returned HttpModel. The server's handler records the decoded fields
 * and the header into this class's fields, which the tests read once the synchronous call returns.
 * setUp builds a fresh server for each test and tearDown stops it.
 */
package com.zendeto.androidlelibrary.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zendeto.androidlelibrary.config.HarborCredentials;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.HttpModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTaskSynchronizedTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Written by the handler before it sends the reply, so by the time doInBackground returns the
     * fields of that request are in place.
     */
    private final Map<String, String> received = new HashMap<>();
    private String receivedAuthorization;

    @Before
    public void setUp() throws Exception {
        SDKInsigma.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back at start-up to build
        // baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Controllers/mobilev2/association/add", exchange -> {
            receivedAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            for (String pair : readBody(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                // The limit of 2 keeps any '=' inside the value, and a key without '=' maps to an
                // empty string. Decoding proves the client percent-encoded the value, so the '&'
                // in "CL 1/2&3" did not split the field.
                received.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // Only the token "tok-1" is accepted; any other token gets status 401 and an error
            // body.
            boolean known = "tok-1".equals(received.get("bdToken"));
            byte[] reply = (known ? "{\"success\":true}" : "{\"success\":false,\"message\":\"invalid token\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 401, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String readBody(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Stops when read returns -1 at the end of the body.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private HttpModel post(String token) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("bdToken", token));
        pairs.add(new BasicNameValuePair("CoolerSerialNumber", "CL 1/2&3"));
        // The user name and password given here are what the Basic header must carry, base64 of
        // "user:password".
        HttpTaskSynchronized task = new HttpTaskSynchronized(new HarborCredentials("tech", "secret", 1));
        // doInBackground is called directly, so the request runs synchronously on the test thread
        // and the assertions can follow at once.
        return task.doInBackground(baseUrl + "Controllers/mobilev2/association/add", pairs, "");
    }

    @Test
    public void formPostSendsFieldsAndBasicAuthAndReturnsTheReply() {
        HttpModel model = post("tok-1");

        assertNull(model.getException());
        assertTrue(model.isSuccess());
        assertEquals("{\"success\":true}", model.getResponse());
        assertEquals("CL 1/2&3", received.get("CoolerSerialNumber"));
        // The body must carry only the two given pairs, with no extra "action" field added by the
        // task.
        assertFalse(received.containsKey("action"));
        assertEquals("Basic " + Base64.getEncoder().encodeToString("tech:secret".getBytes(StandardCharsets.UTF_8)), receivedAuthorization);
    }

    @Test
    public void unauthorizedReplyFlagsLoginAndRefusedConnectionIsReportedInTheModel() {
        HttpModel model = post("stale");
        assertEquals(401, model.getStatusCode());
        assertTrue(model.isUnauthorized());
        // A 401 reply also sets the login-required flag in the application's SPreferences.
        assertTrue(SPreferences.getIsUnauthorizedLoginRequired(RuntimeEnvironment.getApplication()));

        // With the server stopped, the next post hits a closed port, and the failure comes back
        // inside the model as an exception instead of being thrown.
        server.stop(0);
        HttpModel refused = post("tok-1");
        assertNotNull(refused.getException());
        assertFalse(refused.isSuccess());
    }
}
