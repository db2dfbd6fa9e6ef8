package app.keys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.LSNotificationBroadcastReceiver;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.net.model.CatalogueVersionContent;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.Messages;
import it.sky.river.net.model.Notification;
import it.sky.river.ui.custom.RoundedAsyncImageView;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SidebarMenuFragment extends DataLoadFragment {

    public static final String EMPTY_KEY_A = "";
    public static final String EMPTY_KEY_B = "";
    private static final int DEFAULT_TAB = 1;
    private static final Class<?>[] TWO_CHAR_PARAMS = {String.class, char.class, char.class};
    private static final Class<?>[] THREE_CHAR_PARAMS = {String.class, char.class, char.class, char.class};
    private SectionAdapter sectionAdapter;
    private TextView initialsText;
    private TextView favoritesText;
    private TextView nameText;
    private EventHandler menuSelectionListener = new SectionSelectListener();
    private LinearLayout loggedContainer;
    private LinearLayout noLoggedContainer;
    private int selectedPosition;
    private int highlightedPosition;
    private String messageTitle;
    private String messageText;

    private RiverLandingActivity landingActivity;

    private ProfileBroadcast profileReceiver;

    private ListView sectionList;

    private BandwidthFragment settingsFragment;

    private EditText passwordEdit;

    private EditText emailEdit;

    private LSNotificationBroadcastReceiver notificationReceiver = new NotificationReceiver();

    private Drawable selectedBackground;
    public static final int TAB_FIRST = 1;
    public static final int TAB_SECOND = 2;
    public static final int TAB_THIRD = 3;

    public SidebarMenuFragment() {
    }

    public static SidebarMenuFragment newInstance() {
        SidebarMenuFragment fragment = new SidebarMenuFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Looks up a string-producing static method of {@link StringResolver} by name and invokes it,
     * passing on the exception thrown by the invoked method itself.
     */
    private static String resolve(String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = StringResolver.class.getMethod(methodName, parameterTypes);
            try {
                return (String) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    /**
     * Looks up a static method taking a {@link Context} on the given class by name and invokes it.
     */
    private static void invokeWithContext(Class<?> owner, String methodName, Context context) {
        try {
            Method method = owner.getMethod(methodName, Context.class);
            try {
                method.invoke(null, new Object[]{context});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void selectSectionIfChanged(String selectionSlug) {
        SectionItem section = RiverSession.getInstance().getSections().get(landingActivity.getSelectedTab());
        if (!section.getName().equalsIgnoreCase(selectionSlug)) {
            onStatus(5, true, selectionSlug);
        }
    }

    public void resetSelection() {
        selectedPosition = 0;
        highlightedPosition = 0;
        sectionAdapter.notifyDataSetChanged();
    }

    public void selectSection(int position) {
        if (0 == position) {
            Intent intent = new Intent(resolve(StringDecoder.decodeExtended("", 'A', '\u00be', '\0'),
                    TWO_CHAR_PARAMS, "", '\u0096', '\u0004'));
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            boolean forceCatalogueUpdate;
            try {
                forceCatalogueUpdate = StorageManager.getInstance(getActivity()).isUpdated();
            } catch (Throwable thrown) {
                throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
            }
            if (forceCatalogueUpdate) {
                Logger2.logVerbose(resolve(StringDecoder.decode("", ')', '\u0004'),
                        THREE_CHAR_PARAMS, "", '\u00f7', '\u0019', '\u0002'));
                ItemStore2 itemStore = new ItemStore2(getActivity());
                boolean shouldUpdate = !itemStore.canOpenDatabase();
                if (shouldUpdate) {
                    Intent i = new Intent(resolve(StringDecoder.decodeExtended("", 'u', '\u0098', '\u0003'),
                            TWO_CHAR_PARAMS, "", 'c', '\u0005'));
                    i.putExtra(resolve(StringDecoder.decode("", 'J', '\u0005'),
                            THREE_CHAR_PARAMS, "", '`', 'M', '\u0001'), getString(R.string.waiting));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                    loadCatalogueAndRefresh();
                    return;
                }
            } else {
                Logger2.logVerbose(resolve(StringDecoder.decodeExtended("", '\u00ea', '\u008b', '\u0002'),
                        TWO_CHAR_PARAMS, "", '\u0081', '\u0004'));
            }
        }

        Logger2.log(resolve(StringDecoder.decode("", 'O', '\u0003'), TWO_CHAR_PARAMS, "", '\u00f0', '\u0001'));
        initialsText.setBackgroundResource(R.color.transparent);
        favoritesText.setBackgroundResource(R.color.transparent);
        selectedPosition = position;
        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();

            final SectionItem item = sectionAdapter.getItem(position);
            landingActivity.setSelectedTab(position);
            String slug = item.getTitle().getSlug();
            if (resolve(StringDecoder.decode("", '\u009d', '\u0002'), TWO_CHAR_PARAMS, "", '\u00b5', '\u0004')
                    .equalsIgnoreCase(slug)) {
                landingActivity.openSection(item.getName(), item.getSubtitle(),
                                            item.getDescription(),
                                            item.getStyle().getColor(),
                                            item.getStyle().getIcon(),
                                            item.getOrder());
                landingActivity.hideSidebar();
            } else if (resolve(StringDecoder.decode("", 'I', '\u0003'),
                    THREE_CHAR_PARAMS, "", '\u00cb', '\u00c1', '\u0002').equalsIgnoreCase(slug)
                    || resolve(StringDecoder.decodeExtended("", '\u00c5', '\u00b7', '\u0001'),
                    TWO_CHAR_PARAMS, "", '\u00af', '\0').equalsIgnoreCase(slug)
                    || resolve(StringDecoder.decodeExtended("", '\u00ba', '-', '\u0002'),
                    THREE_CHAR_PARAMS, "", ';', '\u00d5', '\u0003').equalsIgnoreCase(slug)) {
                landingActivity.openSectionFull(item.getName(), item.getDescription(),
                                                item.getCategory().getCategoryName(),
                                                false,
                                                getArguments().getString(ArgumentKeys.ARG_SECTION),
                                                getArguments().getString(resolve(
                                                        StringDecoder.decodeExtended("", '\u00ce', 'e', '\u0003'),
                                                        THREE_CHAR_PARAMS, "", 'u', '1', '\u0001')));
            } else {
                landingActivity.openSectionWithUrl(item.getName(), item.getDescription());
            }
        }
    }

    private void loadCatalogueAndRefresh() {
        Logger2.logVerbose(resolve(StringDecoder.decodeExtended("", '\u0013', '\u00dc', '\u0003'),
                TWO_CHAR_PARAMS, "", '\u0096', '\0'));
        SocialRequestManager.getInstance().fetchCatalogueVersion(new ApiCallback() {
            @Override
            public void onCatalogueVersionFailure(Throwable e) throws IllegalAccessException, NoSuchMethodException {
                Logger2.logVerbose(resolve(StringDecoder.decodeExtended("", '}', '\u00f4', '\u0002'),
                        THREE_CHAR_PARAMS, "", '\u0096', '\u00cf', '\0'));
                super.onCatalogueVersionFailure(e);
            }

            @Override
            public void onCatalogueVersionReceived(CatalogueVersionContent content) {
                ConfigContent config = RiverSession.getInstance().getConfigContent();
                String url = config.getLink(resolve(StringDecoder.decode("", 'b', '\u0001'),
                        THREE_CHAR_PARAMS, "", '\u00b5', '\u00f6', '\u0001')) + content.getUrlDB();
                Logger2.log(resolve(StringDecoder.decode("", '\u008c', '\u0002'),
                        TWO_CHAR_PARAMS, "", 'Q', '\u0002') + url);
                Logger2.log(resolve(StringDecoder.decode("", 'z', '\u0001'),
                        THREE_CHAR_PARAMS, "", 'b', '8', '\u0002'));
                saveCredentials(url, content.getUrlDB());
                super.onCatalogueVersionReceived(content);
            }

            @Override
            public void onCatalogueVersionError(int code) throws IllegalAccessException, NoSuchMethodException {
                Logger2.logVerbose(resolve(StringDecoder.decode("", 'y', '\u0003'),
                        TWO_CHAR_PARAMS, "", '\u00d8', '\0') + code
                        + resolve(StringDecoder.decodeExtended("", '\u001c', 'q', '\u0001'),
                        TWO_CHAR_PARAMS, "", '\n', '\u0005'));
                super.onCatalogueVersionError(code);
            }
        });
    }

    private void sendSidebarBroadcast() {
        Intent i = new Intent(resolve(StringDecoder.decode("", '\u0090', '\u0005'),
                TWO_CHAR_PARAMS, "", '8', '\u0004'));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    private void sendWaitingBroadcast() {
        Intent i = new Intent(resolve(StringDecoder.decode("", '\u001b', '\u0003'),
                THREE_CHAR_PARAMS, "", '<', '\u00aa', '\u0003'));
        i.putExtra(resolve(StringDecoder.decode("", '\u0090', '\u0001'), TWO_CHAR_PARAMS, "", '\u001b', '\u0003'),
                getString(R.string.waiting));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
    }

    public void showNoLoggedLayout() {
        noLoggedContainer.setVisibility(View.VISIBLE);
        loggedContainer.setVisibility(View.GONE);
    }

    public void showLoggedInLayout() throws Throwable {
        noLoggedContainer.setVisibility(View.GONE);
        loggedContainer.setVisibility(View.VISIBLE);
        RoundedAsyncImageView imageUserIcon = (RoundedAsyncImageView) getView().findViewById(R.id.image_user_icon);

        if (RiverSession.getInstance().getProfileContent() != null) {
            imageUserIcon.customOpSetLoadingBackground(RiverSession.getInstance().getProfileContent().getAvatar());
            nameText.setText(new StringBuilder().append(Logger2.getMessage(10001))
                                     .append(resolve(StringDecoder.decodeExtended("", '\u00b9', '\u0091', '\u0003'),
                                             TWO_CHAR_PARAMS, "", '1', '\u0002'))
                                     .append(RiverSession.getInstance().getLoginContent().getNome())
                                     .toString());
        }
    }

    public void selectSectionByName(String sectionName) {
        List<SectionItem> sections = RiverSession.getInstance().getSections();
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).getName().equalsIgnoreCase(sectionName)) {
                selectedPosition = i;
                highlightedPosition = i;
                sectionAdapter.notifyDataSetChanged();
                clearSelection();
                return;
            } else if (sectionName.equalsIgnoreCase("")) {
                highlightedPosition = -1;
                sectionAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public void clearSelection() {
        if (settingsFragment != null) {
            settingsFragment.deselectTabs();
        }
    }

    public void notifySettingsChanged() {
        selectedPosition = -1;
        sectionAdapter.notifyDataSetChanged();
    }

    public void selectTab(int tabPosition) {
        switch (tabPosition) {
            case TAB_FIRST: {
                initialsText.setBackground(selectedBackground);
                initialsText.setTextColor(getResources().getColor(R.color.white));
                favoritesText.setBackgroundResource(R.color.transparent);
                favoritesText.setTextColor(getResources().getColor(R.color.half_white));
                settingsFragment.deselectTabs();
                highlightedPosition = -1;
                break;
            }
            case TAB_SECOND: {
                initialsText.setBackgroundResource(R.color.transparent);
                favoritesText.setBackground(selectedBackground);
                initialsText.setTextColor(getResources().getColor(R.color.half_white));
                favoritesText.setTextColor(getResources().getColor(R.color.white));
                settingsFragment.deselectTabs();
                highlightedPosition = -1;
                break;
            }
            case TAB_THIRD: {
                initialsText.setBackgroundResource(R.color.transparent);

                favoritesText.setBackgroundResource(R.color.transparent);
                initialsText.setTextColor(getResources().getColor(R.color.half_white));
                favoritesText.setTextColor(getResources().getColor(R.color.half_white));
                settingsFragment.deselectTabs();
                highlightedPosition = -1;
                break;
            }
        }
    }

    public void clearSections() {
        favoritesText.setBackgroundResource(R.color.transparent);
        initialsText.setBackgroundResource(R.color.transparent);
    }

    public void loadSections() throws Throwable {
        Logger2.log(resolve(StringDecoder.decode("", 'z', '\u0002'), THREE_CHAR_PARAMS, "", 'z', '\u00ce', '\0'));
        if (RiverSession.getInstance().getSections() != null && !RiverSession.getInstance().getSections().isEmpty()) {
            sectionAdapter = new SectionAdapter(getView().getContext(), RiverSession.getInstance().getSections());
            sectionList.setAdapter(sectionAdapter);
        }
        Logger2.log(resolve(StringDecoder.decodeExtended("", '\u00e6', '\u0095', '\u0002'),
                THREE_CHAR_PARAMS, "", '\u00aa', '\u00a4', '\0'));
    }

    public void refreshSettings() {
        BandwidthFragment fr = (BandwidthFragment) getChildFragmentManager().findFragmentById(R.id.settingsContainer);
        if (fr != null) {
            fr.toggleBandPanel();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Messages messages = RiverSession.getInstance().getMessages();
        if (messages != null) {
            messageTitle = messages.getMessageText(10010);
            messageText = messages.getMessageText(10011);
        }

        onSuccess2(menuSelectionListener);
        RiverSession.getInstance().isSynced();

        profileReceiver = new ProfileBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invokeWithContext(ServiceInitializer.class,
                        StringDecoder.decode("", '\u0085', '\u0002'), context);
                invokeWithContext(ServiceStarter.class,
                        StringDecoder.decodeExtended("", '7', 'L', '\u0003'), context);
                SecureAssets.setContext(context);
                super.onReceive(context, intent);
            }

            @Override
            public void onProfileLoaded() throws IllegalAccessException, NoSuchMethodException {
                Logger2.logVerbose(resolve(StringDecoder.decode("", 'I', '\u0001'), TWO_CHAR_PARAMS, "", '[', '\u0003'));
                selectSection(0);
                super.onProfileLoaded();
            }

            @Override
            public void onProfileRefresh(boolean result) {
                Logger2.log(resolve(StringDecoder.decodeExtended("", '\u00d7', '\u0095', '\0'),
                        TWO_CHAR_PARAMS, "", '\u0017', '\u0005'));
                try {
                    showLoggedInLayout();
                } catch (Throwable thrown) {
                    throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
                }
                super.onProfileRefresh(result);
            }

            @Override
            public void onProfileFailed() {
                Logger2.log(resolve(StringDecoder.decode("", '}', '\u0005'),
                        THREE_CHAR_PARAMS, "", 'E', '\u00ab', '\u0003'));
                showNoLoggedLayout();
                super.onProfileFailed();
            }
        };

        selectedBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_menu_selected, null);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.background_home_button), PorterDuff.Mode.SRC_IN);
        selectedBackground.setColorFilter(filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            Logger2.log(resolve(StringDecoder.decode("", '\u00e5', '\u0002'), TWO_CHAR_PARAMS, "", '#', '\u0005'));
            landingActivity = (RiverLandingActivity) getActivity();
            selectedPosition = landingActivity.getCurrentTab();
            loadSections();

            passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        attemptLogin();
                    }
                    return true;
                }
            });
        } catch (Throwable thrown) {
            throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.sidebar_menu, container, false);
    }

    private void bindViews(View view) {
        initialsText = (TextView) view.findViewById(R.id.siderbar_logged_iniziati);
        favoritesText = (TextView) view.findViewById(R.id.siderbar_logged_preferiti);
        initialsText.setBackgroundResource(R.color.transparent);
        favoritesText.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(resolve(StringDecoder.decodeExtended("", '\u00e0', 'm', '\u0002'), TWO_CHAR_PARAMS, "", 'c', '\u0005'));
        filter.addAction(resolve(StringDecoder.decode("", '\f', '\u0005'), TWO_CHAR_PARAMS, "", '\u001f', '\u0001'));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileReceiver, filter);
        IntentFilter notFilter = new IntentFilter(resolve(StringDecoder.decode("", '\u00b8', '\u0005'),
                TWO_CHAR_PARAMS, "", 'p', '\0'));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationReceiver, notFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(profileReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            Logger2.log(resolve(StringDecoder.decode("", '>', '\u0003'), THREE_CHAR_PARAMS, "", '(', '\u00d8', '\u0002'));
            super.onViewCreated(view, savedInstanceState);

            bindViews(view);
            setupTabClickListeners();

            sectionList = (ListView) view.findViewById(R.id.sidebar_section_list);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            this.settingsFragment = BandwidthFragment.newInstance();
            transaction.replace(R.id.settingsContainer, settingsFragment);
            transaction.commit();
            settingsFragment.setNavigator(this);
            TextView tx = (TextView) view.findViewById(R.id.sidebar_logged_logout_text);
            Button loginButton = (Button) view.findViewById(R.id.sidebar_button_login);

            loggedContainer = (LinearLayout) view.findViewById(R.id.sidebar_logged);
            noLoggedContainer = (LinearLayout) view.findViewById(R.id.sidebar_container_no_logged);
            nameText = (TextView) loggedContainer.findViewById(R.id.siderbar_logged_name_text);

            TextView lostPwdTextView = (TextView) view.findViewById(R.id.lostPwdTextView);
            lostPwdTextView.setVisibility(View.VISIBLE);
            lostPwdTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragmentManager().findFragmentByTag(resolve(StringDecoder.decode("", '>', '\u0001'),
                            THREE_CHAR_PARAMS, "", '\u0096', '^', '\u0002')) == null) {
                        PasswordRecoveryDialog dialog = PasswordRecoveryDialog.newInstance();
                        dialog.show(getFragmentManager(), resolve(StringDecoder.decodeExtended("", '`', '\u00af', '\u0003'),
                                TWO_CHAR_PARAMS, "", '^', '\u0002'));
                    }
                }
            });

            if (RiverSession.getInstance().isSynced()) {
                showLoggedInLayout();
            } else {
                showNoLoggedLayout();
            }

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            resolve(StringDecoder.decodeExtended("", '\u0085', '\u009b', '\u0002'),
                                    TWO_CHAR_PARAMS, "", '\u008d', '\u0004'));
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    attemptLogin();
                }
            });

            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendWaitingBroadcast();
                    SocialRequestManager.getInstance().fetchSettings(new ApiCallback() {
                        @Override
                        public void onFinished7() {
                            sendSidebarBroadcast();
                            Logger2.logVerbose(resolve(StringDecoder.decode("", 'd', '\u0001'),
                                    THREE_CHAR_PARAMS, "", '\u0082', '^', '\0'));
                            landingActivity.setSelectedTab(0);
                            RiverSession.getInstance().setSynced(false);
                            RiverSession.getInstance().setLoginContent(null);
                            RiverSession.getInstance().setProfileContent(null);

                            Intent i = new Intent(resolve(StringDecoder.decodeExtended("", '\u00cc', '\u0004', '\u0002'),
                                    TWO_CHAR_PARAMS, "", '\u00b0', '\u0004'));
                            i.putExtra(resolve(StringDecoder.decode("", '\u00e7', '\u0001'),
                                    THREE_CHAR_PARAMS, "", 'g', 's', '\u0003'), true);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                            if (!TextUtils.isEmpty(Logger2.getSessionKey())) {
                                SocialRequestManager.getInstance().fetchComments(Logger2.getSessionKey(), new ApiCallback() {
                                    @Override
                                    public void onFailure29(Throwable t) {
                                        super.onFailure29(t);
                                        Logger2.clearSession();
                                    }

                                    @Override
                                    public void onFinished12() {
                                        super.onFinished12();
                                        Logger2.clearSession();
                                    }

                                    @Override
                                    public void onCode47(int code) {
                                        super.onCode47(code);
                                        Logger2.clearSession();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure45(Throwable throwable) {
                            sendSidebarBroadcast();
                            Logger2.logVerbose(resolve(StringDecoder.decode("", 'd', '\u0003'), THREE_CHAR_PARAMS));
                            Logger2.logException(throwable);
                        }

                        @Override
                        public void onCode15(int resultCode) {
                            Logger2.logVerbose(resolve(StringDecoder.decode("", '\u0003', '\u0001'),
                                    TWO_CHAR_PARAMS, "", '\u00e7', '\u0004') + resultCode);
                            sendSidebarBroadcast();
                        }
                    });
                }
            });

            if (RiverSession.getInstance().isSynced()) {
                showLoggedInLayout();
            } else {
                showNoLoggedLayout();
            }
            passwordEdit = (EditText) noLoggedContainer.findViewById(R.id.password_edit);
            emailEdit = (EditText) noLoggedContainer.findViewById(R.id.email_edit);
        } catch (Throwable thrown) {
            throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
        }
    }

    private void setupTabClickListeners() {
        initialsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favoritesText.setBackgroundResource(R.color.transparent);
                selectedPosition = -1;
                sectionAdapter.notifyDataSetChanged();
                settingsFragment.deselectTabs();
                landingActivity.setStartedVisible(false);
                landingActivity.setSettingsVisible(false);
            }
        });

        favoritesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initialsText.setBackgroundResource(R.color.transparent);
                selectedPosition = -1;
                sectionAdapter.notifyDataSetChanged();
                settingsFragment.deselectTabs();
                landingActivity.setFavoritesVisible(false);
                landingActivity.setSettingsVisible(false);
            }
        });
    }

    public void setTabTextColorsInactive() {
        initialsText.setTextColor(getResources().getColor(R.color.half_white));
        favoritesText.setTextColor(getResources().getColor(R.color.half_white));
    }

    private void attemptLogin() {
        if (passwordEdit.getText().toString() == null || passwordEdit.getText().toString().equalsIgnoreCase("")
                || emailEdit.getText().toString() == null || emailEdit.getText().toString().equalsIgnoreCase("")) {
            Intent i = new Intent(resolve(StringDecoder.decode("", '5', '\u0005'), TWO_CHAR_PARAMS, "", 'z', '\u0005'));

            it.sky.river.net.model.Error errorModel = new it.sky.river.net.model.Error();
            errorModel.setCode(10006);
            i.putExtra(resolve(StringDecoder.decodeExtended("", '\u00a7', '|', '\0'), TWO_CHAR_PARAMS, "", 'j', '\0'),
                    errorModel);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
            return;
        }
        AccountManager accountManager = new AccountManager();
        ErrorLogger fetchCallback = new ErrorLogger() {
            @Override
            public void logStartup() throws IllegalAccessException, NoSuchMethodException {
                sendWaitingBroadcast();
                super.logStartup();
            }

            @Override
            public void logError(it.sky.river.net.model.Error error) throws IllegalAccessException, NoSuchMethodException {
                sendSidebarBroadcast();
                Intent i = new Intent(resolve(StringDecoder.decode("", '\u0095', '\u0001'),
                        TWO_CHAR_PARAMS, "", '\u00e0', '\u0002'));
                if (error != null) {
                    i.putExtra(resolve(StringDecoder.decode("", '\u00f4', '\0'), TWO_CHAR_PARAMS, "", '\u008e', '\u0001'),
                            error);
                } else {
                    error = new it.sky.river.net.model.Error();
                    error.setCode(1124);
                    i.putExtra(resolve(StringDecoder.decodeExtended("", '\u00ee', 'h', '\u0001'),
                            TWO_CHAR_PARAMS, "", '\u00f6', '\u0005'), error);
                }
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
                super.logError(error);
            }

            @Override
            public void logWarning() throws IllegalAccessException, NoSuchMethodException {
                sendSidebarBroadcast();
                super.logWarning();
            }
        };
        accountManager.login(getActivity(), emailEdit.getEditableText().toString(),
                             passwordEdit.getEditableText().toString(), fetchCallback, true, null);
    }

    private class SectionAdapter extends ArrayAdapter<SectionItem> {
        private List<SectionItem> items;

        public SectionAdapter(Context context, List<SectionItem> objects) {
            super(context, R.layout.sidebar_menu_section_item, objects);
            items = objects;
        }

        public int getCount() {
            return items.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // inflate UI from XML file
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidebar_menu_section_item, parent, false);
            }
            final TextView sectionText = (TextView) v.findViewById(R.id.section_button);
            sectionText.setText(items.get(position).getDescription());
            String colorValue = items.get(position).getStyle().getColor();
            int colorInt;
            if (TextUtils.isEmpty(colorValue)) {
                colorInt = Color.parseColor(resolve(StringDecoder.decodeExtended("", 'k', '\u00f1', '\u0002'),
                        TWO_CHAR_PARAMS, "", '\u0093', '\u0004')
                                                    + Integer.toHexString(parent.getContext().getResources().getColor(R.color.background_home_button)));
            } else {
                colorInt = Color.parseColor(colorValue);
            }

            Drawable drawableToColor = ResourcesCompat.getDrawable(SidebarMenuFragment.this.getResources(), R.drawable.bg_menu_selected, null);

            Drawable image = ImageUtils.getImageStatesImages(getContext(), drawableToColor, colorInt);
            sectionText.setBackground(image);
            if (highlightedPosition != position) {
                sectionText.setSelected(false);
            } else {
                sectionText.setSelected(true);
            }

            sectionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initialsText.setBackgroundResource(R.color.transparent);
                    favoritesText.setBackgroundResource(R.color.transparent);


                    initialsText.setTextColor(getResources().getColor(R.color.half_white));
                    favoritesText.setTextColor(getResources().getColor(R.color.half_white));

                    landingActivity.setSelectedTab(position);
                    selectSection(position);

                    landingActivity.setSettingsVisible(false);
                    sectionText.setSelected(true);
                    highlightedPosition = position;

                    settingsFragment.deselectTabs();
                }
            });
            return v;
        }
    }

    public class SectionSelectListener extends EventHandler {
        @Override
        public void onDetail(final SectionItem item) {
            if (item.getUrl() != null && !item.getUrl().equalsIgnoreCase("")) {
                SidebarMenuFragment.this.onStatus(5, true, item.getUrl());
            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadSections();
                        } catch (Throwable thrown) {
                            throw SidebarMenuFragment.<RuntimeException>sneakyThrow(thrown);
                        }
                        selectSectionByName(item.getName());
                    }
                });
            }

        }
    }

    private void saveCredentials(String url, String path) {
        Logger2.log(resolve(StringDecoder.decode("", '\u0011', '\0'), TWO_CHAR_PARAMS, "", 'H', '\u0002') + url);
        String target = resolve(StringDecoder.decodeExtended("", '\u00ca', 'v', '\u0001'),
                THREE_CHAR_PARAMS, "", '\u00c5', '\u0002', '\0');
        String fixedPath = path.replace(target, resolve(StringDecoder.decodeExtended("", '>', '\u00cd', '\0'),
                TWO_CHAR_PARAMS, "", '?', '\u0001'));
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onCode1(int resultCode) throws IllegalAccessException, NoSuchMethodException {
                Logger2.logVerbose(resolve(StringDecoder.decodeExtended("", '\u0017', '\u00c9', '\0'),
                        TWO_CHAR_PARAMS, "", '\u0080', '\0'));
                super.onCode1(resultCode);
            }

            @Override
            public void onFailure5(Throwable t) throws IllegalAccessException, NoSuchMethodException {
                Logger2.logVerbose(resolve(StringDecoder.decode("", 'W', '\u0005'), TWO_CHAR_PARAMS, "", '\u00c5', '\u0001'));
                super.onFailure5(t);
            }

            @Override
            public void onPairReceived(String first, String second) {
                Logger2.log(resolve(StringDecoder.decode("", '\u00d4', '\u0003'), TWO_CHAR_PARAMS, "", 'D', '\u0003') + second);
                SharedPreferences.Editor edit = getActivity().getSharedPreferences(
                        resolve(StringDecoder.decodeExtended("", 'm', '\u000b', '\0'), THREE_CHAR_PARAMS, "", '\u00bb', '?', '\0'),
                        Context.MODE_PRIVATE).edit();
                edit.putString(resolve(StringDecoder.decode("", '\u0006', '\u0001'), THREE_CHAR_PARAMS, "", '\u00a3', '\u00f3', '\u0002'), first)
                        .putString(resolve(StringDecoder.decode("", '\u00a4', '\u0002'), TWO_CHAR_PARAMS, "", '\u0086', '\u0001'), second)
                        .commit();
                Logger2.log(resolve(StringDecoder.decode("", '\u00bd', '\u0004'), TWO_CHAR_PARAMS, "", '\u00c7', '\u0003'));
                selectSection(0);
            }
        };
        SocialRequestManager.getInstance().downloadDatabase(url, fixedPath, callback);
    }

    public class NotificationReceiver extends LSNotificationBroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            invokeWithContext(ServiceInitializer.class, StringDecoder.decode("", '\u00ba', '\u0005'), context);
            invokeWithContext(ServiceStarter.class, StringDecoder.decode("", '\u00bd', '\u0001'), context);
            SecureAssets.setContext(context);
            super.onReceive(context, intent);
        }

        @Override
        public void onNotificationReceived(ReceivedNotification notification) {
            if (RiverSession.getInstance().isSynced()) {
                Notification model = new Notification(notification);
                Logger2.logEvent(resolve(StringDecoder.decode("", '\u0083', '\0'), TWO_CHAR_PARAMS, "", '\u009c', '\0'),
                        resolve(StringDecoder.decode("", '\u00c6', '\u0004'), TWO_CHAR_PARAMS, "", '\u000b', '\u0002'));
                RiverSession.getInstance().addUnreadNotification(model);
            }

        }
    }
}
