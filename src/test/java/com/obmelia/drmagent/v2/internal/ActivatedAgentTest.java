package com.obmelia.drmagent.v2.internal;

import static java.nio.charset.StandardCharsets.UTF_16LE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obmelia.drmagent.v2.AcquireLicenseRequest;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.JoinDomainRequest;
import com.obmelia.drmagent.v2.utils.PlayReadyDRMJoinDomainHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivatedAgentTest {

    private HttpServer server;
    private ModularDRMAgentApi13Impl agent;
    private final List<Object[]> licenseRequests = new ArrayList<Object[]>();

    @Before
    public void agentAsIfTheCoreHadAcceptedActivation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
        DRMAgentNativeBridge.loadAgentLibrary(app, false, "libdrmagent_downloadable_exoplayer_jni.so");
        agent = new ModularDRMAgentApi13Impl(app, 1L, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = ActivatedAgentTest.class.getResourceAsStream("/drmagent" + exchange.getRequestURI().getPath());
            byte[] body = in == null ? new byte[0] : new String(in.readAllBytes(), UTF_8).replace("PLAYREADY_OBJECT", playReadyObject()).getBytes(UTF_8);
            exchange.sendResponseHeaders(in == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String licenceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rightsmanager.asmx?service=license&amp;v=2";
    }

    private String playReadyObject() {
        byte[] header = ("<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\"><DATA>"
                + "<KID>AAECAwQFBgcICQoLDA0ODw==</KID><LA_URL>" + licenceUrl() + "</LA_URL></DATA></WRMHEADER>").getBytes(UTF_16LE);
        ByteBuffer object = ByteBuffer.allocate(10 + header.length).order(ByteOrder.LITTLE_ENDIAN);
        object.putInt(10 + header.length).putShort((short) 1).putShort((short) 1).putShort((short) header.length).put(header);
        return Base64.getEncoder().encodeToString(object.array());
    }

    private DRMContent content(String file, DRMContentFormat format) {
        return agent.getDRMContent(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/" + file), format, DRMScheme.PLAYREADY);
    }

    private AcquireLicenseRequest licenseRequest(DRMContent content) {
        return new AcquireLicenseRequest(content, new DRMLicenseAcquisitionHandler() {
            @Override
            public synchronized void acquireLicense(DRMContent drmContent, URL requestURL, String challenge) {
                licenseRequests.add(new Object[] {drmContent, requestURL, challenge, Thread.currentThread()});
                notifyAll();
            }

            @Override
            public DRMScheme getRequiredDRMScheme() {
                return DRMScheme.PLAYREADY;
            }
        });
    }

    private void runsThroughToTheCore(DRMContent content, int levels, String licenceUrl) throws Exception {
        assertEquals(levels, content.getVideoQualityLevels().size());
        assertFalse(content.isLive());
        AcquireLicenseRequest request = licenseRequest(content);
        request.setUseAsync(false);
        agent.acquireLicense(request);
        assertEquals(1, licenseRequests.size());
        assertEquals(content, licenseRequests.get(0)[0]);
        assertEquals(licenceUrl == null ? null : new URL(licenceUrl), licenseRequests.get(0)[1]);
        assertEquals("", licenseRequests.get(0)[2]);
    }

    @Test
    public void dashContent() throws Exception {
        runsThroughToTheCore(content("manifest.mpd", DRMContentFormat.MPEG_DASH), 2, licenceUrl().replace("&amp;", "&"));
    }

    @Test
    public void smoothContent() throws Exception {
        runsThroughToTheCore(content("smooth.ismc", DRMContentFormat.SMOOTH_STREAMING), 2, licenceUrl().replace("&amp;", "&"));
    }

    @Test
    public void hlsContent() throws Exception {
        runsThroughToTheCore(content("master.m3u8", DRMContentFormat.HTTP_LIVE_STREAMING), 2, null);
    }

    @Test
    public void aMediaPlaylistHasOneVideoQualityLevelNotMultiple() {
        DRMContent content = content("media.m3u8", DRMContentFormat.HTTP_LIVE_STREAMING);
        assertEquals(1, content.getVideoQualityLevels().size());
        assertFalse(content.hasMultipleVideoQualityLevels());
    }

    @Test
    public void anAsyncLicenceRequestGoesToTheOverridingUrlOffTheCallersThread() throws Exception {
        AcquireLicenseRequest request = licenseRequest(content("manifest.mpd", DRMContentFormat.MPEG_DASH));
        request.setLaUrlOverride("http://127.0.0.1/rightsmanager.asmx");
        DRMLicenseAcquisitionHandler handler = request.getDRMLicenseAcquisitionHandler();
        synchronized (handler) {
            agent.acquireLicense(request);
            handler.wait(5000);
        }
        assertEquals(new URL("http://127.0.0.1/rightsmanager.asmx"), licenseRequests.get(0)[1]);
        assertNotSame(Thread.currentThread(), licenseRequests.get(0)[3]);
    }

    @Test
    public void joinDomainHandsTheCoresChallengeToTheAppsJoinHandlerWhichStopsAtTheFragmentsFirstLookup() throws Exception {
        Constructor<?> joinHandler = Class.forName("app.keys.DrmFragment$1JoinHandler").getDeclaredConstructors()[0];
        joinHandler.setAccessible(true);
        JoinDomainRequest request = new JoinDomainRequest(new byte[] {1}, (PlayReadyDRMJoinDomainHandler) joinHandler.newInstance(null, agent, agent));
        Throwable stop = assertThrows(NoClassDefFoundError.class, () -> agent.joinDomain(request));
        while (stop.getCause() != null) {
            stop = stop.getCause();
        }
        assertTrue(stop.getMessage(), stop.getMessage().contains("NoSuchMethodException: app.keys.StringCipher.(java.lang.String,char,char)"));
    }
}
