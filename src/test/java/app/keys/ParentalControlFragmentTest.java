package app.keys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.R;
import it.sky.river.net.model.GetPin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentalControlFragmentTest {

    @Test
    public void aWrongPinAnswerThatArrivesAfterTheUserLeftIsDropped() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ParentalControlFragment fragment = ParentalControlFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        EditText pin = (EditText) fragment.getView().findViewById(R.id.editTextInsertParentalControl);
        pin.setText("1234");
        ParentalControlFragment.ParentalControlCallback callback =
                fragment.new ParentalControlCallback(new Handler(Looper.getMainLooper()));
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        callback.onGetPinResult(new ObjectMapper().readValue("{\"pin\":{\"error\":{}}}", GetPin.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", pin.getText().toString());
    }
}
