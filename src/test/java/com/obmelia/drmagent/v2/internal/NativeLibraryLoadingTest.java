package com.obmelia.drmagent.v2.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMLogLevel;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeLibraryLoadingTest {

    @Test
    public void namesAbsentFromTheLibraryDirectoryAreSkippedAndTheCoreLoadsFromThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DRMUtilities.setLogLevel(DRMLogLevel.ERROR);
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        try {
            DRMAgentNativeBridge.loadAgentLibrary(app, false, "libdrmagent_downloadable_jni_mf.so", "libdrmagent_downloadable_jni.so");
            fail("a library loaded that the directory does not hold");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.NATIVE_LIBRARY_LOAD_ERROR, e.getDRMError());
        } finally {
            DRMUtilities.setLogLevel(DRMLogLevel.NONE);
        }
        assertTrue(ShadowLog.getLogsForTag("DRMAgentNativeBridge").isEmpty());
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
        DRMAgentNativeBridge.loadAgentLibrary(app, false, "libdrmagent_downloadable_jni.so", "libdrmagent_downloadable_exoplayer_jni.so");
        assertFalse(DRMAgentNativeBridge.isTimeTrusted(null));
    }
}
