/*
 * Shows a borderless progress dialog whose image plays a frame animation from the moment the
 * hosting activity is created until the dialog is dismissed. onCreateView inflates the layout and
 * sets the drawable that startFrameAnimation later reads back as an AnimationDrawable. That
 * instance is kept in a field so onDismiss stops the same animation that was started. The factory
 * that takes an argument stores its string under a bundle key it gets at runtime from KeyProvider.
 */
package app.keys;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;

public class ProgressDialogFragment extends DialogFragment {

    public static final String argumentKey;
    private static final String placeholderKey;
    private AnimationDrawable frameAnimation;

    private ImageView progressImage;

    static {
        placeholderKey = "";
        argumentKey = "";

    }

    public ProgressDialogFragment() {
    }

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }


    public static ProgressDialogFragment newInstance(String selectedFromDate) throws Throwable {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();

        // The bundle key is decoded reflectively at runtime
        Object t;
        try {
            t = KeyProvider.class.getMethod(StringDecoder.decryptFirst(placeholderKey, (char) 252, (char) 0), String.class, char.class, char.class, char.class).invoke(null, placeholderKey, (char) 118, (char) 200, (char) 1);
        } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets callers see the exception the KeyProvider
            // method itself threw rather than the reflection wrapper.
            throw e.getCause();
        }
        args.putString((String) t, selectedFromDate);

        fragment.setArguments(args);
        return fragment;
    }

    private void startFrameAnimation(ImageView progressImage) {
        // The cast holds only because onCreateView set progress_image_dialog as this view's
        // background; keeping the instance lets onDismiss stop the one that was started.
        frameAnimation = (AnimationDrawable)
                progressImage.getBackground();
        frameAnimation.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // progressImage is already assigned here because onCreateView runs before
        // onActivityCreated.
        startFrameAnimation(progressImage);
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, 0);
        // setStyle stores a single style, so this call replaces the STYLE_NO_TITLE set just above;
        // passing 0 lets the default theme for that style apply.
        setStyle(STYLE_NO_FRAME, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, so the view comes back unattached for
        // the dialog to host.
        final View view = inflater.inflate(R.layout.progress_dialog, null, true);
        progressImage = (ImageView) view.findViewById(R.id.image_intro_progress);
        progressImage.setBackgroundResource(R.drawable.progress_image_dialog);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        frameAnimation.stop();
        super.onDismiss(dialog);
    }

}
