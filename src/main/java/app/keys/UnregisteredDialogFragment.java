/*
 * Shows a confirmation dialog that, when confirmed, starts a fetchAvatar request for an account ID
 * passed in through the fragment arguments, then closes at once. The bundle keys, the inflater
 * service name, the log texts and the broadcast action are each obtained by invoking a KeyProvider
 * method whose name comes from StringDecoder, with InvocationTargetException unwrapped to its
 * cause. The request callback logs each stage and, on finish, posts a runnable that sends a local
 * broadcast. Checked throwables are passed out through rethrow, so listener and callback methods
 * keep their declared signatures.
 */
package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;

public class UnregisteredDialogFragment extends DialogFragment {

    public static final String argumentKey;

    static {
        argumentKey = "";

    }

    public UnregisteredDialogFragment() {
    }


    /**
     * The account ID stored here is read back in ConfirmListener with a key resolved separately at
     * runtime; both lookups must yield the same string, or getString there returns null.
     */
    public static UnregisteredDialogFragment newInstance(String selectedFromDate) throws Throwable {
        UnregisteredDialogFragment fragment = new UnregisteredDialogFragment();
        Bundle args = new Bundle();

        Object t;
        try {
            t = KeyProvider.class.getMethod(StringDecoder.decryptSecond("", 'R', 'e', (char) 0), String.class, char.class, char.class).invoke(null, "", (char) 156, (char) 5);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) t, selectedFromDate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        try {
            Object t;
            try {
                // The returned string is passed to getSystemService and the result is cast to
                // LayoutInflater, so it has to name the layout inflater service or the cast fails.
                t = KeyProvider.class.getMethod(StringDecoder.decryptSecond("", 'P', '\u0086', (char) 0), String.class, char.class, char.class).invoke(null, "", (char) 10, (char) 0);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final View view = ((LayoutInflater) this.getActivity().getSystemService((String) t))
                    .inflate(R.layout.dialog_remove_item_layout, null, true);
            // A null icon and title leave the inflated view as the dialog's only content, title
            // row included.
            final AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                    .setView(view).setIcon(null).setTitle(null).create();

            final TextView title = (TextView) view.findViewById(R.id.textViewTitleUnregisteredDialog);
            final TextView subTitle = (TextView) view.findViewById(R.id.textViewSubUnregisteredDialog);
            // Both texts come from Logger2.getMessage by numeric id rather than from string
            // resources.
            title.setText(Logger2.getMessage(10029));
            subTitle.setText(Logger2.getMessage(10009));

            final Button btnDismissDialog = (Button) view.findViewById(R.id.buttonCancel);
            final Button btnConfirm = (Button) view.findViewById(R.id.buttonAdd);

            ImageButton btnClose = (ImageButton) view.findViewById(R.id.buttonClose);

            class CloseListener implements View.OnClickListener{
                public void onClick(View v) {
                    // dismissAllowingStateLoss still closes the dialog after the activity has
                    // saved its state, where plain dismiss would throw on committing the fragment
                    // transaction.
                    dismissAllowingStateLoss();
                }
            }
            btnClose.setOnClickListener(new CloseListener());

            class CancelListener implements View.OnClickListener{

                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            }
            // Cancel behaves exactly like the close button; neither touches the arguments or
            // starts a request.
            btnDismissDialog.setOnClickListener(new CancelListener());

            class ConfirmListener implements View.OnClickListener{
                public void onClick(View v) {
                    try {
                        SocialRequestManager socialRequestManager =
                                SocialRequestManager.getInstance();

                        Bundle arguments = getArguments();
                        Object key;
                        try {
                            key = KeyProvider.class.getMethod(StringDecoder.decryptFirst("", 'F', (char) 1), String.class, char.class, char.class, char.class).invoke(null, "", (char) 3, (char) 194, (char) 0);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The account ID comes from the arguments set in newInstance; if the
                        // fragment was built without them, getArguments returns null here.
                        String accountID = arguments.getString((String) key);

                        // A Handler created here is bound to the looper of the thread running
                        // onClick, which for view clicks is the main thread.
                        ApiCallback apiCallback2 = new ApiCallback(new Handler()) {

                            @Override
                            public void onStarted() throws IllegalAccessException, NoSuchMethodException {
                                // Each override logs first and then calls super, so the base
                                // ApiCallback behavior still runs after the log line is written.
                                try {
                                    Object message;
                                    try {
                                        message = KeyProvider.class.getMethod(StringDecoder.decryptSecond("", (char) 147, '4', (char) 1), String.class, char.class, char.class).invoke(null, "", 'j', (char) 5);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    Logger2.logMessage((String) message);
                                    super.onStarted();
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }

                            @Override
                            public void onCode31(int errorCode) throws IllegalAccessException, NoSuchMethodException {
                                try {
                                    StringBuilder sb = new StringBuilder();
                                    Object prefix;
                                    try {
                                        prefix = KeyProvider.class.getMethod(StringDecoder.decryptFirst("", (char) 132, (char) 0), String.class, char.class, char.class).invoke(null, "", (char) 113, (char) 5);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    sb.append((String) prefix);
                                    // The code is appended right after the resolved prefix with no
                                    // separator, so an errorCode of 404 logs the prefix
                                    // immediately followed by 404.
                                    sb.append(errorCode);
                                    Logger2.logMessage(sb.toString());
                                    super.onCode31(errorCode);
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }

                            @Override
                            public void onFailure13(Throwable throwable) {
                                try {
                                    StringBuilder sb = new StringBuilder();
                                    Object prefix;
                                    try {
                                        prefix = KeyProvider.class.getMethod(StringDecoder.decryptFirst("", (char) 146, (char) 1), String.class, char.class, char.class).invoke(null, "", (char) 174, (char) 2);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    sb.append((String) prefix);
                                    // If the throwable has no localized message, StringBuilder
                                    // appends the text null in its place.
                                    sb.append(throwable.getLocalizedMessage());
                                    Logger2.logMessage(sb.toString());
                                    super.onFailure13(throwable);
                                } catch (Throwable throwable1) {
                                    throw rethrow(throwable1);
                                }
                            }

                            @Override
                            public void onFinished8() {
                                try {
                                    Object message;
                                    try {
                                        message = KeyProvider.class.getMethod(StringDecoder.decryptSecond("", (char) 186, (char) 182, (char) 2), String.class, char.class, char.class).invoke(null, "", (char) 54, (char) 5);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    Logger2.logMessage((String) message);
                                    // RemoveRunnable captures the view inflated in onCreateDialog
                                    // and uses its context for the LocalBroadcastManager after the
                                    // dialog has been dismissed.
                                    class RemoveRunnable implements Runnable {
                                        @Override
                                        public void run() {
                                            try {
                                                // The log tag is the simple class name of
                                                // TaggedScreen, while the message itself is resolved
                                                // through KeyProvider like the other texts.
                                                String simpleName = TaggedScreen.class.getSimpleName();
                                                Object logText;
                                                try {
                                                    logText = KeyProvider.class.getMethod(StringDecoder.decryptFirst("", (char) 136, (char) 2), String.class, char.class, char.class).invoke(null, "", (char) 144, (char) 5);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                Logger2.logWithTag(simpleName, (String) logText);
                                                Object action;
                                                try {
                                                    action = KeyProvider.class.getMethod(StringDecoder.decryptSecond("", '-', (char) 184, (char) 2), String.class, char.class, char.class).invoke(null, "", 'z', (char) 1);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                // The Intent carries only an action, so every
                                                // receiver registered on this LocalBroadcastManager
                                                // for that action gets it; delivery stays within the
                                                // app process.
                                                Intent intent = new Intent((String) action);

                                                LocalBroadcastManager localBroadcastManager =
                                                        LocalBroadcastManager.getInstance(view.getContext());
                                                localBroadcastManager.sendBroadcast(intent);
                                            } catch (Throwable throwable) {
                                                throw rethrow(throwable);
                                            }
                                        }
                                    }
                                    // The broadcast is not sent inline: RemoveRunnable is handed
                                    // to postToHandler, and super.onFinished8 runs right after it
                                    // is queued.
                                    postToHandler(new RemoveRunnable());
                                    super.onFinished8();
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        };
                        // The request is issued before the dismissal below, so fetchAvatar and its
                        // callback outlive the dialog; the callback's logging and broadcast happen
                        // after it has closed.
                        socialRequestManager.fetchAvatar(accountID, apiCallback2);
                        dismissAllowingStateLoss();
                    } catch (Throwable throwable) {
                        // Any throwable raised while resolving the key, building the callback or
                        // starting the request leaves onClick unchecked through rethrow.
                        throw rethrow(throwable);
                    }
                }

            }
            btnConfirm.setOnClickListener(new ConfirmListener());

            return dialog;
        } catch (Throwable throwable) {
            // Catches anything thrown while building the dialog, including a KeyProvider method's
            // own exception unwrapped above, and passes it on without a checked declaration.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. At
        // each call site T is inferred as RuntimeException, so no checked exception needs
        // declaring. Callers write throw rethrow(...) only so the compiler sees the path end,
        // since this method never returns normally.
        throw (T) thrown;
    }

}
