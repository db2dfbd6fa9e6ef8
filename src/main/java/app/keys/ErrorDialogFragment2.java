package app.keys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ErrorDialogFragment2 extends DialogFragment {
    public interface ErrorDialogListener {
        void onCancel(ErrorDialogFragment2 dialog);

        void onClose(ErrorDialogFragment2 dialog);

        void onRetry(ErrorDialogFragment2 dialog);
    }

    private static final String emptyStringB = "";
    private static final String emptyStringC = "";
    private static final String emptyStringD = "";
    private ErrorDialogFragment2.ErrorDialogListener listener;
    public static final String emptyStringA = "";

    public ErrorDialogFragment2() {
    }

    private void resolveListener(Activity activity) {
        Fragment fragment = this.getParentFragment();
        if(fragment != null && fragment instanceof ErrorDialogFragment2.ErrorDialogListener) {
            this.listener = (ErrorDialogFragment2.ErrorDialogListener)fragment;
        } else if(activity instanceof ErrorDialogFragment2.ErrorDialogListener) {
            this.listener = (ErrorDialogFragment2.ErrorDialogListener)activity;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        this.resolveListener(activity);
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            FragmentActivity appDialog = this.getActivity();
            // Keys and service names are resolved reflectively from encoded strings
            Object serviceName;
            try {
                serviceName = KeyStrings.class.getMethod(StringDecoder.decodeThreeKeys("", 'V', 'J', (char) 2), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 218, (char) 127, (char) 2});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater workspace = (LayoutInflater)appDialog.getSystemService((String) serviceName);
            View userWorkspaces = workspace.inflate(R.layout.dialog_error_layout, null, true);
            AlertDialog activity = (new AlertDialog.Builder(this.getActivity())).setView(userWorkspaces).setIcon(null).setTitle(null).create();
            Bundle arguments = this.getArguments();
            Object key;
            try {
                key = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 240, (char) 1), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", 'l', 'V', (char) 2});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String textDesc = arguments.getString((String) key);
            arguments = this.getArguments();
            try {
                key = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 17, (char) 4), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", 'P', (char) 3});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String textTitle = arguments.getString((String) key, null);
            try {
                key = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", '9', (char) 5), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 241, (char) 2});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) key + textTitle);
            TextView textView = (TextView)userWorkspaces.findViewById(R.id.textViewTitleErrorDialog);
            if(textTitle == null) {
                try {
                    key = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 28, (char) 3), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", '6', (char) 3});
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                textView.setText(Logger2.lookupText(10028, (String) key));
            } else {
                textView.setText(textTitle);
            }

            textView = (TextView)userWorkspaces.findViewById(R.id.textViewDescErrorDialog);
            textView.setText(textDesc);
            Button moreMenu = (Button)userWorkspaces.findViewById(R.id.buttonCancel);
            ImageButton menu = (ImageButton)userWorkspaces.findViewById(R.id.buttonClose);
            arguments = this.getArguments();
            try {
                key = KeyStrings.class.getMethod(StringDecoder.decodeThreeKeys("", 'M', (char) 216, (char) 1), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", 'e', (char) 1});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean undoStack = arguments.getBoolean((String) key, false);
            if(undoStack) {
                moreMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ErrorDialogFragment2.this.dismissAllowingStateLoss();
                        ErrorDialogFragment2.this.getActivity().finish();
                    }
                });
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ErrorDialogFragment2.this.dismissAllowingStateLoss();
                        ErrorDialogFragment2.this.getActivity().finish();
                    }
                });
            } else {
                moreMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ErrorDialogFragment2.this.dismissAllowingStateLoss();
                        if(ErrorDialogFragment2.this.listener != null) {
                            ErrorDialogFragment2.this.listener.onCancel(ErrorDialogFragment2.this);
                        }

                    }
                });
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ErrorDialogFragment2.this.dismissAllowingStateLoss();
                        if(ErrorDialogFragment2.this.listener != null) {
                            ErrorDialogFragment2.this.listener.onClose(ErrorDialogFragment2.this);
                        }

                    }
                });
            }

            return activity;
        }catch (Throwable t){throw sneakyThrow(t);}
    }

    public static ErrorDialogFragment2 newInstance(String desc, String title) throws Throwable {
        ErrorDialogFragment2 fragment = new ErrorDialogFragment2();
        Bundle arguments = new Bundle();
        Object emptyStringC;
        try {
            emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeThreeKeys("", (char) 20, (char) 215, (char) 1), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 222, (char) 3});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        arguments.putString((String) emptyStringC, desc);
        if(title != null) {
            try {
                emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeThreeKeys("", (char) 128, '(', (char) 2), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", '=', (char) 5});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            arguments.putString((String) emptyStringC, title);
        }
        try {
            emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeThreeKeys("", 'e', (char) 214, '\u0000'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 28, (char) 44, (char) 3});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        arguments.putBoolean((String) emptyStringC, false);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static ErrorDialogFragment2 newInstanceWithMessage(String desc) throws Throwable {
        ErrorDialogFragment2 fragment = new ErrorDialogFragment2();
        Bundle arguments = new Bundle();
        Object emptyStringC;
        try {
            emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeThreeKeys("", (char) 201, (char) 200, '\u0000'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 248, (char) 3});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        arguments.putString((String) emptyStringC, desc);
        try {
            emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 247, (char) 4), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 177, '\u0000'});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        arguments.putBoolean((String) emptyStringC, false);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static ErrorDialogFragment2 newInstanceWithFlag(String desc, boolean flag) throws Throwable {
        ErrorDialogFragment2 fragment = new ErrorDialogFragment2();
        Bundle arguments = new Bundle();
        Object emptyStringC;
        try {
            emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 36, (char) 4), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 244, (char) 190, (char) 1});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        arguments.putString((String) emptyStringC, desc);
        try {
            emptyStringC = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 175, '\u0000'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", (char) 219, 'w', (char) 1});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        arguments.putBoolean((String) emptyStringC, flag);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static ErrorDialogFragment2.ErrorDialogListener getListener(ErrorDialogFragment2 dialog) {
        return dialog.listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Object prefix;
                try {
                    prefix = KeyStrings.class.getMethod(StringDecoder.decodeTwoKeys("", (char) 203, (char) 5), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", '&', (char) 203, (char) 1});
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                Logger2.logError((String) prefix + e.getMessage());
            }
        }catch (Throwable t){throw sneakyThrow(t);}
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
