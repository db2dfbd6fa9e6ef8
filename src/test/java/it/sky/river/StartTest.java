package it.sky.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTest {

    @Test
    public void launcherIsBootStrapAndTheApplicationStopsAtItsFirstHiddenLookup() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        Intent launch = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());
        assertEquals(BootStrapActivity.class.getName(), launch.getComponent().getClassName());

        try {
            new RiverApplication().attachBaseContext(host);
            fail("the start went past the lookup of the multidex installer by its hidden name");
        } catch (Throwable e) {
            assertTrue(String.valueOf(e), e instanceof NoSuchMethodException);
            assertTrue(e.getMessage(), e.getMessage().startsWith("app.keys.MultiDexInstaller."));
        }
    }
}
