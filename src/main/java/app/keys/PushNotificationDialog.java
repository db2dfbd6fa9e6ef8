package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import helpers.StringDecoder;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushNotificationDialog extends DialogFragment {

    private static final String EMPTY_KEY = "";
    public static final String DEFAULT_VALUE = "";
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;

    public static PushNotificationDialog newInstance(final NotificationDetails details) throws Throwable {
        final PushNotificationDialog dialog = new PushNotificationDialog();
        final Bundle bundle = new Bundle();
        // The argument key is resolved reflectively from encoded strings
        final Method keyMethod = StringResolver.class.getMethod(StringDecoder.decodeThreeKeys("", '\u0017', '/', '\0'),
                String.class, char.class, char.class, char.class);
        final Object key;
        try {
            key = keyMethod.invoke(null, PushNotificationDialog.EMPTY_KEY, '\u00fc', 'L', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putSerializable((String) key, details);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void bindWithImage(final NotificationDetails details) {
        this.imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(details.getBuildNumber(), this.imageView);
        this.titleView.setText(details.getRegion());
        this.subtitleView.setText(TextUtils.htmlEncode(details.getAppVersion()));
    }

    private void bindTextOnly(final NotificationDetails details) {
        this.imageView.setVisibility(View.GONE);
        this.titleView.setText(details.getRegion());
        this.subtitleView.setText(TextUtils.htmlEncode(details.getAppVersion()));
    }

    private void bindWithImageAndTitle(final NotificationDetails details) {
        this.imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(details.getBuildNumber(), this.imageView);
        this.titleView.setText(details.getRegion());
        this.subtitleView.setText(TextUtils.htmlEncode(details.getAppVersion()));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        try {
            final Bundle arguments = this.getArguments();
            final Method keyMethod = StringResolver.class.getMethod(StringDecoder.decodeTwoKeys("", ',', '\u0005'),
                    String.class, char.class, char.class);
            final Object key;
            try {
                key = keyMethod.invoke(null, PushNotificationDialog.EMPTY_KEY, '\u00d4', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final NotificationDetails details = (NotificationDetails)arguments.getSerializable((String) key);
            final String osVersion = details.getOsVersion();
            final Method firstTypeMethod = StringResolver.class.getMethod(StringDecoder.decodeThreeKeys("", '\u00c0', 'p', '\u0003'),
                    String.class, char.class, char.class, char.class);
            final Object firstType;
            try {
                firstType = firstTypeMethod.invoke(null, PushNotificationDialog.EMPTY_KEY, ' ', '\u008e', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (osVersion.equals((String) firstType)) {
                this.bindWithImageAndTitle(details);
            }
            else {
                final String secondOsVersion = details.getOsVersion();
                final Method secondTypeMethod = StringResolver.class.getMethod(StringDecoder.decodeTwoKeys("", '\u00c3', '\u0002'),
                        String.class, char.class, char.class);
                final Object secondType;
                try {
                    secondType = secondTypeMethod.invoke(null, PushNotificationDialog.EMPTY_KEY, '\u001b', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (secondOsVersion.equals((String) secondType)) {
                    this.bindWithImage(details);
                }
                else {
                    final String thirdOsVersion = details.getOsVersion();
                    final Method thirdTypeMethod = StringResolver.class.getMethod(StringDecoder.decodeThreeKeys("", 'R', '1', '\u0001'),
                            String.class, char.class, char.class);
                    final Object thirdType;
                    try {
                        thirdType = thirdTypeMethod.invoke(null, PushNotificationDialog.EMPTY_KEY, 'M', '\u0004');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (thirdOsVersion.equals((String) thirdType)) {
                        this.bindTextOnly(details);
                    }
                }
            }
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        try {
            final Method serviceMethod = StringResolver.class.getMethod(StringDecoder.decodeThreeKeys("", '\u00c9', ',', '\u0001'),
                    String.class, char.class, char.class, char.class);
            final Object serviceName;
            try {
                serviceName = serviceMethod.invoke(null, PushNotificationDialog.EMPTY_KEY, '\u00ed', '\u00a9', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            final LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService((String) serviceName);
            final View view = inflater.inflate(R.layout.dialog_push_notification, null, true);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setView(view).setIcon(null).setTitle(null);
            final Dialog dialog = builder.create();
            ((ImageButton)view.findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PushNotificationDialog.this.dismissAllowingStateLoss();
                }
            });
            this.imageView = (ImageView)view.findViewById(R.id.image_notification);
            this.titleView = (TextView)view.findViewById(R.id.textViewTitle);
            this.subtitleView = (TextView)view.findViewById(R.id.textView_subtitle_notification);
            return dialog;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
