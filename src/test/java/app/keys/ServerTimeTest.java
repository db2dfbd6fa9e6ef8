package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.EpgEvent;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.ServerTime;
import it.sky.river.util.DateUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerTimeTest {

    @After
    public void restoreTime() {
        RiverSession.getInstance().setStartTimeSeconds(System.currentTimeMillis() / 1000);
    }

    @Test
    public void theDeliveredServerTimeIsTheSessionsTimeAndItsRequestStopsAtItsLinkLookup() throws Exception {
        ServerTime serverTime = new ObjectMapper().readValue("{\"servertime\":\"2000\"}", ServerTime.class);
        new SocialRequestManager.ServerTimeCallback().onServerTimeReceived(serverTime);

        EpgEvent ended = new EpgEvent();
        ended.setTimeout(2000L);
        EpgEvent live = new EpgEvent();
        live.setTimeout(2001L);
        assertEquals(Arrays.asList(live), DateUtils.purgeFinishedEpgEventByServerTime(Arrays.asList(ended, live)));

        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> SocialRequestManager.getInstance().fetchServerTime());
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.KeyProvider."));
    }
}
