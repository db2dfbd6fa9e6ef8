package it.sky.river;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LandingJoinsTest {

    @Test
    public void theTimelineHeaderShowsInTheLandingHeader() {
        RiverLandingActivity landing = Robolectric.buildActivity(RiverLandingActivity.class).get();
        landing.setContentView(R.layout.activity_river_landing);
        landing.setTimelineHeader("timeline", "channel");
        TextView header = (TextView) landing.findViewById(R.id.landing_header_title);
        assertSame(landing.findViewById(R.id.landing_header_container), header.getParent());
        assertEquals("timeline\nchannel", header.getText().toString());
    }
}
