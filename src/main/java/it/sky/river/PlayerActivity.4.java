package it.sky.river;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import helpers.StringDecoder;

import app.ApiCallback;
import app.keys.CastManager;
import app.keys.ControllerFragment;
import app.keys.ErrorDialogFragment2;
import app.keys.KeyResolver;
import app.keys.Logger2;
import app.OverlayFragment;
import app.PlayerFragment;
import app.ResumeDialogFragment;
import app.keys.RiverSession;
import app.keys.SocialRequestManager;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerActivity extends BaseActivity {

	//-- private variable

    private int currentPosition;
    private String pendingUrl;
    private PlayerVodItem vodItem;
    private boolean autoPlay;

	public void showResumeDialog() throws Throwable {
        boolean show = false;
        SharedPreferences preferences = getSharedPreferences(Logger2.getResumePrefKey(), Context.MODE_PRIVATE);
        // Keys and tags are resolved through reflectively looked-up KeyResolver methods
        Method keyMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00cb', '\u0017', '\u0002'),
                String.class, char.class, char.class);
        Object key;
        try {
            key = keyMethod.invoke(null, "", 'P', '\u0005');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        boolean dontshow = preferences.getBoolean((String) key, false);

        ConfigContent cc = RiverSession.getInstance().getConfigContent();
        Method timerKeyMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '~', '\u0003'),
                String.class, char.class, char.class, char.class);
        Object timerKey;
        try {
            timerKey = timerKeyMethod.invoke(null, "", '`', '\u0090', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (cc.getTimer((String) timerKey) * 1000 < currentPosition) {
            show = true;
        }

        StringBuilder builder = new StringBuilder();
        Method prefixMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u008d', '\0'),
                String.class, char.class, char.class);
        Object prefix;
        try {
            prefix = prefixMethod.invoke(null, "", '1', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        builder.append((String) prefix);
        ConfigContent cc1 = RiverSession.getInstance().getConfigContent();
        Method logTimerKeyMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00f0', '\u00bb', '\u0003'),
                String.class, char.class, char.class, char.class);
        Object logTimerKey;
        try {
            logTimerKey = logTimerKeyMethod.invoke(null, "", '1', ')', '\0');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        builder.append(cc1.getTimer((String) logTimerKey) * 1000);
        Method separatorMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u0014', '\u0002'),
                String.class, char.class, char.class, char.class);
        Object separator;
        try {
            separator = separatorMethod.invoke(null, "", 'E', '\u00ca', '\u0003');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Logger2.log(builder.append((String) separator).append(currentPosition).toString());

        if(dontshow != true && show) {
            ResumeDialogFragment dialogFragment = ResumeDialogFragment.create();
            FragmentManager fm = getSupportFragmentManager();
            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", 'E', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object tag;
            try {
                tag = tagMethod.invoke(null, "", '\u0007', '1', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            dialogFragment.show(fm, (String) tag);
        } else {
            dismissPlayerFragment();
        }
    }

    public void loadStreamForCast() throws Throwable {
		SocialRequestManager manager = SocialRequestManager.getInstance();
		String id = vodItem.getContentCatalogId();
        String type;
        if (Logger2.getPlaybackMode() == 2) {
            Method typeMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u009a', '\u0004'),
                    String.class, char.class, char.class, char.class);
            Object typeValue;
            try {
                typeValue = typeMethod.invoke(null, "", '%', '\u0010', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            type = (String) typeValue;
        } else {
            Method typeMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u009c', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object typeValue;
            try {
                typeValue = typeMethod.invoke(null, "", '\u00da', 'N', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            type = (String) typeValue;
        }
		manager.fetchRelated(id, type, new ApiCallback() {

            @Override
            public void onFailure(Throwable error) {
                PlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ErrorDialogFragment2 errorDialogFragment2 = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(5));
                            FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u0081', '&', '\u0001'),
                                    String.class, char.class, char.class);
                            Object tag;
                            try {
                                tag = tagMethod.invoke(null, "", '\u009f', '\u0001');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            errorDialogFragment2.show(fragmentManager, (String) tag);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }

            @Override
			public void onStreamContent4Result(StreamContent4 streamContent4) throws IllegalAccessException,
                    NoSuchMethodException {
                try {
                    super.onStreamContent4Result(streamContent4);
                    String id = PlayerActivity.getVodItem(PlayerActivity.this).getContentCatalogId();
                    String url = streamContent4 == null ? "" : streamContent4.getUrl();
                    String bigImageUrl = PlayerActivity.getVodItem(PlayerActivity.this).getBigImageUrl();
                    Method imgSizeMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u00a0', '\u0005'),
                            String.class, char.class, char.class);
                    Object imgSize;
                    try {
                        imgSize = imgSizeMethod.invoke(null, "", '\u00a1', '\u0003');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String imgUrl = ImageUtils.createURLfromResource(bigImageUrl, (String) imgSize);
                    String bigImageUrl1 = PlayerActivity.getVodItem(PlayerActivity.this).getBigImageUrl();
                    Method fullImgSizeMethod = KeyResolver.class.getMethod(StringDecoder.decode("", 'v', '\u00d2', '\u0002'),
                            String.class, char.class, char.class);
                    Object fullImgSize;
                    try {
                        fullImgSize = fullImgSizeMethod.invoke(null, "", '1', '\u0001');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String fullImgUrl = ImageUtils.createURLfromResource(bigImageUrl1, (String) fullImgSize);
                    String title = PlayerActivity.getVodItem(PlayerActivity.this).getTitle();
                    String description = PlayerActivity.getVodItem(PlayerActivity.this).getDescription();
                    long duration = PlayerActivity.getVodItem(PlayerActivity.this).getDuration();
                    int currentPosition = PlayerActivity.getPlaybackPosition(PlayerActivity.this);
                    String channelId = PlayerActivity.getVodItem(PlayerActivity.this).getChannelId();
                    String rating = "" + PlayerActivity.getVodItem(PlayerActivity.this).getParentalRating();
                    String providerImage = PlayerActivity.getVodItem(PlayerActivity.this).getProvider();
                    Method providerSizeMethod = KeyResolver.class.getMethod(StringDecoder.decode("", 'a', 'J', '\u0001'),
                            String.class, char.class, char.class, char.class);
                    Object providerSize;
                    try {
                        providerSize = providerSizeMethod.invoke(null, "", '\u00fd', '\u00ac', '\u0002');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String provider = ImageUtils.createURLfromResource(providerImage, (String) providerSize);
                    String fullChromecastImg = streamContent4.getImg_fullScreenChromecast();
                    Method chromecastSizeMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u0092', '\u0081', '\u0001'),
                            String.class, char.class, char.class);
                    Object chromecastSize;
                    try {
                        chromecastSize = chromecastSizeMethod.invoke(null, "", ':', '\u0005');
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String fullChromecastImgUrlFromStream = ImageUtils.createURLfromResource(fullChromecastImg, (String) chromecastSize);
                    GoogleCastMedia media = new GoogleCastMedia(id, url, imgUrl, fullImgUrl, title, description, null, duration, false, false, currentPosition, channelId, rating, provider, fullChromecastImgUrlFromStream, true);
                    PlayerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CastManager.loadMedia(media, true);
                            PlayerActivity.this.finish();
                        }
                    });
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
			}

            @Override
            public void onCode32(int errorCode) {
                PlayerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ErrorDialogFragment2 errorDialogFragment2 = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getErrorMessage(errorCode));
                            FragmentManager fragmentManager = PlayerActivity.this.getSupportFragmentManager();
                            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00db', 'P', '\0'),
                                    String.class, char.class, char.class);
                            Object tag;
                            try {
                                tag = tagMethod.invoke(null, "", '\u00a6', '\u0004');
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            errorDialogFragment2.show(fragmentManager, (String) tag);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
		});
	}

    public void dismissPlayerFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\u00db', '\u0002'),
                    String.class, char.class, char.class, char.class);
            Object tag;
            try {
                tag = tagMethod.invoke(null, "", '\u009a', '\u00a0', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PlayerFragment fragment = (PlayerFragment) fm.findFragmentByTag((String) tag);
            if (fragment != null) {
                fragment.release();
            }
            finish();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void hideControlsFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u0017', '\u00be', '\0'),
                    String.class, char.class, char.class, char.class);
            Object tag;
            try {
                tag = tagMethod.invoke(null, "", '\u00e2', '\u00b7', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ControllerFragment fragment = (ControllerFragment) fm.findFragmentByTag((String) tag);
            if (fragment != null) {
                fragment.hide();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

	public void removeVisibleFragment() throws Throwable {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Method tagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00e8', '\u00da', '\u0001'),
                String.class, char.class, char.class, char.class);
        Object tag;
        try {
            tag = tagMethod.invoke(null, "", '\u00c9', 'V', '\u0001');
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (fm.findFragmentByTag((String) tag) != null) {
            Method visibleTagMethod = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '%', '\0'),
                    String.class, char.class, char.class, char.class);
            Object visibleTag;
            try {
                visibleTag = visibleTagMethod.invoke(null, "", 'g', '\u0017', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (fm.findFragmentByTag((String) visibleTag).isVisible()) {
                Method removeTagMethod = KeyResolver.class.getMethod(StringDecoder.decode("", '\b', '\u0088', '\u0002'),
                        String.class, char.class, char.class);
                Object removeTag;
                try {
                    removeTag = removeTagMethod.invoke(null, "", 'g', '\u0004');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ft.remove((OverlayFragment) fm.findFragmentByTag((String) removeTag));
                ft.commitAllowingStateLoss();
            }
        }
        if (!autoPlay) {
            showDownOverlay(pendingUrl, vodItem);
        }
    }
}
