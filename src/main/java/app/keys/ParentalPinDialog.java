package app.keys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.net.model.GetPin;

public class ParentalPinDialog extends DialogFragment {

    private static final String ARG_FROM_PLAYER = "fromPlayer";

    private EditText pinInput;

    public static ParentalPinDialog newInstance(boolean fromPlayer) {
        ParentalPinDialog dialog = new ParentalPinDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_FROM_PLAYER, fromPlayer);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_parental_pin, container, false);
        pinInput = (EditText) view.findViewById(R.id.parental_pin_edit);
        view.findViewById(R.id.parental_pin_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinInput.getText().toString();
                if (ParentalControlFragment.isValidPin(pin)) {
                    SocialRequestManager.getInstance().checkPin(pin, new PinCallback(new Handler()));
                } else {
                    clearPin();
                }
            }
        });
        return view;
    }

    private void clearPin() {
        pinInput.setText("");
        pinInput.setHint(getResources().getString(R.string.preference_parentalcontrol_hint_text));
    }

    private void resumePlayer() {
        try {
            Intent pauseChanged = new Intent(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u0077', '\u0003'), '\u00c0', '\u0005'));
            pauseChanged.putExtra(PlayerBroadcastReceiver.resolveKey(StringDecoder.decode("", '\u009c', '\u0004'), '\u00e5', '\u0000'), false);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(pauseChanged);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class PinCallback extends ApiCallback {

        public PinCallback(Handler handler) {
            super(handler);
        }

        @Override
        public void onGetPinResult(final GetPin getPin) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    if (!getPin.isPinOk()) {
                        clearPin();
                        return;
                    }
                    Fragment target = getTargetFragment();
                    if (target != null) {
                        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                    if (getArguments() != null && getArguments().getBoolean(ARG_FROM_PLAYER)) {
                        resumePlayer();
                    }
                    dismiss();
                }
            });
        }
    }
}
