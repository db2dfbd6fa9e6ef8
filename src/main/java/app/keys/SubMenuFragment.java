package app.keys;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SubMenuFragment extends DataLoadFragment{

    public static final String TAG = SubMenuFragment.class.getName();

    private List<SubMenuItem> items;
    //the radio button selected stack
    private Stack<RadioButton> selectedButtons = new Stack<RadioButton>();
    //the submenuItems selected stack
    private Stack<SubMenuItem> selectedItems = new Stack<SubMenuItem>();

    private Map<String, RadioButton> buttonsByKey = new HashMap<String, RadioButton>();

    public static SubMenuFragment newInstance (String dataUrl, String color, String headerText) throws Throwable {
        SubMenuFragment smf = new SubMenuFragment();
        Bundle bundle = new Bundle();
        String _res = null;
        Method decodeA;
        Method decodeA2;
        decodeA = Decoder.class.getMethod(StringDecoder.decodeA("",'\u00db','w', '\u0001'), String.class, char.class, char.class);
        try {
            _res = (String)decodeA.invoke(null, "", 'l', '\u0000' );
        } catch(InvocationTargetException e) {
            throw(e.getCause());
        };
        bundle.putString(_res, dataUrl);
        bundle.putString(ArgumentKeys.COLOR, color);
        decodeA2 = Decoder.class.getMethod(StringDecoder.decodeA("",'\u00da','\u007f', '\u0002'), String.class, char.class, char.class, char.class);        try {
            _res = (String)decodeA2.invoke(null, "", '{', 'z', '\u0003' );
        } catch(InvocationTargetException e) {
            throw(e.getCause());
        };
        bundle.putString(_res, headerText);
        smf.setArguments(bundle);
        return smf;
    }

    public SubMenuFragment(){
        super();
    }

    public void populateButtons() {
        try {
            RadioGroup radioGroup = (RadioGroup)rootView.findViewById(R.id.radioGroupContainer);
            AssetManager am = getActivity().getAssets();
            Method decodeB;
            decodeB = Decoder.class.getMethod(StringDecoder.decodeB("",'P', '\u0003'), String.class, char.class, char.class);
            String _res;
            try {
                _res = (String)decodeB.invoke(null, "", '\u008c', '\u0005' );
            } catch(InvocationTargetException e) {
                throw(e.getCause());
            };
            Typeface buttonTypeface = Typeface.createFromAsset(am, _res);
            Method decodeB2 = Decoder.class.getMethod(StringDecoder.decodeB("",'\u00f1', '\u0002'), String.class, char.class, char.class, char.class);
            String _resService;
            try {
                _resService = (String)decodeB2.invoke(null, "", '\u001e', '^', '\u0000' );
            } catch(InvocationTargetException e) {
                throw(e.getCause());
            };
            LayoutInflater inflater =
                    (LayoutInflater) getActivity().getSystemService(
                            _resService);
            ColorDrawable color = new ColorDrawable(Color.parseColor(getArguments().getString(ArgumentKeys.COLOR)));
            for (final SubMenuItem item : items) {
                RadioButton rb = (RadioButton)inflater.inflate(R.layout.radio_button_single_layout, null);
                rb.setBackground(ImageUtils.getImageStates(color, color, color));
                rb.setTypeface(buttonTypeface);
                rb.setText(item.getLabel());
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            SubMenuItem lastItem = new SubMenuItem();
                            if (!selectedButtons.isEmpty()) {
                                lastItem = selectedItems.peek();
                            }
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            if (!item.getKey().equalsIgnoreCase(lastItem.getKey())) {
                                Method decodeB3 = Decoder.class.getMethod(StringDecoder.decodeB("",'6', '\u0003'), String.class, char.class, char.class);
                                String _res3 = null;
                                try {
                                    _res3 = (String) decodeB3.invoke(null, "", 'T', '\u0000' );
                                } catch (InvocationTargetException e) {
                                    throw (e.getCause());
                                }
                                ;
                                if (fm.findFragmentByTag(_res3) != null) {
                                    Method decodeB5 = Decoder.class.getMethod(StringDecoder.decodeB("",'e', '\u0001'), String.class, char.class, char.class);
                                    String _res4 = null;
                                    try {
                                        _res4 = (String) decodeB5.invoke(null, "", '7', '\u0001');
                                    } catch (InvocationTargetException e) {
                                        throw (e.getCause());
                                    }
                                    ;
                                    if (fm.findFragmentByTag(_res4).isVisible()) {
                                        fm.popBackStack();
                                        Method decodeA2 = Decoder.class.getMethod(StringDecoder.decodeA("",'&','\u00cb','\u0001'), String.class, char.class, char.class);
                                        String _res5 = null;
                                        try {
                                            _res5 = (String) decodeA2.invoke(null, "", '5', '\u0003');
                                        } catch (InvocationTargetException e) {
                                            throw (e.getCause());
                                        }
                                        ;
                                        ft.remove(fm.findFragmentByTag(_res5));
                                        ft.commit();
                                    }
                                }
                                ((RadioButton) v).setChecked(true);
                                selectedItems.add(item);
                                selectedButtons.add((RadioButton) v);
                                String umType=item.getAction().getType();
                                Method decodeB4 = Decoder.class.getMethod(StringDecoder.decodeB("",'\u00dd', '\u0000'), String.class, char.class, char.class);
                                String _res6 = null;
                                try {
                                    _res6 = (String) decodeB4.invoke(null, "", 'A', '\u0004' );
                                } catch (InvocationTargetException e) {
                                    throw (e.getCause());
                                }
                                ;
                                if (umType.equals(_res6)) {
                                    Method decodeB6;
                                    decodeB6 = Decoder.class.getMethod(StringDecoder.decodeB("",'\u00dd', '\u0005'), String.class, char.class, char.class);
                                    String _res7 = null;
                                    try {
                                        _res7 = (String) decodeB6.invoke(null, "", 'M', '\u0001');
                                    } catch (InvocationTargetException e) {
                                        throw (e.getCause());
                                    }
                                    ;
                                    ((RiverLandingActivity) getActivity()).openSubMenuItem(item.getKey(), item.getDescription(), item.getLabel(), getArguments().getString(ArgumentKeys.COLOR), getArguments().getString(_res7), item.getData());
                                } else {
                                    Method decodeB7;
                                    decodeB7 = Decoder.class.getMethod(StringDecoder.decodeB("",'j', '\u0005'), String.class, char.class, char.class);
                                    String _res8 = null;
                                    try {
                                        _res8 = (String) decodeB7.invoke(null, "", '\u00d8', '\u0003');
                                    } catch (InvocationTargetException e) {
                                        throw (e.getCause());
                                    }
                                    ;
                                    ((RiverLandingActivity) getActivity()).openSubMenuItemDirect(item.getKey(), item.getLabel(), item.getExtra().getValue(), false, getArguments().getString(ArgumentKeys.COLOR), getArguments().getString(_res8));
                                }
                                getFragmentManager().beginTransaction().remove(SubMenuFragment.this).commit();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }
                });
                buttonsByKey.put(item.getKey(), rb);
                radioGroup.addView(rb);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.onSuccess2(new EventHandler() {
                @Override
                public void onDetailPage(final ItemsResult response) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            items = response.getItems();
                            populateButtons();
                        }
                    });
                }
            });
            String[] params = new String[1];
            Method decodeA = Decoder.class.getMethod(StringDecoder.decodeA("",'l','V', '\u0002'), String.class, char.class, char.class);
            String _res = null;
            try {
                _res = (String) decodeA.invoke(null, "", '`', '\u0003');
            } catch (InvocationTargetException e) {
                throw (e.getCause());
            }
            params[0] = getArguments().getString(_res);
            this.onError2(13, params);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lower_submenu_layout_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        selectedButtons.clear();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        if (hidden) {
            if (getChildFragmentManager().findFragmentById(R.id.overlaySubMenuContainer) != null) {
                getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.overlaySubMenuContainer)).commit();
            }
        }
        super.onHiddenChanged(hidden);
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
