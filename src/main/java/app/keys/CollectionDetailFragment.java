package app.keys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import helpers.StringDecoder;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.ItemDetailCollection;
import it.sky.river.net.model.ItemDetailWrapper;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.ui.PreventDoubleClickListener;
import it.sky.river.ui.controller.PlaybillUIController;
import it.sky.river.ui.custom.AsyncImageView;
import it.sky.river.ui.custom.ContentViewHorizontal;
import it.sky.river.ui.custom.SkyImageCache;
import it.sky.river.ui.sky.SkyFontTextView;
import it.sky.river.util.DateUtils;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CollectionDetailFragment extends ItemDetailFragment implements View.OnClickListener {

    private String categoryName;
    private List<DetailItem> items;
    private CollectionItemsAdapter itemsAdapter;
    private ViewGroup headerContainer;
    private ListView itemListView;
    private SkyFontTextView headerText;
    private SkyFontTextView headerCounterText;
    private ImageView progressBar;
    private String backgroundColor;
    private RatingBar ratingBar;
    private SkyFontTextView infoText;
    private SkyFontTextView timeText;
    private AsyncImageView posterImage;
    private ImageView providerImage;
    private SkyFontTextView productionText;
    private SkyFontTextView langAndSubText;
    private PlayerVodItem vodItem;

    private EventHandler dataListener = new EventHandler() {

        @Override
        public void onPageFromLoader35(ItemsResult result) {
            items = result.getItems();
            populateItemList(result);
            if (result.getItems().size() > 0){
                loadRecommendations(items.get(0).getId());
            }
        }

        @Override
        public void onPageFromLoader26(ItemsResult result) {
            List<DetailItem> filteredError = CatalogueIds.filterByCatalogueIds(result.getItems(), recommendationItems);
            populateRecommendations(filteredError);
        }

        @Override
        public void onResultFromLoader49(Loader49Result scoreEvent) {
            onContentUpdated(scoreEvent);
        }
    };

    private void populateItemList(ItemsResult<DetailItem> result) {

        try {
            progressBar.setVisibility(View.GONE);
            itemListView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams relativeLayoutParams = 
                (RelativeLayout.LayoutParams) itemListView.getLayoutParams();
            relativeLayoutParams.height = (result.getItems().size() + 1)
                * Logger2.getDimensionPixels(getActivity(), R.dimen.item_detail_river_height);

            itemListView.setLayoutParams(relativeLayoutParams);

            List<DetailItem> items = result.getItems();
            List<ItemDetailCollection> map = itemDetail.getItems();

            Bundle arguments = getArguments();
            Method colorKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeA("", '>', '\u00f4', '\u0003'), String.class, char.class, char.class, char.class);
            Object colorKey;
            try {
                colorKey = colorKeyMethod.invoke(null, "", 'r', 'e', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String color = arguments.getString((String) colorKey);

            Bundle categoryArguments = getArguments();
            Method categoryKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '\u00b2', '\u0002'), String.class, char.class, char.class, char.class);
            Object categoryKey;
            try {
                categoryKey = categoryKeyMethod.invoke(null, "", '\u0089', '\t', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String category = categoryArguments.getString((String) categoryKey);

            itemsAdapter = new CollectionItemsAdapter(items, map, color, category);
            itemListView.setAdapter(itemsAdapter);
            itemsAdapter.notifyDataSetChanged();

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void bindHeader(DetailItem mItem) throws Throwable {
        infoText.setText(null);
        timeText.setText(DateUtils.getMovieDurationLabelByMinutes(item.getDurationMinutes()));
        String posterUrl = item.getPosterId();
        Method posterSuffixMethod = StringTable.class.getMethod(
                StringDecoder.decodeA("", 'S', '\u00ff', '\u0001'), String.class, char.class, char.class);
        Object posterSuffix;
        try {
            posterSuffix = posterSuffixMethod.invoke(null, "", 'u', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        posterImage.customOpSetLoadingBackground(ImageUtils.createURLfromResource(posterUrl, (String) posterSuffix), listPosition);
        StringBuilder sb = new StringBuilder();
        if (item.getGenres() != null) {
            sb.append(item.getGenres());
            Method separatorMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '\u00d4', '\u0002'), String.class, char.class, char.class, char.class);
            Object separator;
            try {
                separator = separatorMethod.invoke(null, "", 'O', '\u00f1', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            sb.append((String) separator);
        }
        if (item.getSynopsis() != null) {
            sb.append(item.getSynopsis());
        }
        productionText.setText(sb.toString());
        expiryDateText.setText(getString(R.string.available_until, DateUtils.formatDDMMYYYY(item.getExpiryTimestamp() * 1000L)));
    }

    @Override
    public void onStart() {
        if(itemsAdapter != null){
            itemsAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.collection_item_details, null);

        initViews();

        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        infoText = (SkyFontTextView) rootView.findViewById(R.id.collection_info_text);
        timeText = (SkyFontTextView) rootView.findViewById(R.id.collection_info_time);

        posterImage = (AsyncImageView) rootView.findViewById(R.id.poster_mini);
        providerImage = (ImageView) rootView.findViewById(R.id.collection_channel_image_provider);
        productionText = (SkyFontTextView) rootView.findViewById(R.id.collection_production_date_and_country);

        langAndSubText = (SkyFontTextView) rootView.findViewById(R.id.collection_lang_and_sub);

        itemListView = (ListView) rootView.findViewById(R.id.lv_river_item_list);
        headerText = (SkyFontTextView) rootView.findViewById(R.id.tv_river_item_list_header);
        headerCounterText = (SkyFontTextView) rootView.findViewById(R.id.tv_river_item_list_header_counter);

        progressBar = (ImageView) rootView.findViewById(R.id.pb_progress_bar);
        headerContainer = (ViewGroup) rootView.findViewById(R.id.vg_header_container);

        progressBar.setBackgroundResource(R.drawable.progress_image_dialog);
        AnimationDrawable progressAnimation = (AnimationDrawable) progressBar.getBackground();
        progressAnimation.start();

        return rootView;
    }

    @Override
    public void onClick(View view) {
    }

    public static Fragment newInstance(DetailItem contentId, String contentUrl, int position, int itemContentParentHeight, boolean isAppStarting,
                                String contentName, String pageTitle, boolean isDefaultRiver, int itemPosition, String itemImageUrl, String itemImageFullScreenUrl, String itemDescription) throws Throwable {
        Fragment fragment = buildArguments(contentId, contentUrl, position, itemContentParentHeight, isAppStarting, contentName, pageTitle, isDefaultRiver, itemImageUrl, itemImageFullScreenUrl, itemDescription);
        Bundle args = fragment.getArguments();
        Method positionKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", 'l', '\u0001'), String.class, char.class, char.class);
        Object positionKey;
        try {
            positionKey = positionKeyMethod.invoke(null, "", '\u0091', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putInt((String) positionKey, itemPosition);
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstanceDefault(DetailItem contentId, String contentUrl, int position, int itemContentParentHeight, boolean isAppStarting,
                                       String contentName, String pageTitle, String itemImageUrl, String itemImageFullScreenUrl, String itemDescription) throws Throwable {
        return buildArguments(contentId, contentUrl, position, itemContentParentHeight, isAppStarting, contentName, pageTitle, false, itemImageUrl, itemImageFullScreenUrl, itemDescription);
    }

    public static Fragment buildArguments(DetailItem contentId, String contentUrl, int position, int itemContentParentHeight, boolean isAppStarting,
                                String contentName, String pageTitle, boolean isDefaultRiver, String itemImageUrl, String itemImageFullScreenUrl, String itemDescription) throws Throwable {

        Bundle args = new Bundle();

        Method itemKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", ';', '\u0002'), String.class, char.class, char.class);
        Object itemKey;
        try {
            itemKey = itemKeyMethod.invoke(null, "", '\u00f7', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable((String) itemKey, contentId);

        Method urlKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeA("", '\u00ef', '\u00e3', '\u0003'), String.class, char.class, char.class);
        Object urlKey;
        try {
            urlKey = urlKeyMethod.invoke(null, "", '\u00ba', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable((String) urlKey, contentUrl);

        Method positionKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", '\u00ed', '\u0001'), String.class, char.class, char.class);
        Object positionKey;
        try {
            positionKey = positionKeyMethod.invoke(null, "", '\u00c3', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable((String) positionKey, position);

        Method heightKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", '0', '\0'), String.class, char.class, char.class);
        Object heightKey;
        try {
            heightKey = heightKeyMethod.invoke(null, "", '\u00d2', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable((String) heightKey, itemContentParentHeight);

        Method startingKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeA("", 'D', '/', '\u0001'), String.class, char.class, char.class, char.class);
        Object startingKey;
        try {
            startingKey = startingKeyMethod.invoke(null, "", '\u0010', '\u00a0', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putSerializable((String) startingKey, isAppStarting);

        Method nameKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", '\u00d6', '\u0003'), String.class, char.class, char.class, char.class);
        Object nameKey;
        try {
            nameKey = nameKeyMethod.invoke(null, "", 'w', '\u00cf', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) nameKey, contentName);

        Method titleKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", '~', '\u0002'), String.class, char.class, char.class);
        Object titleKey;
        try {
            titleKey = titleKeyMethod.invoke(null, "", ' ', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) titleKey, pageTitle);

        Method defaultRiverKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeA("", '\u001b', 'H', '\u0002'), String.class, char.class, char.class);
        Object defaultRiverKey;
        try {
            defaultRiverKey = defaultRiverKeyMethod.invoke(null, "", '\u00f4', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putBoolean((String) defaultRiverKey, isDefaultRiver);

        Method imageUrlKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", 'c', '\u0004'), String.class, char.class, char.class, char.class);
        Object imageUrlKey;
        try {
            imageUrlKey = imageUrlKeyMethod.invoke(null, "", '\u00d7', '\u0012', '\u0002');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) imageUrlKey, itemImageUrl);

        Method fullScreenKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", 'S', '\0'), String.class, char.class, char.class);
        Object fullScreenKey;
        try {
            fullScreenKey = fullScreenKeyMethod.invoke(null, "", ')', '\u0004');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) fullScreenKey, itemImageFullScreenUrl);

        Method descriptionKeyMethod = StringTable.class.getMethod(
                StringDecoder.decodeB("", ']', '\u0004'), String.class, char.class, char.class, char.class);
        Object descriptionKey;
        try {
            descriptionKey = descriptionKeyMethod.invoke(null, "", '\u00e7', '\u008d', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        args.putString((String) descriptionKey, itemDescription);

        CollectionDetailFragment fragment = new CollectionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void reloadRecommendationsIfNeeded() {
    }

    @Override
    public void requestStreamForCast() {
        try {
            SocialRequestManager requestManager = SocialRequestManager.getInstance();
            Method linkKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '7', '\0'), String.class, char.class, char.class, char.class);
            Object linkKey;
            try {
                linkKey = linkKeyMethod.invoke(null, "", 'T', '\u0095', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            requestManager.sendLink((String) linkKey, lookupKey, new ApiCallback() {

                @Override
                public void onStringResult(final String linkResponse) throws IllegalAccessException, NoSuchMethodException {
                    try {
                        super.onStringResult(linkResponse);

                        SocialRequestManager streamRequestManager = SocialRequestManager.getInstance();
                        String cpCatalogId = getVodItem(CollectionDetailFragment.this).getContentCatalogId();
                        String bitrate;
                        if (Logger2.getModeFlag() == 2) {
                            Method bitrateMethod = StringTable.class.getMethod(
                                    StringDecoder.decodeB("", '\u00e1', '\u0005'), String.class, char.class, char.class, char.class);
                            Object bitrateValue;
                            try {
                                bitrateValue = bitrateMethod.invoke(null, "", 'r', '\u00b6', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            bitrate = (String) bitrateValue;
                        } else {
                            Method bitrateMethod = StringTable.class.getMethod(
                                    StringDecoder.decodeB("", '\u00d1', '\u0005'), String.class, char.class, char.class);
                            Object bitrateValue;
                            try {
                                bitrateValue = bitrateMethod.invoke(null, "", 'S', '\u0002');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            bitrate = (String) bitrateValue;
                        }
                        Method linkUrlMethod = StringTable.class.getMethod(
                                StringDecoder.decodeB("", '\u00b0', '\u0003'), String.class, char.class, char.class);
                        Object linkUrl;
                        try {
                            linkUrl = linkUrlMethod.invoke(null, "", '\u00b6', '\u0005');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }

                        streamRequestManager.sendFlagged(
                            linkResponse,
                            (String) linkUrl,
                            cpCatalogId,
                            bitrate,
                            false,
                            new ApiCallback() {
                                @Override
                                public void onStreamContent4Result(final StreamContent4 streamContent) throws IllegalAccessException, NoSuchMethodException {
                                    try {
                                        super.onStreamContent4Result(streamContent);

                                        String contentCatalogId = getVodItem(CollectionDetailFragment.this).getContentCatalogId();
                                        String streamUrl = streamContent == null ? "" : streamContent.getUrl();
                                        String bigImageUrl = getVodItem(CollectionDetailFragment.this).getBigImageUrl();
                                        Method imageSuffixMethod = StringTable.class.getMethod(
                                                StringDecoder.decodeB("", '?', '\u0005'), String.class, char.class, char.class);
                                        Object imageSuffix;
                                        try {
                                            imageSuffix = imageSuffixMethod.invoke(null, "", '\u008d', '\u0002');
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        String imageUrl = ImageUtils.createURLfromResource(bigImageUrl, (String) imageSuffix);
                                        String largeImageSource = getVodItem(CollectionDetailFragment.this).getBigImageUrl();
                                        Method largeImageSuffixMethod = StringTable.class.getMethod(
                                                StringDecoder.decodeA("", '\b', 'h', '\u0001'), String.class, char.class, char.class, char.class);
                                        Object largeImageSuffix;
                                        try {
                                            largeImageSuffix = largeImageSuffixMethod.invoke(null, "", '\u00d6', '\u00ed', '\0');
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        String largeImageUrl = ImageUtils.createURLfromResource(largeImageSource, (String) largeImageSuffix);
                                        String title = getVodItem(CollectionDetailFragment.this).getTitle();
                                        String description = getVodItem(CollectionDetailFragment.this).getDescription();
                                        long duration = getVodItem(CollectionDetailFragment.this).getDuration();
                                        boolean isHD = streamContent != null && streamContent.getIsHD();
                                        int progress = (int) RiverSession.getInstance().getProgress(getVodItem(CollectionDetailFragment.this).getContentCatalogId());
                                        String channelId = getVodItem(CollectionDetailFragment.this).getChannelId();
                                        String parentalRating = "" + getVodItem(CollectionDetailFragment.this).getParentalRating();
                                        String provider = getVodItem(CollectionDetailFragment.this).getProvider();
                                        Method providerSuffixMethod = StringTable.class.getMethod(
                                                StringDecoder.decodeB("", ':', '\u0001'), String.class, char.class, char.class, char.class);
                                        Object providerSuffix;
                                        try {
                                            providerSuffix = providerSuffixMethod.invoke(null, "", '\u00d0', 'L', '\u0003');
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        String providerUrl = ImageUtils.createURLfromResource(provider, (String) providerSuffix);
                                        String chromecastImage = streamContent.getImg_fullScreenChromecast();
                                        Method chromecastSuffixMethod = StringTable.class.getMethod(
                                                StringDecoder.decodeB("", 'w', '\u0005'), String.class, char.class, char.class, char.class);
                                        Object chromecastSuffix;
                                        try {
                                            chromecastSuffix = chromecastSuffixMethod.invoke(null, "", '\u00da', '-', '\u0003');
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        String chromecastImageUrl = ImageUtils.createURLfromResource(chromecastImage, (String) chromecastSuffix);

                                        final GoogleCastMedia mediaObj
                                                = new GoogleCastMedia(
                                                contentCatalogId,
                                                streamUrl,
                                                imageUrl,
                                                largeImageUrl,
                                                title,
                                                description,
                                                linkResponse,
                                                duration,
                                                isHD,
                                                false,
                                                progress,
                                                channelId,
                                                parentalRating,
                                                providerUrl,
                                                chromecastImageUrl,
                                                false
                                            );

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    CastManager.loadMedia(mediaObj, true);
                                                }
                                            });
                                        }
                                    } catch (Throwable throwable) {
                                        throw rethrow(throwable);
                                    }
                                }

                                @Override
                                public void onFailure14(Throwable error) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    ErrorDialogFragment dialog = ErrorDialogFragment.newInstanceWithMessage(Logger2.getStringResource(5));
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    Method tagMethod = StringTable.class.getMethod(
                                                            StringDecoder.decodeA("", '\u00b7', '\u00c0', '\u0001'), String.class, char.class, char.class, char.class);
                                                    Object tag;
                                                    try {
                                                        tag = tagMethod.invoke(null, "", 'e', '9', '\u0003');
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getCause();
                                                    }
                                                    dialog.show(fragmentManager, (String) tag);
                                                } catch (Throwable throwable) {
                                                    throw rethrow(throwable);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCode32(final int errorCode) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ErrorDialogFragment dialog = ErrorDialogFragment.newInstanceWithMessage(Logger2.getStringResource(errorCode));
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    Method tagMethod = StringTable.class.getMethod(
                                                            StringDecoder.decodeB("", 'D', '\u0001'), String.class, char.class, char.class);
                                                    Object tag;
                                                    try {
                                                        tag = tagMethod.invoke(null, "", '\u0087', '\u0004');
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getCause();
                                                    }
                                                    dialog.show(fragmentManager, (String) tag);
                                                } catch (Throwable throwable) {
                                                    throw rethrow(throwable);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                    );
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                @Override
                public void onCode7(final int errorCode) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    ErrorDialogFragment dialog = ErrorDialogFragment.newInstanceWithMessage(Logger2.getStringResource(errorCode));
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    Method tagMethod = StringTable.class.getMethod(
                                            StringDecoder.decodeB("", '\u00ee', '\u0002'), String.class, char.class, char.class);
                                    Object tag;
                                    try {
                                        tag = tagMethod.invoke(null, "", '\u00c7', '\u0001');
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    dialog.show(fragmentManager, (String) tag);
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure38(Throwable error) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    ErrorDialogFragment dialog = ErrorDialogFragment.newInstanceWithMessage(Logger2.getStringResource(5));
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    Method tagMethod = StringTable.class.getMethod(
                                            StringDecoder.decodeB("", '\u00fd', '\u0002'), String.class, char.class, char.class, char.class);
                                    Object tag;
                                    try {
                                        tag = tagMethod.invoke(null, "", '\u00c9', 't', '\u0001');
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    dialog.show(fragmentManager, (String) tag);
                                } catch (Throwable throwable) {
                                    throw rethrow(throwable);
                                }
                            }
                        });
                    }
                }
            }
            );
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void loadDetailContent() {
        try {
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            Method vodItemKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeA("", 'x', '\u00cf', '\0'), String.class, char.class, char.class, char.class);
            Object vodItemKey;
            try {
                vodItemKey = vodItemKeyMethod.invoke(null, "", '\u0013', '-', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intent.putExtra((String) vodItemKey, vodItem);

            Method extraNameMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '\u00a6', '\u0001'), String.class, char.class, char.class);
            Object extraNameValue;
            try {
                extraNameValue = extraNameMethod.invoke(null, "", '\u00c7', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String extraName = (String) extraNameValue;
            Method extraValueMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '\u0016', '\0'), String.class, char.class, char.class, char.class);
            Object extraValue;
            try {
                extraValue = extraValueMethod.invoke(null, "", 'Y', ',', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            intent.putExtra(extraName, (String) extraValue);

            RiverLandingActivity activity = getLandingActivity();
            Bundle arguments = getArguments();
            Method firstTrackingKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeA("", '\u00b1', '\u00f8', '\0'), String.class, char.class, char.class);
            Object firstTrackingKey;
            try {
                firstTrackingKey = firstTrackingKeyMethod.invoke(null, "", '\u00d2', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String firstTrackingValue = arguments.getString((String) firstTrackingKey);
            Bundle trackingArguments = getArguments();
            Method secondTrackingKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeA("", '\u008b', '.', '\u0003'), String.class, char.class, char.class);
            Object secondTrackingKey;
            try {
                secondTrackingKey = secondTrackingKeyMethod.invoke(null, "", '\u00f6', '\u0004');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            AnalyticsTracker.trackPlayback(activity, firstTrackingValue, trackingArguments.getString((String) secondTrackingKey), "",
                    vodItem.getTitle());
            startActivity(intent);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onSocialActionBarGooglePlusShare(String title) {
    }

    @Override
    public void onSocialActionBarTwitterShare(String title) {
    }

    public void onContentUpdated(ScoreEvent event) {
        try {
            Bundle arguments = getArguments();
            Method scoreKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '\u00a9', '\u0001'), String.class, char.class, char.class);
            Object scoreKey;
            try {
                scoreKey = scoreKeyMethod.invoke(null, "", '\u0086', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            arguments.putString((String) scoreKey, event.getScoreKey());
            Bundle valueArguments = getArguments();
            Method scoreValueKeyMethod = StringTable.class.getMethod(
                    StringDecoder.decodeB("", '\u00f2', '\u0001'), String.class, char.class, char.class, char.class);
            Object scoreValueKey;
            try {
                scoreValueKey = scoreValueKeyMethod.invoke(null, "", '\u00e9', '~', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            valueArguments.putString((String) scoreValueKey, event.getScoreValue());
            if (itemsAdapter != null) {
                itemsAdapter.notifyDataSetChanged();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public class CollectionItemsAdapter extends BaseAdapter {

        private List<DetailItem> items = new ArrayList<DetailItem>();
        private List<ItemDetailCollection> map;

        public CollectionItemsAdapter(List<DetailItem> list, List<ItemDetailCollection> map, String backgroundColor,
                String categoryName) {
            super();
            this.items = list;
            this.map = map;
            CollectionDetailFragment.this.backgroundColor = backgroundColor;
            CollectionDetailFragment.this.categoryName = categoryName;
        }

        @Override
        public DetailItem getItem(int index) {
            return items.get(index);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int index) {
            return getItem(index).getStableId();
        }

        private ItemDetailCollection findItemByCatalogueId(String contentCatelogueId) {
            ItemDetailCollection res = null;
            for (ItemDetailCollection item : map) {
                if (item.getContentCatalogueID().equalsIgnoreCase(contentCatelogueId)) {
                    res = item;
                    break;
                }
            }
            return res;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup v) {

            try {
                final DetailItem item = getItem(position);

                DetailViewHolder holder;
                ContentViewHorizontal posterView = null;

                if (itemView == null) {

                    itemView = LayoutInflater.from(getActivity()).inflate(R.layout.river_item, null);

                    posterView
                            = new ContentViewHorizontal(
                                    getActivity(),
                                    getBackgroundColor(CollectionDetailFragment.this), 
                                    getCategoryName(CollectionDetailFragment.this)
                              );
                }

                holder = (DetailViewHolder) itemView.getTag();

                if (holder == null) {

                    holder = new DetailViewHolder();
                    holder.bindViews(itemView);
                    itemView.setTag(holder);
                    holder.subtitleText.setVisibility(View.VISIBLE);

                    holder.imageContainer.addView(posterView);

                } else {

                    posterView = (ContentViewHorizontal) holder.imageContainer.getChildAt(0);

                }

                if (RiverSession.getInstance().hasProgress(item.getId())) {

                    posterView.customOpSetProgressPerc(
                        DateUtils.getProgressPercByVOD(
                            RiverSession.getInstance().getProgress(item.getId()), item.getDurationMinutes()
                        )
                    );

                } else {

                    posterView.customOpSetProgressPerc(0.0F);

                }

                holder.infoContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            RiverLandingActivity riverLandingActivity = (RiverLandingActivity) getActivity();
                            List list = CollectionDetailFragment.getItems(CollectionDetailFragment.this);
                            String section = CollectionDetailFragment.this.sourceName;
                            String title = CollectionDetailFragment.this.item.getTitle();
                            Bundle arguments = getArguments();
                            Method sectionKeyMethod = StringTable.class.getMethod(
                                    StringDecoder.decodeA("", '+', '3', '\0'), String.class, char.class, char.class);
                            Object sectionKey;
                            try {
                                sectionKey = sectionKeyMethod.invoke(null, "", '\u00b2', '\u0003');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            riverLandingActivity.openCollectionItem(list, position, section, null, null, 
                                    title,
                                    arguments.getString((String) sectionKey));
                        } catch (Throwable throwable) {
                            throw rethrow(throwable);
                        }
                    }
                });

                final ItemDetailCollection detailItem = findItemByCatalogueId(item.getId());

                if(CollectionDetailFragment.getBackgroundColor(CollectionDetailFragment.this) != null) {
                    posterView.setBackgroundColor(Color.parseColor(CollectionDetailFragment.getBackgroundColor(CollectionDetailFragment.this)));
                }

                PlaybillUIController playbillController = new PlaybillUIController(getActivity(), posterView, item, CollectionDetailFragment.getBackgroundColor(CollectionDetailFragment.this));
                playbillController.setOnSocialActionBarEvents(CollectionDetailFragment.this);
                playbillController.setOnPlaybillViewClickListener(new PreventDoubleClickListener() {

                    @Override
                    public void onSingleClick(final View view) throws IllegalAccessException, NoSuchMethodException {
                        if (detailItem != null) {
                            item.setDescriptionText(detailItem.getDescription());
                        }

                        setVodItem(CollectionDetailFragment.this,
                            ItemDetailMapper.getInstance().toVodItem(item)
                        );

                        for (ItemDetailCollection detail : itemDetail.getItems()) {
                            if (item.getId().equalsIgnoreCase(detail.getContentCatalogueID())) {
                                getVodItem(CollectionDetailFragment.this).setDescription(detail.getDescription());
                            }
                        }

                        checkLoginAndShowDialog();
                    }
                });

                playbillController.setFavorite(RiverSession.getInstance().hasContentItem(item.getId()));

                if (RiverSession.getInstance().isSynced()) {

                    String ratingLabel = item.getRatingInfo().getRatingLabel();
                    Method playableLabelMethod = StringTable.class.getMethod(
                            StringDecoder.decodeA("", '\u00fd', 'y', '\u0003'), String.class, char.class, char.class, char.class);
                    Object playableLabel;
                    try {
                        playableLabel = playableLabelMethod.invoke(null, "", '\u00c6', '_', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!ratingLabel.equalsIgnoreCase((String) playableLabel)) {
                        String otherRatingLabel = item.getRatingInfo().getRatingLabel();
                        Method otherPlayableLabelMethod = StringTable.class.getMethod(
                                StringDecoder.decodeA("", '\u00ca', 'X', '\u0001'), String.class, char.class, char.class);
                        Object otherPlayableLabel;
                        try {
                            otherPlayableLabel = otherPlayableLabelMethod.invoke(null, "", '\u00d5', '\u0002');
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!otherRatingLabel.equalsIgnoreCase((String) otherPlayableLabel)) {
                            posterView.customOpSetPlayableViewVisible(false);
                        } else {
                            posterView.customOpSetPlayableViewVisible(true);
                        }
                    } else {
                        posterView.customOpSetPlayableViewVisible(true);
                    }
                } else {
                    posterView.customOpSetPlayableViewVisible(false);
                }

                holder.titleText.setText(item.getTitle());
                holder.subtitleText.setText(item.getSubtitle());
                Method durationSuffixMethod = StringTable.class.getMethod(
                        StringDecoder.decodeB("", '\u00f7', '\u0003'), String.class, char.class, char.class, char.class);
                Object durationSuffix;
                try {
                    durationSuffix = durationSuffixMethod.invoke(null, "", '\u00f7', '\u00cb', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                holder.durationText.setText(item.getDurationMinutes() + (String) durationSuffix);
                holder.parentalRatingText.setText(Logger2.formatParentalRating(getActivity(), item.getShowRating()));

                if (RiverSession.getInstance().getProgressRatios().containsKey(item.getId())) {
                    holder.ratingBar.setRating(RiverSession.getInstance().getProgressRatios().get(item.getId()));
                } else {
                    holder.ratingBar.setRating(0.0f);
                }

                if (detailItem != null) {
                    holder.synopsisText.setText(detailItem.getDescription());
                }

                holder.subSynopsisText.setVisibility(View.GONE);
                holder.genreText.setVisibility(View.GONE);
                holder.infoText.setText(getActivity().getString(
                    R.string.available_until, DateUtils.formatDDMMYYYY(item.getExpiryTimestamp() * 1000L)
                ));

                ContentViewHorizontal poster = (ContentViewHorizontal) holder.imageContainer.getChildAt(0);
                String posterUrl = item.getPosterUrlKey();
                Method posterSuffixMethod = StringTable.class.getMethod(
                        StringDecoder.decodeA("", 'O', '\u00bf', '\u0003'), String.class, char.class, char.class, char.class);
                Object posterSuffix;
                try {
                    posterSuffix = posterSuffixMethod.invoke(null, "", '\u00b4', '\u007f', '\u0003');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                poster.customOpSetLoadingBackground(ImageUtils.createURLfromResource(posterUrl,
                    (String) posterSuffix), position, this);

                return itemView;
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                showPlaybackDialogOrCheck();
            } else if (requestCode == 2) {

                ((RiverLandingActivity) getActivity()).refreshLanding();
                showPlaybackDialogOrCheck();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.loadPoster(item);

            onSuccess2(dataListener);

            String providerUrl = item.getProviderImageUrl();
            Method providerSuffixMethod = StringTable.class.getMethod(
                    StringDecoder.decodeA("", '\u00ae', '\u00f5', '\u0003'), String.class, char.class, char.class, char.class);
            Object providerSuffix;
            try {
                providerSuffix = providerSuffixMethod.invoke(null, "", '\u00a0', '\u0080', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SkyImageCache.loadImage(providerImage, ImageUtils.createURLfromResource(providerUrl, (String) providerSuffix));

            if (RiverSession.getInstance().getProgressRatios().containsKey(item.getId())) {
                ratingBar.setRating(RiverSession.getInstance().getProgressRatios().get(item.getId()));
            } else {
                ratingBar.setRating(0.0f);
            }

            bindHeader(item);

            loadItemDetail(item);
            super.onActivityCreated(savedInstanceState);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void onDetailReceived(ItemDetailWrapper itemDetailWrapper) {
        try {
            super.onDetailReceived(itemDetailWrapper);

            if (itemDetailWrapper.getLanguages() != null) {
                langAndSubText.setText(itemDetailWrapper.getLanguages());
            }

            synopsisText.setText(itemDetailWrapper.getDetail().getDescription());

            onError2(35, item.getId());

            if (isAdded() && itemDetailWrapper.getColor() != null) {
                Bundle arguments = getArguments();
                Method flagKeyMethod = StringTable.class.getMethod(
                        StringDecoder.decodeB("", '%', '\0'), String.class, char.class, char.class);
                Object flagKey;
                try {
                    flagKey = flagKeyMethod.invoke(null, "", '\u0080', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (!arguments.getBoolean((String) flagKey)) {
                    Bundle categoryArguments = getArguments();
                    Method categoryKeyMethod = StringTable.class.getMethod(
                            StringDecoder.decodeB("", '&', '\u0005'), String.class, char.class, char.class, char.class);
                    Object categoryKey;
                    try {
                        categoryKey = categoryKeyMethod.invoke(null, "", '\u0002', '\u00df', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!categoryArguments.getString((String) categoryKey).equalsIgnoreCase(getString(R.string.category_home_type))) {
                        return;
                    }
                }

                onError2(49, itemDetailWrapper.getColor());
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String getBackgroundColor(CollectionDetailFragment collectionDetailFragment) {
        return collectionDetailFragment.backgroundColor;
    }

    public static void onItemsReceived(CollectionDetailFragment collectionDetailFragment, ItemsResult<DetailItem> result) {
        collectionDetailFragment.populateItemList(result);
    }

    public static String getCategoryName(CollectionDetailFragment collectionDetailFragment) {
        return collectionDetailFragment.categoryName;
    }

    public static List getItems(CollectionDetailFragment collectionDetailFragment) {
        return collectionDetailFragment.items;
    }

    public static List setItems(CollectionDetailFragment collectionDetailFragment, List list) {
        return collectionDetailFragment.items = list;
    }

    public static String setBackgroundColor(CollectionDetailFragment collectionDetailFragment, String s) {
        return collectionDetailFragment.backgroundColor = s;
    }

    public static String setCategoryName(CollectionDetailFragment collectionDetailFragment, String s) {
        return collectionDetailFragment.categoryName = s;
    }

    public static PlayerVodItem setVodItem(CollectionDetailFragment collectionDetailFragment, PlayerVodItem vodItem) {
        return collectionDetailFragment.vodItem = vodItem;
    }

    public static PlayerVodItem getVodItem(CollectionDetailFragment collectionDetailFragment) {
        return collectionDetailFragment.vodItem;
    }
}
