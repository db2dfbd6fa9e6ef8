package it.sky.river;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchTest {

    @Test
    public void performingASearchRunsTheSearchRequestUpToTheLookupOfItsLink() {
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> new RiverLandingActivity().performSearch("film"));
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.KeyProvider."));
        boolean search = false;
        for (StackTraceElement frame : stop.getStackTrace()) {
            search |= "app.keys.SocialRequestManager.search".equals(frame.getClassName() + "." + frame.getMethodName());
        }
        assertTrue(search);
    }
}
