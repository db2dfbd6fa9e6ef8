package app.keys;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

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
}
