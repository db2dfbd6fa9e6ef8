package app.keys;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ParentalPinDialog extends DialogFragment {

    private static final String ARG_FROM_PLAYER = "fromPlayer";

    public static ParentalPinDialog newInstance(boolean fromPlayer) {
        ParentalPinDialog dialog = new ParentalPinDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_FROM_PLAYER, fromPlayer);
        dialog.setArguments(arguments);
        return dialog;
    }
}
