package it.sky.river.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.provider.Settings;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.DRMScheme;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRMAgentDelegateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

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

    @Test
    public void activationDataKeptAsAnAssetReachesTheCoreWhichRefusesIt() throws Exception {
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + DRMAgentDelegate.ACTIVATION_DATA_ASSET));
            zip.write(new byte[] {'I', 'N', 'S', 'I', 1, 2, 3});
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "0123456789abcdef");
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        try {
            DRMAgentDelegate.getDRMContent(context, CONTENT, DRMContentFormat.HTTP_LIVE_STREAMING, DRMScheme.PLAYREADY);
            fail("content handed out without an agent");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.RAD_PARSE_ERROR, e.getDRMError());
        }
        assertNull(DRMAgentDelegate.DRMAGENT);
    }
}
