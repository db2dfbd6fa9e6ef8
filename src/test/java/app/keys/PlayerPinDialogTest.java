package app.keys;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.net.model.GetPin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerPinDialogTest {

    @Test
    public void aPinAcceptedInThePlayersDialogResumesThePlayerThroughItsPauseEvent() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ParentalPinDialog dialog = ParentalPinDialog.newInstance(true);
        dialog.show(activity.getSupportFragmentManager(), "pin");
        activity.getSupportFragmentManager().executePendingTransactions();

        dialog.new PinCallback(new Handler(Looper.getMainLooper()))
                .onGetPinResult(new ObjectMapper().readValue("{}", GetPin.class));
        NoSuchMethodException stop = assertThrows(NoSuchMethodException.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(stop.getMessage().startsWith("app.keys.KeyResolver."));
        boolean viaPlayerEvent = false;
        for (StackTraceElement frame : stop.getStackTrace()) {
            viaPlayerEvent |= frame.getClassName().equals(PlayerBroadcastReceiver.class.getName());
        }
        assertTrue(viaPlayerEvent);
    }
}
