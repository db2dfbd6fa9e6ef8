package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Login;
import it.sky.river.net.model.LoginContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {

    private static class RecordingLogger extends ErrorLogger {
        int errors;
        int warnings;

        @Override
        public void logError(it.sky.river.net.model.Error error) {
            errors++;
        }

        @Override
        public void logWarning() {
            warnings++;
        }
    }

    @After
    public void clearSession() {
        RiverSession.getInstance().setLoginContent(null);
        RiverSession.getInstance().setSynced(false);
    }

    private static LoginContent loginResponse(String json) throws Exception {
        return new ObjectMapper().readValue(json.getBytes("UTF-8"), Login.class).getLogin_ext();
    }

    @Test
    public void refusedLoginIsReportedAndNotStored() throws Exception {
        RecordingLogger logger = new RecordingLogger();
        new AccountManager.LoginCallback(logger)
                .onLoginExtReceived(loginResponse("{\"login_ext\":{\"error\":\"KO\",\"customerId\":\"c1\"}}"));

        assertEquals(1, logger.errors);
        assertEquals(0, logger.warnings);
        assertNull(RiverSession.getInstance().getLoginContent());
        assertFalse(RiverSession.getInstance().isSynced());
        assertFalse(RiverSession.getInstance().isPlaybackEnabled());
    }

    @Test
    public void acceptedLoginIsStoredThenAsksForTheProfileWhichStopsAtItsLinkLookup() throws Exception {
        RecordingLogger logger = new RecordingLogger();
        LoginContent content = loginResponse("{\"login_ext\":{\"customerId\":\"c1\",\"nome\":\"Ada\"}}");
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> new AccountManager.LoginCallback(logger).onLoginExtReceived(content));

        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.KeyProvider."));
        assertEquals("fetchUserProfile", stop.getStackTrace()[2].getMethodName());
        assertEquals(0, logger.errors);
        assertEquals(1, logger.warnings);
        assertSame(content, RiverSession.getInstance().getLoginContent());
        assertTrue(RiverSession.getInstance().isSynced());
        assertTrue(RiverSession.getInstance().isPlaybackEnabled());
    }

    @Test
    public void loginStopsAtTheLookupOfItsLoggersStartMessage() {
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class, () -> new AccountManager()
                .login(RuntimeEnvironment.getApplication(), "user", "secret", new ErrorLogger(), false, ""));
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.StringResolver."));
        assertEquals(ErrorLogger.class.getName(), stop.getStackTrace()[1].getClassName());
        assertEquals(AccountManager.class.getName(), stop.getStackTrace()[2].getClassName());
    }
}
