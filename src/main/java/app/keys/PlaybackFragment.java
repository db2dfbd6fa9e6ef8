package app.keys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import helpers.StringDecoder;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.RiverLandingActivity;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.MyRiverWrapperItem;
import it.sky.river.net.model.OnAir;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

// Strings are resolved at runtime: a decoded method name is looked up on StringTable and invoked.
public abstract class PlaybackFragment extends DataLoadFragment {

    private String assetId;
    private MyRiverWrapperItem wrapperItem;
    private String mediaTag;

    public static final int REQUEST_PIN_CHECK = 2;
    public static final int REQUEST_PARENTAL_CONFIRM = 1;

    public PlaybackFragment() throws Throwable {
        super();

        Method idGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00ee', '\u00cd', '\u0002'),
                String.class, char.class, char.class, char.class);
        Object[] idArgs = {"", 'l', '\u00c0', '\u0001'};
        Object id;
        try {
            id = idGetter.invoke(null, idArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        assetId = (String) id;
    }

    public void setWrapperItem(MyRiverWrapperItem item) {
        wrapperItem = item;
    }

    private void resolveMediaTag() {
        try {
            String code = wrapperItem.getItem().getContentType().getCode();

            Method firstGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0080', 's', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object[] firstArgs = {"", '\u00ec', '\u0095', '\u0003'};
            Object first;
            try {
                first = firstGetter.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            resolveTag:
            {
                if (!code.equalsIgnoreCase((String) first)) {
                    Method secondGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", 'J', '\u0001'),
                            String.class, char.class, char.class);
                    Object[] secondArgs = {"", '|', '\u0003'};
                    Object second;
                    try {
                        second = secondGetter.invoke(null, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!code.equalsIgnoreCase((String) second)) {
                        Method thirdGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0083', 'y', '\0'),
                                String.class, char.class, char.class, char.class);
                        Object[] thirdArgs = {"", '&', '\u0017', '\u0002'};
                        Object third;
                        try {
                            third = thirdGetter.invoke(null, thirdArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!code.equalsIgnoreCase((String) third)) {
                            Method fourthGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0092', '\u00a0', '\u0003'),
                                    String.class, char.class, char.class, char.class);
                            Object[] fourthArgs = {"", 'u', '\u0086', '\0'};
                            Object fourth;
                            try {
                                fourth = fourthGetter.invoke(null, fourthArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            if (!code.equalsIgnoreCase((String) fourth)) {
                                Method fifthGetter = StringTable.class.getMethod(StringDecoder.decode("", '|', '\n', '\u0002'),
                                        String.class, char.class, char.class, char.class);
                                Object[] fifthArgs = {"", '7', 'n', '\u0003'};
                                Object fifth;
                                try {
                                    fifth = fifthGetter.invoke(null, fifthArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                // no matching code leaves the current tag unchanged
                                if (!code.equalsIgnoreCase((String) fifth)) {
                                    break resolveTag;
                                }
                            }
                            Method otherTagGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00c3', '\u0001'),
                                    String.class, char.class, char.class, char.class);
                            Object[] otherTagArgs = {"", '\u00f7', '4', '\u0001'};
                            Object otherTag;
                            try {
                                otherTag = otherTagGetter.invoke(null, otherTagArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            mediaTag = (String) otherTag;
                            break resolveTag;
                        }
                    }
                }
                Method tagGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", 'w', '\u0005'),
                        String.class, char.class, char.class);
                Object[] tagArgs = {"", '{', '\u0003'};
                Object tag;
                try {
                    tag = tagGetter.invoke(null, tagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                mediaTag = (String) tag;
            }

            SocialRequestManager requestManager = SocialRequestManager.getInstance();
            Method profileKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00d9', '\u00d8', '\u0002'),
                    String.class, char.class, char.class);
            Object[] profileKeyArgs = {"", '1', '\u0003'};
            Object profileKey;
            try {
                profileKey = profileKeyGetter.invoke(null, profileKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            requestManager.sendLink((String) profileKey, assetId, new ApiCallback() {
                @Override
                public void onStringResult(final String profileId) throws IllegalAccessException, NoSuchMethodException {
                    try {
                        super.onStringResult(profileId);

                        SocialRequestManager flagManager = SocialRequestManager.getInstance();
                        String tag = getMediaTag(PlaybackFragment.this);
                        String currentTag = getMediaTag(PlaybackFragment.this);
                        Method contentTagGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u0003', '\u0002'),
                                String.class, char.class, char.class);
                        Object[] contentTagArgs = {"", '\u0003', '\u0001'};
                        Object contentTag;
                        try {
                            contentTag = contentTagGetter.invoke(null, contentTagArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String catalogueId = currentTag.equalsIgnoreCase((String) contentTag) ?
                                getWrapperItem(PlaybackFragment.this).getItem().getContent().getCatalogueId() :
                                getWrapperItem(PlaybackFragment.this).getContentCatalogueID();
                        String playerModeValue;
                        if (Logger2.getPlayerMode() == 2) {
                            Method modeGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00d1', '\u0003'),
                                    String.class, char.class, char.class);
                            Object[] modeArgs = {"", 'M', '\u0004'};
                            Object mode;
                            try {
                                mode = modeGetter.invoke(null, modeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            playerModeValue = (String) mode;
                        } else {
                            Method modeGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u009c', '\u000f', '\0'),
                                    String.class, char.class, char.class);
                            Object[] modeArgs = {"", '\u0083', '\u0004'};
                            Object mode;
                            try {
                                mode = modeGetter.invoke(null, modeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            playerModeValue = (String) mode;
                        }

                        flagManager.sendFlagged(profileId, tag, catalogueId, playerModeValue, false, new ApiCallback() {
                            @Override
                            public void onStreamContent4Result(StreamContent4 content) throws IllegalAccessException, NoSuchMethodException {
                                try {
                                    super.onStreamContent4Result(content);

                                    String contentCatalogueID = getWrapperItem(PlaybackFragment.this).getContentCatalogueID();
                                    String streamUrl = (content == null) ? "" : content.getUrl();
                                    String thumbnailKey = getWrapperItem(PlaybackFragment.this).getItem().getThumbnailKey();
                                    Method thumbnailFormatGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '3', '\u0004'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] thumbnailFormatArgs = {"", 'i', '|', '\u0001'};
                                    Object thumbnailFormat;
                                    try {
                                        thumbnailFormat = thumbnailFormatGetter.invoke(null, thumbnailFormatArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String thumbnailUrl = ImageUtils.createURLfromResource(thumbnailKey, (String) thumbnailFormat);
                                    String posterKey = getWrapperItem(PlaybackFragment.this).getItem().getThumbnailKey();
                                    Method posterFormatGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '4', '\u0001'),
                                            String.class, char.class, char.class);
                                    Object[] posterFormatArgs = {"", 'u', '\u0002'};
                                    Object posterFormat;
                                    try {
                                        posterFormat = posterFormatGetter.invoke(null, posterFormatArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String posterUrl = ImageUtils.createURLfromResource(posterKey, (String) posterFormat);
                                    String title = getWrapperItem(PlaybackFragment.this).getItem().getTitle();
                                    String subtitle = getWrapperItem(PlaybackFragment.this).getItem().getSubtitle();
                                    long duration = getWrapperItem(PlaybackFragment.this).getDuration();
                                    boolean isHD = (content != null) && content.getIsHD();
                                    String tag = getMediaTag(PlaybackFragment.this);
                                    Method matchTagGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u009d', '\u00e0', '\u0002'),
                                            String.class, char.class, char.class);
                                    Object[] matchTagArgs = {"", '\u00fd', '\0'};
                                    Object matchTag;
                                    try {
                                        matchTag = matchTagGetter.invoke(null, matchTagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    boolean matchesTag = tag.equalsIgnoreCase((String) matchTag);
                                    int progress = (int) getWrapperItem(PlaybackFragment.this).getProgress();
                                    String genre = getWrapperItem(PlaybackFragment.this).getItem().getGenre();
                                    String parentalRating = "" + getWrapperItem(PlaybackFragment.this).getParentalRating();
                                    String verticalPosterKey = getWrapperItem(PlaybackFragment.this).getItem().getPosterKey();
                                    Method verticalFormatGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00f3', '\u0003'),
                                            String.class, char.class, char.class);
                                    Object[] verticalFormatArgs = {"", '\u00f7', '\u0004'};
                                    Object verticalFormat;
                                    try {
                                        verticalFormat = verticalFormatGetter.invoke(null, verticalFormatArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String posterUrlVertical = ImageUtils.createURLfromResource(verticalPosterKey, (String) verticalFormat);
                                    String epgTag = getMediaTag(PlaybackFragment.this);
                                    Method epgMatchGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00ea', '\u0003'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] epgMatchArgs = {"", '3', 'D', '\0'};
                                    Object epgMatch;
                                    try {
                                        epgMatch = epgMatchGetter.invoke(null, epgMatchArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String imgEpg;
                                    if (epgTag.equalsIgnoreCase((String) epgMatch)) {
                                        imgEpg = content.getImg_epg();
                                    } else {
                                        String imgFullScreenChromecast = content.getImg_fullScreenChromecast();
                                        Method chromecastFormatGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00cb', '\u0001'),
                                                String.class, char.class, char.class);
                                        Object[] chromecastFormatArgs = {"", '\u00c7', '\u0003'};
                                        Object chromecastFormat;
                                        try {
                                            chromecastFormat = chromecastFormatGetter.invoke(null, chromecastFormatArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getCause();
                                        }
                                        imgEpg = ImageUtils.createURLfromResource(imgFullScreenChromecast, (String) chromecastFormat);
                                    }

                                    final GoogleCastMedia castMedia = new GoogleCastMedia(contentCatalogueID, streamUrl, thumbnailUrl,
                                            posterUrl, title, subtitle, profileId, duration, isHD, matchesTag, progress * 1000, genre,
                                            parentalRating, posterUrlVertical, imgEpg, false);

                                    if (PlaybackFragment.this.getActivity() != null) {
                                        PlaybackFragment.this.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CastManager.loadMedia(castMedia, true);
                                            }
                                        });
                                    }
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }

                            @Override
                            public void onCode32(final int error) {
                                if (PlaybackFragment.this.getActivity() != null) {
                                    PlaybackFragment.this.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(error));
                                                FragmentManager fragmentManager = PlaybackFragment.this.getActivity().getSupportFragmentManager();
                                                Method dialogTagGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u009c', '\u0095', '\0'),
                                                        String.class, char.class, char.class);
                                                Object[] dialogTagArgs = {"", '\u0011', '\u0005'};
                                                Object dialogTag;
                                                try {
                                                    dialogTag = dialogTagGetter.invoke(null, dialogTagArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                dialog.show(fragmentManager, (String) dialogTag);
                                            } catch (Throwable t) {
                                                throw sneakyThrow(t);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure14(Throwable throwable) {
                                if (PlaybackFragment.this.getActivity() != null) {
                                    PlaybackFragment.this.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(1124));
                                                FragmentManager fragmentManager = PlaybackFragment.this.getActivity().getSupportFragmentManager();
                                                Method dialogTagGetter = StringTable.class.getMethod(StringDecoder.decode("", '4', 'T', '\u0002'),
                                                        String.class, char.class, char.class);
                                                Object[] dialogTagArgs = {"", '\u00ee', '\0'};
                                                Object dialogTag;
                                                try {
                                                    dialogTag = dialogTagGetter.invoke(null, dialogTagArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getCause();
                                                }
                                                dialog.show(fragmentManager, (String) dialogTag);
                                            } catch (Throwable t) {
                                                throw sneakyThrow(t);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @Override
                public void onCode7(final int error) {
                    if (PlaybackFragment.this.getActivity() != null) {
                        PlaybackFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(error));
                                    FragmentManager fragmentManager = PlaybackFragment.this.getActivity().getSupportFragmentManager();
                                    Method dialogTagGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00b8', '\u00e5', '\u0003'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] dialogTagArgs = {"", '\u00f9', '1', '\u0002'};
                                    Object dialogTag;
                                    try {
                                        dialogTag = dialogTagGetter.invoke(null, dialogTagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    dialog.show(fragmentManager, (String) dialogTag);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure38(Throwable throwable) {
                    if (PlaybackFragment.this.getActivity() != null) {
                        PlaybackFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(1124));
                                    FragmentManager fragmentManager = PlaybackFragment.this.getActivity().getSupportFragmentManager();
                                    Method dialogTagGetter = StringTable.class.getMethod(StringDecoder.decode("", '*', 'L', '\u0001'),
                                            String.class, char.class, char.class);
                                    Object[] dialogTagArgs = {"", 'k', '\u0001'};
                                    Object dialogTag;
                                    try {
                                        dialogTag = dialogTagGetter.invoke(null, dialogTagArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    dialog.show(fragmentManager, (String) dialogTag);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public abstract void onItemsLoaded(List<MyRiverWrapperItem> items, int position);

    public void showPrerollOrPlay(String assetId) {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences(Logger2.getPrefsName(), 0);
            Method thresholdKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0019', '2', '\u0001'),
                    String.class, char.class, char.class, char.class);
            Object[] thresholdKeyArgs = {"", '+', '$', '\u0002'};
            Object thresholdKey;
            try {
                thresholdKey = thresholdKeyGetter.invoke(null, thresholdKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int meo = preferences.getInt((String) thresholdKey, 6);
            Method enabledKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0014', '~', '\u0002'),
                    String.class, char.class, char.class);
            Object[] enabledKeyArgs = {"", 'z', '\u0005'};
            Object enabledKey;
            try {
                enabledKey = enabledKeyGetter.invoke(null, enabledKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (preferences.getBoolean((String) enabledKey, true) && wrapperItem.getItem().getParentalRating() >= meo) {
                Method logTextGetter = StringTable.class.getMethod(StringDecoder.decode("", '^', '\u00d4', '\u0003'),
                        String.class, char.class, char.class);
                Object[] logTextArgs = {"", '-', '\u0003'};
                Object logText;
                try {
                    logText = logTextGetter.invoke(null, logTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logMessage((String) logText);
                ParentalPinDialog parentalDialog = new ParentalPinDialog();
                parentalDialog.setTargetFragment(PlaybackFragment.this, REQUEST_PARENTAL_CONFIRM);
                FragmentManager fragmentManager = PlaybackFragment.this.getFragmentManager();
                Method dialogTagGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\f', '\u0001'),
                        String.class, char.class, char.class);
                Object[] dialogTagArgs = {"", '\u00ee', '\u0003'};
                Object dialogTag;
                try {
                    dialogTag = dialogTagGetter.invoke(null, dialogTagArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                parentalDialog.show(fragmentManager, (String) dialogTag);
            } else {
                checkCastAndRoute(assetId);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void checkParentalAndPlay(final String assetId) throws Throwable {
        if (!RiverSession.getInstance().isSynced()) {
            LoginDialogFragment login = LoginDialogFragment.newInstance();
            login.setTargetFragment(PlaybackFragment.this, REQUEST_PIN_CHECK);
            FragmentManager fragmentManager = PlaybackFragment.this.getFragmentManager();
            Method dialogTagGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0013', '\u00d9', '\u0001'),
                    String.class, char.class, char.class);
            Object[] dialogTagArgs = {"", '\u0092', '\u0001'};
            Object dialogTag;
            try {
                dialogTag = dialogTagGetter.invoke(null, dialogTagArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            login.show(fragmentManager, (String) dialogTag);
        } else {
            showPrerollOrPlay(assetId);
        }
    }

    public boolean checkCastAndRoute(final String assetId) {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences(Logger2.getPrefsName(), 0);
            Method castingKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u009c', '\u0018', '\u0003'),
                    String.class, char.class, char.class);
            Object[] castingKeyArgs = {"", '^', '\u0005'};
            Object castingKey;
            try {
                castingKey = castingKeyGetter.invoke(null, castingKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            boolean isCasting = preferences.getBoolean((String) castingKey, false)
                    &&
                    Logger2.getPlayerMode() == 2;

            if (isCasting) {
                Intent intent = new Intent();
                Method actionGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u009d', '\0'),
                        String.class, char.class, char.class, char.class);
                Object[] actionArgs = {"", '\u00f2', '\u00f9', '\u0002'};
                Object action;
                try {
                    action = actionGetter.invoke(null, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                intent.setAction((String) action);
                it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
                error.setCode(10017);
                Method errorKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00b6', '%', '\u0001'),
                        String.class, char.class, char.class);
                Object[] errorKeyArgs = {"", '\u00f6', '\u0004'};
                Object errorKey;
                try {
                    errorKey = errorKeyGetter.invoke(null, errorKeyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                intent.putExtra((String) errorKey, error);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CastContext.getSharedInstance(RiverApplication.getInstance()).getCastState() ==
                                CastState.CONNECTED) {
                            resolveMediaTag();
                        } else {
                            startPlayback(assetId, getWrapperItem(PlaybackFragment.this));
                        }
                    }
                });
            }

            return isCasting;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void startPlayback(String assetId, final MyRiverWrapperItem item) {
        try {
            String code = item.getItem().getContentType().getCode();

            RiverLandingActivity landingActivity = getLandingActivity();
            Method launchKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", 'z', 'Z', '\u0003'),
                    String.class, char.class, char.class);
            Object[] launchKeyArgs = {"", '\u00f8', '\u0005'};
            Object launchKey;
            try {
                launchKey = launchKeyGetter.invoke(null, launchKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ActivityLauncher.launch(
                    landingActivity,
                    (String) launchKey,
                    assetId,
                    "",
                    item.getItem().getTitle()
            );

            Method firstCodeGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u0014', '\u0003'),
                    String.class, char.class, char.class);
            Object[] firstCodeArgs = {"", '\u00f3', '\u0003'};
            Object firstCode;
            try {
                firstCode = firstCodeGetter.invoke(null, firstCodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (!code.equalsIgnoreCase((String) firstCode)) {
                Method secondCodeGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '-', '\u0003'),
                        String.class, char.class, char.class);
                Object[] secondCodeArgs = {"", '\u00d0', '\0'};
                Object secondCode;
                try {
                    secondCode = secondCodeGetter.invoke(null, secondCodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (!code.equalsIgnoreCase((String) secondCode)) {
                    Method thirdCodeGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '[', '\0'),
                            String.class, char.class, char.class);
                    Object[] thirdCodeArgs = {"", '\u00ec', '\u0005'};
                    Object thirdCode;
                    try {
                        thirdCode = thirdCodeGetter.invoke(null, thirdCodeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!code.equalsIgnoreCase((String) thirdCode)) {
                        Method fourthCodeGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00a5', '\u00f6', '\u0001'),
                                String.class, char.class, char.class, char.class);
                        Object[] fourthCodeArgs = {"", '\u0012', '\u00c5', '\u0003'};
                        Object fourthCode;
                        try {
                            fourthCode = fourthCodeGetter.invoke(null, fourthCodeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!code.equalsIgnoreCase((String) fourthCode)) {
                            Method fifthCodeGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00f0', '\u0002'),
                                    String.class, char.class, char.class);
                            Object[] fifthCodeArgs = {"", 'o', '\0'};
                            Object fifthCode;
                            try {
                                fifthCode = fifthCodeGetter.invoke(null, fifthCodeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            // unknown codes start nothing
                            if (!code.equalsIgnoreCase((String) fifthCode)) {
                                return;
                            }
                        }

                        // these codes first load the on-air data before opening the player
                        Method waitingActionGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00ae', '\u0004'),
                                String.class, char.class, char.class, char.class);
                        Object[] waitingActionArgs = {"", '\u00a7', '\'', '\u0002'};
                        Object waitingAction;
                        try {
                            waitingAction = waitingActionGetter.invoke(null, waitingActionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Intent waitingIntent = new Intent((String) waitingAction);
                        Method messageKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0093', '\u0089', '\0'),
                                String.class, char.class, char.class, char.class);
                        Object[] messageKeyArgs = {"", 'y', '}', '\u0002'};
                        Object messageKey;
                        try {
                            messageKey = messageKeyGetter.invoke(null, messageKeyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        waitingIntent.putExtra((String) messageKey, getString(R.string.waiting));
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(waitingIntent);

                        SocialRequestManager.getInstance().fetchOnAir(item.getItem().getContent().getCatalogueId(), new ApiCallback() {
                            @Override
                            public void onOnAirReceived(OnAir response) {
                                try {
                                    Method doneActionGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u0017', '\u0005'),
                                            String.class, char.class, char.class);
                                    Object[] doneActionArgs = {"", '\u00f7', '\u0004'};
                                    Object doneAction;
                                    try {
                                        doneAction = doneActionGetter.invoke(null, doneActionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    Intent doneIntent = new Intent((String) doneAction);
                                    LocalBroadcastManager.getInstance(PlaybackFragment.this.getActivity()).sendBroadcast(doneIntent);

                                    RiverSession.getInstance().setOnAirItems(response.getItems());
                                    RiverSession.getInstance().setItemsOnAir(response.getItems().get(0));

                                    PlayerVodItem vodItem = ItemDetailMapper.getInstance().mapPlayerItem(
                                            item.getItem().getContent(),
                                            response.getItems().get(0),
                                            item.getItem().getContent().getCatalogueId()
                                    );

                                    if (PlaybackFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    FragmentActivity activity = PlaybackFragment.this.getActivity();
                                    Intent playerIntent = new Intent(activity, PlayerActivity.class);
                                    Method itemKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\b', '\u0005'),
                                            String.class, char.class, char.class);
                                    Object[] itemKeyArgs = {"", '\u00bd', '\u0003'};
                                    Object itemKey;
                                    try {
                                        itemKey = itemKeyGetter.invoke(null, itemKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    playerIntent.putExtra((String) itemKey, vodItem);
                                    Method sourceKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\b', '\u0005'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] sourceKeyArgs = {"", '\u00e5', 'y', '\0'};
                                    Object sourceKey;
                                    try {
                                        sourceKey = sourceKeyGetter.invoke(null, sourceKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String sourceName = (String) sourceKey;
                                    Method sourceValueGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00dd', '\u0005'),
                                            String.class, char.class, char.class);
                                    Object[] sourceValueArgs = {"", '\u00ca', '\u0001'};
                                    Object sourceValue;
                                    try {
                                        sourceValue = sourceValueGetter.invoke(null, sourceValueArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    playerIntent.putExtra(sourceName, (String) sourceValue);

                                    PlaybackFragment.this.startActivity(playerIntent);

                                    super.onOnAirReceived(response);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }

                            @Override
                            public void onFailure7(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
                                try {
                                    Method doneActionGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u0097', 'O', '\u0002'),
                                            String.class, char.class, char.class);
                                    Object[] doneActionArgs = {"", '5', '\u0003'};
                                    Object doneAction;
                                    try {
                                        doneAction = doneActionGetter.invoke(null, doneActionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    Intent doneIntent = new Intent((String) doneAction);
                                    if (PlaybackFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    LocalBroadcastManager.getInstance(PlaybackFragment.this.getActivity()).sendBroadcast(doneIntent);
                                    FragmentActivity activity = PlaybackFragment.this.getActivity();
                                    Intent playerIntent = new Intent(activity, PlayerActivity.class);
                                    Method itemKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", 'b', '\u0004'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] itemKeyArgs = {"", '\u001d', '\u00e7', '\u0002'};
                                    Object itemKey;
                                    try {
                                        itemKey = itemKeyGetter.invoke(null, itemKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    playerIntent.putExtra((String) itemKey, ItemDetailMapper.getInstance().mapContent(item.getItem().getContent()));
                                    Method sourceKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '!', '\u0002'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] sourceKeyArgs = {"", 'w', '\u00d9', '\u0001'};
                                    Object sourceKey;
                                    try {
                                        sourceKey = sourceKeyGetter.invoke(null, sourceKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String sourceName = (String) sourceKey;
                                    Method sourceValueGetter = StringTable.class.getMethod(StringDecoder.decode("", 'T', '\u00fb', '\0'),
                                            String.class, char.class, char.class);
                                    Object[] sourceValueArgs = {"", 'O', '\u0002'};
                                    Object sourceValue;
                                    try {
                                        sourceValue = sourceValueGetter.invoke(null, sourceValueArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    playerIntent.putExtra(sourceName, (String) sourceValue);

                                    PlaybackFragment.this.startActivity(playerIntent);

                                    super.onFailure7(throwable);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }

                            @Override
                            public void onCode25(int error) throws IllegalAccessException, NoSuchMethodException {
                                try {
                                    Method doneActionGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", 'U', '\0'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] doneActionArgs = {"", '\u00d6', '\u00b7', '\u0002'};
                                    Object doneAction;
                                    try {
                                        doneAction = doneActionGetter.invoke(null, doneActionArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    Intent doneIntent = new Intent((String) doneAction);
                                    if (PlaybackFragment.this.getActivity() == null) {
                                        return;
                                    }
                                    LocalBroadcastManager.getInstance(PlaybackFragment.this.getActivity()).sendBroadcast(doneIntent);
                                    FragmentActivity activity = PlaybackFragment.this.getActivity();
                                    Intent playerIntent = new Intent(activity, PlayerActivity.class);
                                    Method itemKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00eb', '\u0002'),
                                            String.class, char.class, char.class);
                                    Object[] itemKeyArgs = {"", '\u0012', '\u0002'};
                                    Object itemKey;
                                    try {
                                        itemKey = itemKeyGetter.invoke(null, itemKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    playerIntent.putExtra((String) itemKey, ItemDetailMapper.getInstance().mapContent(item.getItem().getContent()));
                                    Method sourceKeyGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00ef', '\u00d6', '\u0003'),
                                            String.class, char.class, char.class);
                                    Object[] sourceKeyArgs = {"", '*', '\0'};
                                    Object sourceKey;
                                    try {
                                        sourceKey = sourceKeyGetter.invoke(null, sourceKeyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String sourceName = (String) sourceKey;
                                    Method sourceValueGetter = StringTable.class.getMethod(StringDecoder.decode("", '\u00ec', '\u00e6', '\u0003'),
                                            String.class, char.class, char.class, char.class);
                                    Object[] sourceValueArgs = {"", 'K', '$', '\u0002'};
                                    Object sourceValue;
                                    try {
                                        sourceValue = sourceValueGetter.invoke(null, sourceValueArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    playerIntent.putExtra(sourceName, (String) sourceValue);

                                    PlaybackFragment.this.startActivity(playerIntent);

                                    super.onCode25(error);
                                } catch (Throwable t) {
                                    throw sneakyThrow(t);
                                }
                            }
                        });
                        return;
                    }
                }
            }

            FragmentActivity activity = getActivity();
            Intent playerIntent = new Intent(activity, PlayerActivity.class);
            Method itemKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u00d7', '\u0003'),
                    String.class, char.class, char.class);
            Object[] itemKeyArgs = {"", '\u00e3', '\u0001'};
            Object itemKey;
            try {
                itemKey = itemKeyGetter.invoke(null, itemKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            playerIntent.putExtra((String) itemKey, ItemDetailMapper.getInstance().mapWrapper(item));
            Method sourceKeyGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", 'k', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] sourceKeyArgs = {"", '\t', '*', '\u0003'};
            Object sourceKey;
            try {
                sourceKey = sourceKeyGetter.invoke(null, sourceKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String sourceName = (String) sourceKey;
            Method sourceValueGetter = StringTable.class.getMethod(StringDecoder.decodeShort("", '\u0014', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] sourceValueArgs = {"", 'R', 'f', '\u0001'};
            Object sourceValue;
            try {
                sourceValue = sourceValueGetter.invoke(null, sourceValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            playerIntent.putExtra(sourceName, (String) sourceValue);
            startActivity(playerIntent);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public abstract void loadWrapperItem(MyRiverWrapperItem item) throws IllegalAccessException, NoSuchMethodException;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_PARENTAL_CONFIRM) {
                //start playback
                checkCastAndRoute("");
            } else if (requestCode == REQUEST_PIN_CHECK) {
                showPrerollOrPlay("");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getMediaTag(PlaybackFragment f) {
        return f.mediaTag;
    }

    public static MyRiverWrapperItem getWrapperItem(PlaybackFragment f) {
        return f.wrapperItem;
    }

    public static void invokeResolveMediaTag(PlaybackFragment f) {
        f.resolveMediaTag();
    }

    // rethrows checked throwables without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
