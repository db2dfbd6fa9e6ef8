package app.keys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingsDialog extends DialogFragment {
	
	public static final String EMPTY = "";
	
	public static SettingsDialog newInstance() {
		return new SettingsDialog();
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            /*
             Creo il layout impostato
             */
            // Name of the inflater service, resolved by reflection
            Method serviceMethod = Strings.class.getMethod(
                    StringDecoder.decode("", 'S', '\u0001'),
                    String.class, char.class, char.class);
            Object[] serviceArgs = {"", '\u0086', '\0'};
            Object serviceName;
            try {
                serviceName = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            LayoutInflater inflater = (LayoutInflater)getActivity()
                    .getSystemService((String) serviceName);
            View v = inflater.inflate(R.layout.dialog_impostazioni_layout, null, true);
		
            AlertDialog alert = new AlertDialog.Builder(getActivity())
                    .setView(v)
                    .setIcon(null)
                    .setTitle(null).create();

            Button buttonAdd = (Button) v.findViewById(R.id.buttonAdd);
            Button buttonCancel = (Button) v.findViewById(R.id.buttonCancel);

            class CloseListener implements View.OnClickListener{

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }

            }
            ((ImageButton) v.findViewById(R.id.buttonClose)).setOnClickListener(new CloseListener());

            class CancelListener implements android.view.View.OnClickListener{

                /* (non-Javadoc)
                 * @see android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            }
            buttonCancel.setOnClickListener(new CancelListener());

            class AddListener implements View.OnClickListener{

                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent();

                        Method actionMethod = Strings.class.getMethod(
                                StringDecoder.decode("", '\u00b4', '\u0005'),
                                String.class, char.class, char.class);
                        Object[] actionArgs = {"", '\r', '\u0003'};
                        Object action;
                        try {
                            action = actionMethod.invoke(null, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        i.setAction((String) action);

                        Method categoryMethod = Strings.class.getMethod(
                                StringDecoder.decode("", '}', '\u0004'),
                                String.class, char.class, char.class);
                        Object[] categoryArgs = {"", '\u00c8', '\u0001'};
                        Object category;
                        try {
                            category = categoryMethod.invoke(null, categoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        i.addCategory((String) category);

                        Method dataMethod = Strings.class.getMethod(
                                StringDecoder.decode("", '\u00d8', '\u0005'),
                                String.class, char.class, char.class, char.class);
                        Object[] dataArgs = {"", '\u008d', '\u00b2', '\u0002'};
                        Object dataPrefix;
                        try {
                            dataPrefix = dataMethod.invoke(null, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        i.setData(Uri.parse((String) dataPrefix + RiverApplication.getInstance().getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }

            }
            buttonAdd.setOnClickListener(new AddListener());
		
            return alert;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
		
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
	
}
