package app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import app.keys.RiverSession;

import it.sky.river.PlayerActivity;

public class ResumeDialogFragment extends DialogFragment {

    public static ResumeDialogFragment create() {
        return new ResumeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChoice(true);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChoice(false);
                    }
                })
                .create();
    }

    void onChoice(boolean resumeLater) {
        PlayerActivity activity = (PlayerActivity) getActivity();
        if (resumeLater) {
            RiverSession.getInstance().putProgress(PlayerActivity.getContentId(activity),
                    (long) (activity.getCurrentPosition() / 1000));
        }
        activity.dismissPlayerFragment();
    }
}
