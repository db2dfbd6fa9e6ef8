package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanTypeTest {

    @After
    public void clearProfile() {
        RiverSession.getInstance().setProfileContent(null);
    }

    @Test
    public void planChecksFollowTheCustomerTypeOfTheDeliveredProfile() throws Exception {
        assertEquals(0, Logger2.getModeFlag());

        Profile profile = new ObjectMapper().readValue(
                "{\"profile\":{\"customertype\":\"2\",\"name\":\"Ada\"}}".getBytes("UTF-8"), Profile.class);
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> new AccountManager.ProfileCallback().onProfileContentReceived(profile.getProfile()));

        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.KeyResolver."));
        assertEquals(2, Logger2.getModeFlag());
        assertEquals(2, AppUtils.getPlatformType());
    }
}
