package com.obmelia.drmagent.v2.internal.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.exceptions.MediaServerSideRetrievalException;
import com.obmelia.drmagent.v2.internal.DRMUtilities;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDataRetrieverTest {

    @Test
    public void serverErrorWithoutBodyKeepsItsStatus() throws Exception {
        DRMUtilities.connectionOpener = new ConnectionOpener();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/license");
            HttpDataRetriever.performRequest(new HttpDataRetriever.RequestParams(HttpDataRetriever.RequestMethod.GET, url, 0), new HttpDataRetriever.ResponseData());
            fail();
        } catch (MediaServerSideRetrievalException e) {
            assertEquals(503, e.getHttpStatusCode());
            assertEquals(DRMError.REMOTE_SERVER_ERROR, e.getDRMError());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void rangeLongerThanTheResourceGivesOnlyItsBytes() throws Exception {
        DRMUtilities.connectionOpener = new ConnectionOpener();
        byte[] payload = "short body".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + (payload.length - 1) + "/" + payload.length);
            exchange.sendResponseHeaders(206, payload.length);
            exchange.getResponseBody().write(payload);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/seg.ts");
            HttpDataRetriever.ResponseData response = new HttpDataRetriever.ResponseData();
            HttpDataRetriever.performRequest(new HttpDataRetriever.RequestParams(HttpDataRetriever.RequestMethod.GET, url, 20000), response);
            assertArrayEquals(payload, response.data);
        } finally {
            server.stop(0);
        }
    }
}
