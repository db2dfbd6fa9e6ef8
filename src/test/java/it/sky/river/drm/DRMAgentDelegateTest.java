package it.sky.river.drm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMScheme;

import java.io.FileNotFoundException;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRMAgentDelegateTest {

    private static final URI CONTENT = URI.create("http://127.0.0.1/x.m3u8");

    @Test
    public void theAppShipsNoActivationDataSoNoAgentStarts() {
        try {
            DRMAgentDelegate.getDRMContent(RuntimeEnvironment.getApplication(), CONTENT,
                    DRMContentFormat.HTTP_LIVE_STREAMING, DRMScheme.PLAYREADY);
            fail("content handed out without an agent");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), e instanceof FileNotFoundException);
        }
        assertNull(DRMAgentDelegate.DRMAGENT);
    }
}
