package com.obmelia.drmagent.v2.internal.analytics;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionRequestTest {

    @Test
    public void anAcceptedSessionIsEndedOnTheServer() throws Exception {
        List<String> queries = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"result\":\"Success\"}".getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            assertTrue(SessionRequest.sendSession("device", "http://127.0.0.1:" + server.getAddress().getPort(), "key",
                    Event.create("launch", new HashMap<String, String>())));
        } finally {
            server.stop(0);
        }
        assertEquals(2, queries.size());
        assertTrue(queries.get(1), queries.get(1).contains("end_session=1"));
    }
}
