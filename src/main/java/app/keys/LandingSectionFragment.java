package app.keys;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ExtraFragment;
import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.ui.sky.ScrollViewExt;
import it.sky.river.ui.sky.ScrollViewListener;
import it.sky.river.util.DaoUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class LandingSectionFragment extends DataLoadFragment {

    public static final String EMPTY = "";
	private boolean loading = false;
	private String sectionName;
	private ScrollViewExt scrollView;
    private boolean destroyed = true;
    private ImageView progressBar;
	
	private FragmentTransaction pendingTransaction;
    private List<ContentItem> items;

    private String sectionId;
    private String title;
    private String sectionType;
    private String sectionUrl;
    public boolean sectionVisible;

    private EventHandler listener2 = new SectionListener();

    public class SectionListener extends EventHandler {
        @Override
        public void onLabelList(List<ContentItem> result) {
            try {
                Method messageMethod = StringTable.class
                        .getMethod(StringDecoder.decodeWithKey("", '\u0086', '9', '\0'),
                                String.class, char.class, char.class, char.class);
                Object[] messageArgs = {"", '\u00df', 'q', '\u0002'};
                Object message;
                try {
                    message = messageMethod.invoke(null, messageArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log((String) message);
                if (loading) {
                    loadItems(result);
                }
                ((LinearLayout) rootView.findViewById(R.id.landingPagerSectionWaiting)).setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public void onDetail(CategoryNode detail) {
            title = detail.getTitle();
            sectionId = detail.getId();
            sectionType = detail.getSection().getType();
            sectionUrl = detail.getSection().getUrl();
            sectionVisible = detail.isVisible();
            if (getActivity() != null && !RiverSession.getInstance().isSynced()) {
                ActivityLauncher.launch(getActivity(), detail.getLink());
            }
        }
    }

    public static LandingSectionFragment newInstance(String firstArg, String secondArg, String thirdArg,
            String fourthArg, String fifthArg) throws Throwable {
        LandingSectionFragment fragment = new LandingSectionFragment();
        Bundle bundle = new Bundle();
        Method firstKeyMethod = StringTable.class
                .getMethod(StringDecoder.decode("", '\u009c', '\u0002'),
                        String.class, char.class, char.class, char.class);
        Object[] firstKeyArgs = {"", 'E', '\u000e', '\u0002'};
        Object firstKey;
        try {
            firstKey = firstKeyMethod.invoke(null, firstKeyArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putString((String) firstKey, firstArg);
        Method secondKeyMethod = StringTable.class
                .getMethod(StringDecoder.decodeWithKey("", '\u0094', '\u008c', '\0'),
                        String.class, char.class, char.class, char.class);
        Object[] secondKeyArgs = {"", '\u00ca', ' ', '\u0003'};
        Object secondKey;
        try {
            secondKey = secondKeyMethod.invoke(null, secondKeyArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putString((String) secondKey, secondArg);
        Method thirdKeyMethod = StringTable.class
                .getMethod(StringDecoder.decodeWithKey("", 'Y', '\f', '\u0001'),
                        String.class, char.class, char.class, char.class);
        Object[] thirdKeyArgs = {"", '~', '\u00f2', '\0'};
        Object thirdKey;
        try {
            thirdKey = thirdKeyMethod.invoke(null, thirdKeyArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putString((String) thirdKey, thirdArg);
        Method fourthKeyMethod = StringTable.class
                .getMethod(StringDecoder.decode("", '\u0091', '\0'),
                        String.class, char.class, char.class, char.class);
        Object[] fourthKeyArgs = {"", '\u0005', '\u00fe', '\u0003'};
        Object fourthKey;
        try {
            fourthKey = fourthKeyMethod.invoke(null, fourthKeyArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putString((String) fourthKey, fourthArg);
        Method fifthKeyMethod = StringTable.class
                .getMethod(StringDecoder.decode("", '7', '\0'),
                        String.class, char.class, char.class, char.class);
        Object[] fifthKeyArgs = {"", '\u00a5', '\u009d', '\u0001'};
        Object fifthKey;
        try {
            fifthKey = fifthKeyMethod.invoke(null, fifthKeyArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        bundle.putString((String) fifthKey, fifthArg);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void addLayoutSection(String contentId, String contentCue) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                LinearLayout section = new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                section.setLayoutParams(lparams);
                int id = Logger2.newViewId();
                section.setId(id);
                layoutSection.addView(section);

            }
        };
        handler.post(runnable);
    }
	
	private void showFirstFragment(final String contentId) {

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);

                LinearLayout section = new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                section.setLayoutParams(lparams);
                int id = Logger2.newViewId();
                section.setId(id);

                layoutSection.addView(section);

                ChannelFragment headerFragment = ChannelFragment.newInstance(contentId, sectionType);
                pendingTransaction.replace(section.getId(), headerFragment,
                        ChannelFragment.logTag);

            }
        };
        handler.post(runnable);



	}
	
	private void showPromoFragment() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                    LinearLayout section = new LinearLayout(rootView.getContext());
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    section.setLayoutParams(lparams);
                    int id = Logger2.newViewId();
                    section.setId(id);
                    layoutSection.addView(section);

                    PromoFragment promoFragment = PromoFragment.newInstance();
                    Method tagMethod = StringTable.class
                            .getMethod(StringDecoder.decode("", '\u008a', '\u0001'),
                                    String.class, char.class, char.class);
                    Object[] tagArgs = {"", '\u00aa', '\u0001'};
                    Object tag;
                    try {
                        tag = tagMethod.invoke(null, tagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    pendingTransaction.replace(section.getId(), promoFragment,
                            (String) tag);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        };
        handler.post(runnable);
	}
    private void showTeaserFragment(final String contentId, final String contentTitle) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                LinearLayout section = new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                section.setLayoutParams(lparams);
                int id = Logger2.newViewId();
                section.setId(id);
                layoutSection.addView(section);

                TeaserFragment headerFragment = TeaserFragment.newInstance(contentId, contentTitle);
                pendingTransaction.replace(section.getId(), headerFragment,
                        ExtraFragment.TAG);

            }
        };
        handler.post(runnable);
    }

    private void showContentItemLandingFragment(final String contentId, final String contentTitle) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                    LinearLayout section = new LinearLayout(rootView.getContext());
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    section.setLayoutParams(lparams);
                    int id = Logger2.newViewId();
                    section.setId(id);
                    layoutSection.addView(section);

                    ContentItemLandingFragment headerFragment = ContentItemLandingFragment.newInstance(contentId, contentTitle, sectionType, sectionUrl);
                    Method tagMethod = StringTable.class
                            .getMethod(StringDecoder.decode("", '6', '\u0004'),
                                    String.class, char.class, char.class, char.class);
                    Object[] tagArgs = {"", 'R', 'd', '\u0002'};
                    Object tag;
                    try {
                        tag = tagMethod.invoke(null, tagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    pendingTransaction.replace(section.getId(), headerFragment,
                            (String) tag);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        };
        handler.post(runnable);
    }

    private void showPromoHostFragment(final String contentId) {

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                    LinearLayout section = new LinearLayout(rootView.getContext());
                    int height = Logger2.resolveDimen(getActivity(), R.dimen.editorial_promo_band_height_regular);
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Logger2.resolveDimen(getActivity(), R.dimen.editorial_promo_band_width), height);
                    section.setLayoutParams(lparams);
                    int id = Logger2.newViewId();
                    section.setId(id);
                    layoutSection.addView(section);

                    PromoHost headerFragment = PromoHost.newInstance(contentId, title, sectionId, sectionType, sectionUrl, sectionVisible);
                    Method tagMethod = StringTable.class
                            .getMethod(StringDecoder.decode("", '\u00cd', '\u0003'),
                                    String.class, char.class, char.class);
                    Object[] tagArgs = {"", 'F', '\u0005'};
                    Object tag;
                    try {
                        tag = tagMethod.invoke(null, tagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    pendingTransaction.replace(section.getId(), headerFragment,
                            (String) tag);

                    destroyed = false;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        };
        handler.post(runnable);
	}

    private void showBannerFragment(final String contentId, final String sectionId, final String cuePointId) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                LinearLayout section = new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                section.setLayoutParams(lparams);
                int id = Logger2.newViewId();
                section.setId(id);
                layoutSection.addView(section);

                BannerFragment headerFragment = BannerFragment.newInstance(sectionId, cuePointId);
                pendingTransaction.replace(section.getId(), headerFragment,
                        BannerFragment.CLASS_NAME);

            }
        };
        handler.post(runnable);
    }
	
	private void showImageSectionFragment(final String contentId) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                    LinearLayout section = new LinearLayout(rootView.getContext());
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    section.setLayoutParams(lparams);
                    int id = Logger2.newViewId();
                    section.setId(id);
                    layoutSection.addView(section);

                    ImageSectionFragment headerFragment = ImageSectionFragment.newInstance(contentId);
                    Method tagMethod = StringTable.class
                            .getMethod(StringDecoder.decode("", '\u0007', '\u0004'),
                                    String.class, char.class, char.class, char.class);
                    Object[] tagArgs = {"", '\u00c2', 'H', '\0'};
                    Object tag;
                    try {
                        tag = tagMethod.invoke(null, tagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    pendingTransaction.replace(section.getId(), headerFragment,
                            (String) tag);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        };
        handler.post(runnable);
	}
	
	private void showUnitFragmentWide(final String contentId) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                LinearLayout section = new LinearLayout(rootView.getContext());
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                section.setLayoutParams(lparams);
                int id = Logger2.newViewId();
                section.setId(id);
                layoutSection.addView(section);

                ExtraFragment headerFragment = ExtraFragment.newInstance(contentId);
                pendingTransaction.replace(section.getId(), headerFragment,
                        ExtraFragment.TAG);
            }
        };
        handler.post(runnable);
	}
	
	private void showListFragment(final String contentId) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout layoutSection = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
                    LinearLayout section = new LinearLayout(rootView.getContext());
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    section.setLayoutParams(lparams);
                    int id = Logger2.newViewId();
                    section.setId(id);
                    layoutSection.addView(section);

                    FooterFragment listFragment = FooterFragment.newInstance(contentId, sectionType);
                    Method tagMethod = StringTable.class
                            .getMethod(StringDecoder.decodeWithKey("", 'Y', 'f', '\u0002'),
                                    String.class, char.class, char.class, char.class);
                    Object[] tagArgs = {"", '\r', '\u008a', '\u0003'};
                    Object tag;
                    try {
                        tag = tagMethod.invoke(null, tagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    pendingTransaction.replace(section.getId(), listFragment,
                            (String) tag);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        };
        handler.post(runnable);
	}
	


	private void loadItems(List<ContentItem> items) throws Throwable {
        Method messageMethod = StringTable.class
                .getMethod(StringDecoder.decodeWithKey("", ',', '\u00ec', '\u0003'),
                        String.class, char.class, char.class);
        Object[] messageArgs = {"", '\u0084', '\u0004'};
        Object message;
        try {
            message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.log((String) message);
        this.items = items;

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.landingPagerSectionLayoutParent);
        container.setVisibility(View.VISIBLE);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (getView() != null) {
                        pendingTransaction = getChildFragmentManager().beginTransaction();
                        Method startMethod = StringTable.class
                                .getMethod(StringDecoder.decodeWithKey("", 'p', 'O', '\u0003'),
                                        String.class, char.class, char.class);
                        Object[] startArgs = {"", '"', '\u0005'};
                        Object start;
                        try {
                            start = startMethod.invoke(null, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.log((String) start);
                        for (ContentItem item : LandingSectionFragment.this.items) {
                            Method promoHostTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", '\u00ed', '\u0004'),
                                            String.class, char.class, char.class);
                            Object[] promoHostTypeArgs = {"", '\u0012', '\u0004'};
                            Object promoHostType;
                            try {
                                promoHostType = promoHostTypeMethod.invoke(null, promoHostTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equalsIgnoreCase((String) promoHostType)) {
                                showPromoHostFragment(item.getValue());
                                continue;
                            }
                            Method landingTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", 'C', '\0'),
                                            String.class, char.class, char.class, char.class);
                            Object[] landingTypeArgs = {"", '}', '\u0091', '\u0001'};
                            Object landingType;
                            try {
                                landingType = landingTypeMethod.invoke(null, landingTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equalsIgnoreCase((String) landingType)) {
                                showContentItemLandingFragment(item.getKey(), item.getValue());
                                continue;
                            }
                            Method posterTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", '\u00a3', '\u0005'),
                                            String.class, char.class, char.class);
                            Object[] posterTypeArgs = {"", '\u001b', '\u0005'};
                            Object posterType;
                            try {
                                posterType = posterTypeMethod.invoke(null, posterTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equalsIgnoreCase((String) posterType)) {
                                showFirstFragment(item.getKey());
                                continue;
                            }
                            Method promoTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", 'n', '\u0002'),
                                            String.class, char.class, char.class);
                            Object[] promoTypeArgs = {"", '\u00bd', '\u0002'};
                            Object promoType;
                            try {
                                promoType = promoTypeMethod.invoke(null, promoTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equalsIgnoreCase((String) promoType)) {
                                showPromoFragment();
                                continue;
                            }
                            Method teaserTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decodeWithKey("", 'E', '\u001e', '\u0002'),
                                            String.class, char.class, char.class);
                            Object[] teaserTypeArgs = {"", ')', '\u0004'};
                            Object teaserType;
                            try {
                                teaserType = teaserTypeMethod.invoke(null, teaserTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equalsIgnoreCase((String) teaserType)) {
                                showPromoFragment();
                                showTeaserFragment(item.getValue(), item.getLabel());
                                continue;
                            }
                            Method listTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", '\u008b', '\u0002'),
                                            String.class, char.class, char.class, char.class);
                            Object[] listTypeArgs = {"", '#', '\u00af', '\u0001'};
                            Object listType;
                            try {
                                listType = listTypeMethod.invoke(null, listTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equalsIgnoreCase((String) listType)) {
                                Bundle arguments = getArguments();
                                Method listKeyMethod = StringTable.class
                                        .getMethod(StringDecoder.decodeWithKey("", '%', '\u00dc', '\u0003'),
                                                String.class, char.class, char.class, char.class);
                                Object[] listKeyArgs = {"", 'd', '&', '\u0002'};
                                Object listKey;
                                try {
                                    listKey = listKeyMethod.invoke(null, listKeyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                showListFragment(arguments.getString((String) listKey));
                                continue;
                            }
                            Method imageTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", '\u0088', '\0'),
                                            String.class, char.class, char.class, char.class);
                            Object[] imageTypeArgs = {"", 'X', '\u00e9', '\u0002'};
                            Object imageType;
                            try {
                                imageType = imageTypeMethod.invoke(null, imageTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (item.getMeta().getType().equals((String) imageType)) {
                                showImageSectionFragment(item.getValue());
                                continue;
                            }
                            Method skippedTypeMethod = StringTable.class
                                    .getMethod(StringDecoder.decode("", '\u00bf', '\0'),
                                            String.class, char.class, char.class);
                            Object[] skippedTypeArgs = {"", '\u00f2', '\u0001'};
                            Object skippedType;
                            try {
                                skippedType = skippedTypeMethod.invoke(null, skippedTypeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (!item.getMeta().getType().equals((String) skippedType)) {
                                Method layoutTypeMethod = StringTable.class
                                        .getMethod(StringDecoder.decode("", '\u00e2', '\u0004'),
                                                String.class, char.class, char.class, char.class);
                                Object[] layoutTypeArgs = {"", 'x', '\u0005', '\u0001'};
                                Object layoutType;
                                try {
                                    layoutType = layoutTypeMethod.invoke(null, layoutTypeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                if (item.getMeta().getType().equals((String) layoutType)) {
                                    addLayoutSection(item.getKey(), item.getValue());
                                }
                            }
                        }
                        final FragmentTransaction transaction = pendingTransaction;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                transaction.commitAllowingStateLoss();
                            }
                        });
                        loading = false;
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        };
        new Handler().post(runnable);
	}

	private void removeChildFragments() {
		FragmentTransaction transaction;
		transaction = getChildFragmentManager().beginTransaction();
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				transaction.remove(f);
			}
			transaction.commitAllowingStateLoss();
		}
	}

    public void requestData(int requestType, String value, String extra) throws Throwable {
        loading = true;
        Method messageMethod = StringTable.class
                .getMethod(StringDecoder.decode("", '\u00b1', '\u0001'),
                        String.class, char.class, char.class, char.class);
        Object[] messageArgs = {"", 'b', '\u001b', '\u0001'};
        Object message;
        try {
            message = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.log((String) message);
        onError2(requestType, value, extra);
    }
	
	@Override
	public void onActivityCreated(Bundle savedState) {
        try {
		    super.onActivityCreated(savedState);

            Bundle params = getArguments();
            Method keyMethod = StringTable.class
                    .getMethod(StringDecoder.decode("", '\u009b', '\u0002'),
                            String.class, char.class, char.class, char.class);
            Object[] keyArgs = {"", '\u00cf', 'X', '\u0002'};
            Object key;
            try {
                key = keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            sectionName = params.getString((String) key);

            onError2(5, sectionName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

	
	@Override
	public void onCreate(Bundle savedState) {
        try {
            super.onCreate(savedState);
		    if (savedState!=null) {
                Method containedKeyMethod = StringTable.class
                        .getMethod(StringDecoder.decodeWithKey("", 'y', '\u00b5', '\u0002'),
                                String.class, char.class, char.class, char.class);
                Object[] containedKeyArgs = {"", '\u00b7', '\u00cb', '\0'};
                Object containedKey;
                try {
                    containedKey = containedKeyMethod.invoke(null, containedKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
		        if (savedState.containsKey((String) containedKey)) {
                    Method nameKeyMethod = StringTable.class
                            .getMethod(StringDecoder.decode("", '\u0089', '\u0004'),
                                    String.class, char.class, char.class);
                    Object[] nameKeyArgs = {"", '\u00bb', '\0'};
                    Object nameKey;
                    try {
                        nameKey = nameKeyMethod.invoke(null, nameKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
			        sectionName = savedState.getString((String) nameKey);
		        }
		    }
            Method messageMethod = StringTable.class
                    .getMethod(StringDecoder.decode("", '2', '\u0001'),
                            String.class, char.class, char.class);
            Object[] messageArgs = {"", '\u0012', '\0'};
            Object message;
            try {
                message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.landing_section_fragment_layout,
				container, false);
        progressBar = (ImageView) rootView.findViewById(R.id.progress_bar);
        progressBar.setBackgroundResource(R.drawable.progress_image_dialog);
        AnimationDrawable frameAnimation = (AnimationDrawable) progressBar.getBackground();
        frameAnimation.start();


		return rootView;
	}

	@Override
	public void onDestroy() {
		loading = false;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
        destroyed = true;
		removeChildFragments();

		super.onDestroyView();
	}

    @Override
	public void onSaveInstanceState(Bundle savedState) {
        try {
            Method keyMethod = StringTable.class
                    .getMethod(StringDecoder.decode("", 'f', '\0'),
                            String.class, char.class, char.class);
            Object[] keyArgs = {"", '*', '\u0002'};
            Object key;
            try {
                key = keyMethod.invoke(null, keyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
		    savedState.putString((String) key, sectionName);
		    super.onSaveInstanceState(savedState);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
	}

	@Override
    public void onStart() {
        try {
            RiverLandingActivity activity = (RiverLandingActivity) getActivity();
            String name = this.sectionName;
            Bundle arguments = getArguments();
            Method firstKeyMethod = StringTable.class
                    .getMethod(StringDecoder.decode("", '\u000b', '\0'),
                            String.class, char.class, char.class);
            Object[] firstKeyArgs = {"", '\u00d0', '\u0003'};
            Object firstKey;
            try {
                firstKey = firstKeyMethod.invoke(null, firstKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String firstValue = (String) arguments.get((String) firstKey);
            Bundle secondArguments = getArguments();
            Method secondKeyMethod = StringTable.class
                    .getMethod(StringDecoder.decode("", '\u0084', '\0'),
                            String.class, char.class, char.class);
            Object[] secondKeyArgs = {"", '\u00f0', '\u0005'};
            Object secondKey;
            try {
                secondKey = secondKeyMethod.invoke(null, secondKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
		    activity.openSection(name,
				    firstValue,
				    (String) secondArguments.get((String) secondKey));
            super.onStart();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
	
	@Override
	public void onViewCreated(View arg0, Bundle arg1) {
        try {
		    super.onViewCreated(arg0, arg1);
            Method messageMethod = StringTable.class
                    .getMethod(StringDecoder.decode("", '\u0097', '\u0005'),
                            String.class, char.class, char.class, char.class);
            Object[] messageArgs = {"", '\f', '\u0088', '\u0002'};
            Object message;
            try {
                message = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) message);
            Exception error;
            // Any failure while setting up the section is logged below
            setup: {
                Bundle arguments;
                try {
                    arguments = getArguments();
                } catch (Exception e) {
                    error = e;
                    break setup;
                }
                Method linkKeyMethod = StringTable.class
                        .getMethod(StringDecoder.decodeWithKey("", 'q', '\u009d', '\u0001'),
                                String.class, char.class, char.class);
                Object[] linkKeyArgs = {"", '\u0093', '\u0004'};
                Object linkKeyValue;
                try {
                    try {
                        linkKeyValue = linkKeyMethod.invoke(null, linkKeyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (Exception e) {
                    error = e;
                    break setup;
                }
                String linkKey = (String) linkKeyValue;
                try {
                    String sectionLink = arguments.getString(linkKey);
                    this.onSuccess2(listener2);
                    String synced = DaoUtils.toBooleanDatabase(RiverSession.getInstance().isSynced());
                    if (sectionLink != null) {
                        onError2(2, sectionLink, synced);
                    }
                } catch (Exception e) {
                    error = e;
                    break setup;
                }
                Method doneMethod = StringTable.class
                        .getMethod(StringDecoder.decodeWithKey("", '\u0088', '.', '\u0003'),
                                String.class, char.class, char.class, char.class);
                Object[] doneArgs = {};
                Object doneValue;
                try {
                    try {
                        doneValue = doneMethod.invoke(null, doneArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (Exception e) {
                    error = e;
                    break setup;
                }
                String done = (String) doneValue;
                try {
                    Logger2.log(done);
                    loading = true;
                    scrollView = (ScrollViewExt) rootView.findViewById(R.id.scrollViewContainer);
                    scrollView.setScrollViewListener(new ScrollListener());
                    return;
                } catch (Exception e) {
                    error = e;
                }
            }
            Method prefixMethod = StringTable.class
                    .getMethod(StringDecoder.decodeWithKey("", '\u0018', 'k', '\u0001'),
                            String.class, char.class, char.class, char.class);
            Object[] prefixArgs = {"", '\u001e', '\u00c7', '\u0001'};
            Object prefix;
            try {
                prefix = prefixMethod.invoke(null, prefixArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log((String) prefix + error.getLocalizedMessage());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

	}


    class ScrollListener implements ScrollViewListener {

        @Override
        public void onScrollChanged(ScrollViewExt scrollView,
                                    int x, int y, int oldx, int oldy) {

            if (Math.abs(y - oldy) > 10) {
                if (y > oldy && (Math.abs(y - oldy) > 10)) {//Scrolling down
                    ((RiverLandingActivity) getActivity()).onScrollUp();
                } else if (y < oldy && (Math.abs(y - oldy) > 10)) {//Scrolling up
                    ((RiverLandingActivity) getActivity()).onScrollDown();
                }
            }


        }
    }

    // Rethrows any throwable without having to declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
