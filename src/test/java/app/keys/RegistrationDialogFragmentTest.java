package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegistrationDialogFragmentTest {

    @Test
    public void okHandsTheTargetToTheLogin() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment target = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        RegistrationDialogFragment registration = RegistrationDialogFragment.newInstance();
        registration.setTargetFragment(target, 2);
        registration.show(activity.getSupportFragmentManager(), "registration");
        activity.getSupportFragmentManager().executePendingTransactions();

        ((AlertDialog) registration.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment login = activity.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.class.getName());
        assertSame(target, login.getTargetFragment());
        assertEquals(2, login.getTargetRequestCode());
    }
}
