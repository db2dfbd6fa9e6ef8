package common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ChannelSelectorDialog extends DialogFragment {

    private static final String ARG_EVENT_ID = "eventId";
    private static final String ARG_OVERLAY_SHOWN = "overlayShown";

    public static ChannelSelectorDialog newInstance(String eventId, boolean overlayShown) {
        ChannelSelectorDialog dialog = new ChannelSelectorDialog();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_EVENT_ID, eventId);
        arguments.putBoolean(ARG_OVERLAY_SHOWN, overlayShown);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
