package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import it.sky.river.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ControllerFragmentTest {

    @Test
    public void parentalBlockKeepsControlsHiddenOnRefresh() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControllerFragment controller = ControllerFragment.newInstance(0, "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, controller, "controller")
                .commitNow();

        controller.hideControls();
        assertEquals(View.GONE, controller.getView().getVisibility());
        controller.refresh();
        assertEquals(View.VISIBLE, controller.getView().getVisibility());

        controller.onParentalBlock();
        controller.refresh();
        assertEquals(View.GONE, controller.getView().getVisibility());
    }

    @Test
    public void controlsShowTheChannelAndStopAtTheLookupOfThePauseAction() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ControllerFragment controller = ControllerFragment.newInstance(0, "Channel 3", "c42");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, controller, "controller")
                .commitNow();

        assertEquals("Channel 3", ((TextView) controller.getView().findViewById(R.id.controller_channel_title)).getText()
                .toString());
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> controller.getView().findViewById(R.id.controller_play_pause).performClick());
        assertTrue(stop.getMessage().startsWith("app.keys.KeyResolver."));
    }
}
