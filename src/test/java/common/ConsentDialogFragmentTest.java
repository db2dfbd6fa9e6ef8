package common;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConsentDialogFragmentTest {

    @Test
    public void acceptingStopsAtTheLookupOfItsPreferenceKey() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsentDialogFragment consent = ConsentDialogFragment.newInstance();
        consent.show(activity.getSupportFragmentManager(), "consent");
        activity.getSupportFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) consent.getDialog();
        assertTrue(dialog.isShowing());
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                });
        assertTrue(stop.getMessage(), stop.getMessage().startsWith("app.keys.StringResolver."));
    }
}
