package app.keys;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SidebarMenuFragmentTest {

    @Test
    public void aSectionArrivingThroughTheSectionLoaderReloadsTheSidebarSections() {
        new SidebarMenuFragment().new SectionSelectListener().onDetail(new SectionItem());
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        boolean loadSections = false;
        for (StackTraceElement frame : stop.getStackTrace()) {
            loadSections |= "app.keys.SidebarMenuFragment.loadSections".equals(frame.getClassName() + "." + frame.getMethodName());
        }
        assertTrue(loadSections);
    }
}
