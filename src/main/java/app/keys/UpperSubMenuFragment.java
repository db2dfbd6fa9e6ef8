package app.keys;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class UpperSubMenuFragment extends BaseFragment {
    private List<MenuItem> items;
    private Map<String, RadioButton> buttonsByName;
    private Stack<RadioButton> selectedButtons = new Stack<>();
    private Stack<MenuItem> selectedItems = new Stack<>();

    private String initialKey;
    private String defaultKey;

    public static UpperSubMenuFragment newInstance(ItemList<MenuItem> items, String defaultKey, String initialKey) {
        UpperSubMenuFragment fragment = new UpperSubMenuFragment();

        Bundle extras = new Bundle();
        extras.putSerializable(decodeString(StringDecoder.decode("", '[', '\0'),
                STRING_AND_THREE_CHARS, "", 't', '\n', '\u0003'), items);
        extras.putString(decodeString(StringDecoder.decode("", '\u0017', '\u0002'),
                STRING_AND_THREE_CHARS, "", '\u008c', '6', '\0'), defaultKey);
        extras.putString(decodeString(StringDecoder.decodeWithShift("", '\u00b2', 'h', '\u0001'),
                STRING_AND_TWO_CHARS, "", '\u00c1', '\u0001'), initialKey);

        fragment.setArguments(extras);

        return fragment;
    }

    public UpperSubMenuFragment() {
        buttonsByName = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialKey = getArguments().getString(decodeString(StringDecoder.decodeWithShift("", '\u00ef', '\u00bd', '\u0003'),
                STRING_AND_TWO_CHARS, "", 'l', '\u0003'));
        defaultKey = getArguments().getString(decodeString(StringDecoder.decodeWithShift("", 'o', '\u0004', '\u0003'),
                STRING_AND_THREE_CHARS, "", '\u0096', 'K', '\u0001'));
        items = ((ItemList<MenuItem>) getArguments().getSerializable(decodeString(StringDecoder.decode("", '\u00c7', '\0'),
                STRING_AND_THREE_CHARS, "", 'H', '\u0099', '\u0003'))).getItems();

        Logger2.log(decodeString(StringDecoder.decode("", '\u00fd', '\u0003'),
                STRING_AND_TWO_CHARS, "", '\u0012', '\u0001'));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.submenu_layout_fragment, container, false);
        return rootView;
    }

    public static Stack getSelectedButtons(UpperSubMenuFragment t) {
        return t.selectedButtons;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        RadioGroup radioGroupContainer = (RadioGroup) rootView.findViewById(R.id.radioGroupContainer);
        HorizontalScrollView scrollview_submenu = (HorizontalScrollView) rootView.findViewById(R.id.scrollview_submenu);

        AssetManager assets = getActivity().getAssets();
        final Typeface font = Typeface.createFromAsset(assets, decodeString(StringDecoder.decode("", '\u00e9', '\u0003'),
                STRING_AND_TWO_CHARS, "", '\u0087', '\u0004'));

        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(decodeString(
                        StringDecoder.decodeWithShift("", '\u008e', '\u00b0', '\u0001'),
                        STRING_AND_TWO_CHARS, "", '\u00fc', '\u0003'));

        RadioButton initial = null;
        MenuItem initialItem = null;
        for (MenuItem item : items) {

            RadioButton radioButton = (RadioButton) inflater.inflate(
                    R.layout.radio_button_single_layout, null);

            radioButton.setTypeface(font);
            ColorDrawable normalColor = new ColorDrawable(Color.parseColor(item.getColor().getColorHex()));
            radioButton.setBackground(ImageUtils.getImageStates(normalColor, normalColor, normalColor));
            radioButton.setText(item.getSubtitle());
            radioButton.setOnClickListener(new RadioButton.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MenuItem previous = new MenuItem();
                        if (!getSelectedButtons(UpperSubMenuFragment.this).isEmpty())
                            previous = (MenuItem) getSelectedItems(UpperSubMenuFragment.this).peek();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        if (item.getTarget().getUrl().equals(decodeString(StringDecoder.decode("", '\u00c6', '\u0003'),
                                STRING_AND_TWO_CHARS, "", 'L', '\0'))) {
                            removeOverlaySubMenuOf(UpperSubMenuFragment.this);
                            if (fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", '\u000b', '\u0005'),
                                    STRING_AND_THREE_CHARS)) != null
                                    && fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", 'O', '\u0004'),
                                    STRING_AND_THREE_CHARS, "", '\u0095', '\u00f9', '\u0003')).isVisible()) {
                                popSelectionOf(UpperSubMenuFragment.this);
                                fragmentManager.popBackStack();
                                fragmentTransaction.remove(fragmentManager.findFragmentByTag(decodeString(
                                        StringDecoder.decode("", '\u008d', '\u0001'),
                                        STRING_AND_TWO_CHARS, "", '\u0087', '\u0001')));
                                fragmentTransaction.commit();
                                fragmentTransaction = fragmentManager.beginTransaction();
                            }
                            Fragment fragment = fragmentManager.findFragmentByTag(SubMenuFragment.TAG);
                            if (fragment == null || !fragment.isVisible()) {
                                getSelectedItems(UpperSubMenuFragment.this).add(item);
                                getSelectedButtons(UpperSubMenuFragment.this).add((RadioButton) v);
                                fragmentTransaction.replace(R.id.lowerSubMenuLayoutContainer, SubMenuFragment.newInstance(item.getId(), item.getColor().getColorHex(), item.getColor().getImageUrl()), SubMenuFragment.TAG);
                                fragmentTransaction.addToBackStack(item.getId().toUpperCase(Locale.ITALIAN));
                                fragmentTransaction.commit();
                                ((RadioButton) v).setChecked(true);
                            } else {
                                fragmentManager.popBackStack();
                                fragmentTransaction.remove(fragment);
                                fragmentTransaction.commit();
                                popSelectionOf(UpperSubMenuFragment.this);
                            }
                        } else if (item.getTarget().getUrl().equals(decodeString(StringDecoder.decode("", '\u00a1', '\u0002'),
                                STRING_AND_TWO_CHARS, "", '\u0087', '\0'))) {
                            removeLowerSubMenuOf(UpperSubMenuFragment.this);
                            Fragment fragment = fragmentManager.findFragmentByTag(decodeString(
                                    StringDecoder.decode("", '\u0089', '\u0004'),
                                    STRING_AND_TWO_CHARS, "", '@', '\u0002'));
                            if (fragment == null || !fragment.isVisible()) {
                                getSelectedItems(UpperSubMenuFragment.this).add(item);
                                getSelectedButtons(UpperSubMenuFragment.this).add((RadioButton) v);
                                GenreListFragment genreListFragment = GenreListFragment.newInstance(item);
                                fragmentTransaction.replace(R.id.overlaySubMenuContainer, genreListFragment, decodeString(
                                        StringDecoder.decodeWithShift("", '\u00d6', '\u00f5', '\u0002'),
                                        STRING_AND_TWO_CHARS, "", '2', '\0'));
                                fragmentTransaction.addToBackStack(item.getId().toUpperCase(Locale.ITALIAN));
                                fragmentTransaction.commit();

                                ((RadioButton) v).setChecked(true);
                            } else {
                                fragmentManager.popBackStack();
                                fragmentTransaction.remove(fragment);
                                fragmentTransaction.commit();
                                popSelectionOf(UpperSubMenuFragment.this);
                            }

                        } else if (item.getTarget().getUrl().equalsIgnoreCase(decodeString(StringDecoder.decode("", '\u00d0', '\u0001'),
                                STRING_AND_THREE_CHARS, "", '\u00a8', '\u00c7', '\u0003'))
                                || item.getTarget().getUrl().equalsIgnoreCase(decodeString(StringDecoder.decode("", '\u00c8', '\u0001'),
                                STRING_AND_THREE_CHARS))) {
                            removeLowerSubMenuOf(UpperSubMenuFragment.this);
                            if (!item.getId().equalsIgnoreCase(previous.getId())) {
                                if (fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", '\u0002', '\u0005'),
                                        STRING_AND_THREE_CHARS, "", '"', '\u00a3', '\0')) != null
                                        && fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", 'V', '\u0003'),
                                        STRING_AND_TWO_CHARS, "", '@', '\u0002')).isVisible()) {
                                    popSelectionOf(UpperSubMenuFragment.this);
                                    fragmentManager.popBackStack();
                                    fragmentTransaction.remove(fragmentManager.findFragmentByTag(decodeString(
                                            StringDecoder.decode("", '\u00fd', '\u0001'),
                                            STRING_AND_TWO_CHARS, "", '\u0006', '\u0004')));
                                    fragmentTransaction.commit();
                                }
                                ((RadioButton) v).setChecked(true);
                                getSelectedItems(UpperSubMenuFragment.this).add(item);
                                getSelectedButtons(UpperSubMenuFragment.this).add((RadioButton) v);
                                ((RiverLandingActivity) getActivity()).openPage(item.getId(),
                                        item.getSubtitle(), item.getMeta().getValue(),
                                        false,
                                        getArguments().getString(ArgumentKeys.STATE_KEY),
                                        getArguments().getString(decodeString(StringDecoder.decode("", '\u0083', '\u0002'),
                                                STRING_AND_THREE_CHARS, "", 'F', '\u00b7', '\u0001')));
                            }
                        } else if (item.getTarget().getUrl().equals(decodeString(StringDecoder.decodeWithShift("", '[', 'S', '\0'),
                                STRING_AND_TWO_CHARS, "", '6', '\u0003'))) {
                            removeLowerSubMenuOf(UpperSubMenuFragment.this);
                            if (!item.getId().equalsIgnoreCase(previous.getId())) {
                                if (fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", '9', '\u0004'),
                                        STRING_AND_TWO_CHARS, "", '\u008a', '\u0004')) != null
                                        && fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", '\u0005', '\u0002'),
                                        STRING_AND_TWO_CHARS, "", '\u00f7', '\u0002')).isVisible()) {
                                    popSelectionOf(UpperSubMenuFragment.this);

                                    fragmentManager.popBackStack();
                                    fragmentTransaction.remove(fragmentManager.findFragmentByTag(decodeString(
                                            StringDecoder.decode("", 'D', '\u0004'),
                                            STRING_AND_TWO_CHARS, "", '\u00d9', '\u0005')));
                                    fragmentTransaction.commit();
                                }
                                ((RadioButton) v).setChecked(true);
                                getSelectedItems(UpperSubMenuFragment.this).add(item);
                                getSelectedButtons(UpperSubMenuFragment.this).add((RadioButton) v);
                                ((RiverLandingActivity) getActivity())
                                        .openSection(
                                                item.getId(),
                                                item.getSection(),
                                                item.getSubtitle(),
                                                item.getColor().getColorHex(),
                                                item.getColor().getImageUrl(),
                                                item.getExtra());
                            }
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            });

            buttonsByName.put(item.getId(), radioButton);

            if (item.getId().equalsIgnoreCase(initialKey) || item.getId().equalsIgnoreCase(defaultKey)) {
                initial = radioButton;
                initialItem = item;
            }

            radioGroupContainer.addView(radioButton);
        }

        if (initial != null) {
            initial.setChecked(true);
            selectedItems.add(initialItem);
            selectedButtons.add(initial);
        }

        super.onActivityCreated(savedInstanceState);
    }

    public static MenuItem popSelectionOf(UpperSubMenuFragment t) {
        return t.popSelection();
    }

    private MenuItem popSelection() {
        MenuItem last = null;
        if (!selectedButtons.isEmpty()) {
            RadioButton radioButton = selectedButtons.pop();
            radioButton.setChecked(false);
            if (!selectedButtons.isEmpty()) {
                radioButton = selectedButtons.peek();
                radioButton.setChecked(true);
            }
            last = selectedItems.pop();
        }
        return last;
    }

    private void removeLowerSubMenu() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(SubMenuFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            popSelection();
            fragmentManager.popBackStack();
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(SubMenuFragment.TAG));
            fragmentTransaction.commit();
        }
    }

    public static void removeLowerSubMenuOf(UpperSubMenuFragment subMenuFragment) {
        subMenuFragment.removeLowerSubMenu();
    }


    private void removeOverlaySubMenu() throws Throwable {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", '\u00e7', '\u0004'),
                STRING_AND_THREE_CHARS, "", '0', '\u007f', '\0')) != null
                && fragmentManager.findFragmentByTag(decodeString(StringDecoder.decodeWithShift("", 'T', '\u00ce', '\0'),
                STRING_AND_THREE_CHARS, "", '^', '\u00bb', '\u0002')).isVisible()) {
            popSelection();
            fragmentManager.popBackStack();
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(decodeString(
                    StringDecoder.decodeWithShift("", '\u00c9', '\u001e', '\u0003'),
                    STRING_AND_TWO_CHARS, "", '\u00a0', '\u0002')));
            fragmentTransaction.commit();
        }
    }

    public static void removeOverlaySubMenuOf(UpperSubMenuFragment subMenuFragment) throws Throwable {
        subMenuFragment.removeOverlaySubMenu();
    }

    public static Stack getSelectedItems(UpperSubMenuFragment t) {
        return t.selectedItems;
    }

    public void restoreItem(MenuItem item) {
        if (buttonsByName.containsKey(item.getId())) {
            RadioButton button = buttonsByName.get(item.getId());

            button.setChecked(true);
            selectedItems.add(item);
            selectedButtons.add(button);
        }
    }

    public void dismissOverlay() {
        MenuItem last = popSelection();

        if (last != null && last.getTarget().getUrl().equalsIgnoreCase(decodeString(StringDecoder.decode("", '\u001e', '\u0001'),
                STRING_AND_TWO_CHARS, "", '$', '\u0002'))) {
            FragmentManager fm = getFragmentManager();

            GenreListFragment dismisOverlay = (GenreListFragment) fm.findFragmentByTag(decodeString(
                    StringDecoder.decode("", '_', '\u0005'),
                    STRING_AND_THREE_CHARS, "", ':', 'o', '\u0001'));

            if (dismisOverlay != null && dismisOverlay.isVisible()) {

                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(dismisOverlay);
                fragmentTransaction.commit();
            }
        }
    }

    public void clearLowerSubMenu() throws Throwable {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", '\u00ee', '\u0001'),
                STRING_AND_TWO_CHARS, "", '\u00a9', '\0')) != null
                && fragmentManager.findFragmentByTag(decodeString(StringDecoder.decode("", 'E', '\u0002'),
                STRING_AND_THREE_CHARS, "", '\u008c', '"', '\u0001')).isVisible()) {
            fragmentTransaction.remove(fragmentManager.findFragmentByTag(decodeString(
                    StringDecoder.decode("", '\u0014', '\u0005'),
                    STRING_AND_THREE_CHARS, "", '\u00c1', '\u001c', '\u0001')));
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        selectedButtons.clear();
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger2.log(decodeString(StringDecoder.decode("", '\u0018', '\u0003'),
                STRING_AND_TWO_CHARS, "", '\u001d', '\u0001'));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (getFragmentManager().findFragmentById(R.id.overlaySubMenuContainer) != null)
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.overlaySubMenuContainer)).commit();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.log(decodeString(StringDecoder.decode("", 'm', '\u0003'),
                STRING_AND_THREE_CHARS, "", '\u00bb', '\u00fd', '\u0002'));
    }

    // Parameter lists of the string table's decoder methods.
    private static final Class<?>[] STRING_AND_TWO_CHARS = {String.class, char.class, char.class};
    private static final Class<?>[] STRING_AND_THREE_CHARS = {String.class, char.class, char.class, char.class};

    /**
     * Looks up the string table's decoder method by its name and invokes it,
     * passing on whatever the decoder itself throws.
     */
    private static String decodeString(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = StringTable.class.getMethod(methodName, parameterTypes);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final String TAG = UpperSubMenuFragment.class.getName();
}
