package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.R;
import it.sky.river.net.model.GetPin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentalPinDialogTest {

    public static class Target extends Fragment {
        Integer requestCode;
        Integer resultCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    private Target target;
    private ParentalPinDialog dialog;
    private EditText pin;

    @Before
    public void showDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        dialog = new ParentalPinDialog();
        dialog.setTargetFragment(target, 7);
        dialog.show(activity.getSupportFragmentManager(), "pin");
        activity.getSupportFragmentManager().executePendingTransactions();
        pin = (EditText) dialog.getView().findViewById(R.id.parental_pin_edit);
    }

    @Test
    public void aPinThatIsNoNumberIsClearedWithoutARequest() {
        pin.setText("12a4");
        dialog.getView().findViewById(R.id.parental_pin_confirm).performClick();
        assertEquals("", pin.getText().toString());
        assertEquals("PIN", pin.getHint().toString());
        assertNull(target.resultCode);
    }

    @Test
    public void aNumericPinIsCheckedByTheServerAndStopsAtTheLookupOfItsLink() {
        pin.setText("1234");
        assertThrows(NoSuchMethodException.class,
                () -> dialog.getView().findViewById(R.id.parental_pin_confirm).performClick());
    }

    @Test
    public void theServersAnswerReachesTheTargetOnlyWhenThePinIsRight() throws Exception {
        ParentalPinDialog.PinCallback callback = dialog.new PinCallback(new Handler(Looper.getMainLooper()));
        pin.setText("1234");
        callback.onGetPinResult(new ObjectMapper().readValue("{\"pin\":{\"error\":{}}}", GetPin.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(target.resultCode);
        assertEquals("", pin.getText().toString());
        assertTrue(dialog.isAdded());

        callback.onGetPinResult(new ObjectMapper().readValue("{}", GetPin.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(7), target.requestCode);
        assertEquals(Integer.valueOf(Activity.RESULT_OK), target.resultCode);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aWrongPinAnswerThatArrivesAfterTheDialogWasClosedIsDropped() throws Exception {
        ParentalPinDialog.PinCallback callback = dialog.new PinCallback(new Handler(Looper.getMainLooper()));
        pin.setText("1234");
        dialog.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        callback.onGetPinResult(new ObjectMapper().readValue("{\"pin\":{\"error\":{}}}", GetPin.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", pin.getText().toString());
        assertNull(target.resultCode);
    }
}
