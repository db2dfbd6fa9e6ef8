package com.obmelia.drmagent.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.obmelia.drmagent.v2.utils.PlayReadyDRMLicenseAcquisitionHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRMAgentJobsTest {

    private static final byte[] PLAYLIST = ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n")
            .getBytes(StandardCharsets.US_ASCII);

    private HttpServer server;
    private final AtomicInteger licenceRequests = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live/index.m3u8", exchange -> answer(exchange, PLAYLIST));
        server.createContext("/licence", exchange -> {
            licenceRequests.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            answer(exchange, "no licence".getBytes(StandardCharsets.US_ASCII));
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        worker.shutdownNow();
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private <T> T off(Callable<T> job) throws Exception {
        return worker.submit(job).get(30, TimeUnit.SECONDS);
    }

    private static DRMAgent agent() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        return DRMAgent.DRMAgentFactory.getInstance(new DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest(
                RuntimeEnvironment.getApplication(), new byte[] {'I', 'N', 'S', 'I'}));
    }

    private DRMContent content(DRMAgent agent) {
        return agent.getDRMContent(URI.create(url("/live/index.m3u8")), DRMContentFormat.HTTP_LIVE_STREAMING, DRMScheme.PLAYREADY);
    }

    @Test
    public void agentInitialisesOnTheNativeCore() {
        DRMAgent agent = agent();
        assertSame(agent, DRMAgent.DRMAgentFactory.getInstance());
        assertNotNull(agent.getPlayReadyDeviceID());
    }

    @Test
    public void contentForAManifestUrlHasNoRights() {
        DRMContent content = content(agent());
        assertEquals(DRMContentState.CLOSED, content.getDRMContentState());
        assertEquals(DRMRights.DRMRightsType.NO_RIGHTS, content.getDRMRights().getDRMRightsType());
        assertEquals(DRMContentState.INITIALIZED, content.getDRMContentState());
    }

    @Test
    public void licenceIsRefused() throws Exception {
        DRMAgent agent = agent();
        DRMContent content = content(agent);
        AtomicReference<String> refusal = new AtomicReference<>();
        AcquireLicenseRequest request = new AcquireLicenseRequest(content, new PlayReadyDRMLicenseAcquisitionHandler(agent) {
            @Override
            protected void error(String message, Exception exception) {
                refusal.set(message);
            }
        });
        request.setLaUrlOverride(url("/licence"));
        off(() -> agent.acquireLicense(request));
        assertEquals(1, licenceRequests.get());
        assertTrue(refusal.get(), refusal.get().startsWith("Error installing entitlement"));
        assertEquals(DRMRights.DRMRightsType.NO_RIGHTS, content.getDRMRights().getDRMRightsType());
    }

    @Test
    public void agentReleases() {
        DRMAgent agent = agent();
        DRMContent content = content(agent);
        content.getDRMRights();
        content.release();
        agent.cleanup(DRMPurgeOption.ALL);
        assertEquals(DRMContentState.RELEASED, content.getDRMContentState());
    }
}
