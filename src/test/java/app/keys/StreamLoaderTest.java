package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamLoaderTest {

    private static Throwable load(int loaderId, String... arguments) {
        try {
            new StreamLoader(RuntimeEnvironment.getApplication(), loaderId, null, arguments).loadInBackground();
        } catch (Throwable e) {
            return e;
        }
        fail("loader " + loaderId + " went past every hidden lookup");
        return null;
    }

    private static void assertStop(Throwable stop, String lookupOwner, String taskFrame, String stopFrame) {
        assertTrue(String.valueOf(stop), stop instanceof NoSuchMethodException);
        assertTrue(stop.getMessage(), stop.getMessage().startsWith(lookupOwner + "."));
        boolean task = false;
        for (StackTraceElement frame : stop.getStackTrace()) {
            task |= taskFrame.equals(frame.getClassName() + "." + frame.getMethodName());
        }
        assertTrue(taskFrame, task);
        StackTraceElement top = stop.getStackTrace()[0].getClassName().startsWith("java.")
                ? firstProjectFrame(stop) : stop.getStackTrace()[0];
        assertEquals(stopFrame, top.getClassName() + "." + top.getMethodName());
    }

    private static StackTraceElement firstProjectFrame(Throwable stop) {
        for (StackTraceElement frame : stop.getStackTrace()) {
            if (frame.getClassName().startsWith("app.")) {
                return frame;
            }
        }
        return null;
    }

    @Test
    public void catalogueItemsLoaderRunsTheContentQueryUpToTheDatabaseName() {
        assertStop(load(2, "link", "true"), "app.keys.Decryptor", "app.keys.TaskRouter.execute",
                "app.keys.PageDatabase.loadDatabaseName");
    }

    @Test
    public void childLoaderReadsRowsThatAreFooterItemsGenresAndSubMenuItems() {
        assertStop(load(13, "genre"), "app.keys.Decryptor", "app.keys.TaskRouter.rows",
                "app.keys.PageDatabase.loadDatabaseName");
    }

    @Test
    public void idsLoaderReadsProgramsThatAreEventsAndDetailItems() {
        assertStop(load(26, "c1", "c2"), "app.keys.Decryptor", "app.keys.TaskRouter.rows",
                "app.keys.PageDatabase.loadDatabaseName");
    }

    @Test
    public void teaserLoaderRunsTheOperationQueryUpToItsDatabaseName() {
        assertStop(load(12, "section"), "app.keys.Decoder", "app.keys.TaskRouter.execute",
                "app.keys.OperationDao.decodeName");
    }

    @Test
    public void singleResultLoaderRunsTheCatalogueRowQuery() {
        assertStop(load(47), "app.keys.Decryptor", "app.keys.TaskRouter.single",
                "app.keys.PageDatabase.loadDatabaseName");
    }

    @Test
    public void sectionLoaderLooksTheSectionUp() {
        assertStop(load(5, "home"), "app.keys.Decryptor", "app.keys.TaskRouter.findSection",
                "app.keys.PageDatabase.loadDatabaseName");
    }

    @Test
    public void aLoaderIdThatNoScreenStartsHasNoTask() {
        Throwable stop = load(34);
        assertTrue(String.valueOf(stop), stop instanceof IllegalArgumentException);
    }
}
