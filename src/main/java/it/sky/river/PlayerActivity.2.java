package it.sky.river;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import helpers.StringDecoder;

import app.keys.KeyResolver;
import app.keys.CastManager;
import common.PlaybackManager;
import app.keys.ControllerFragment;
import common.TopOverlayFragment;
import app.keys.VideoOverlayFragment;
import common.PlaybackTracker;
import common.VideoViewFragment;
import app.keys.Logger2;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayerActivity extends BaseActivity {

	public static boolean chromecastEnabled;
	private PlaybackManager playbackManager;
	private String channelTitle;
	private int savedPosition;
	private int currentPosition;
	private PlaybackTracker playbackTracker;
	private PlayerVodItem vodItem;
	private Intent launchIntent;
	private SharedPreferences preferences;
	private String streamUrl;
	private boolean playbackStarted;
	private boolean controlsLocked;
	private boolean adPlaying;
	public Messenger serviceMessenger;
	private String currentEventId;
	private boolean overlaysHidden;
	private boolean paused;
	private boolean exiting;
	private boolean autoPlay;
	public boolean isServiceConnected;
	private Messenger replyMessenger;

	public static String getChannelTitle(PlayerActivity activity) {
		return activity.channelTitle;
	}

	public static boolean setPaused(PlayerActivity activity, boolean paused) {
		activity.paused = paused;
		return paused;
	}

	/**
	 * Show the overlay <code>VideoOverlayFragment</code> .
	 * Perform <code>FragmentTransaction</code> with Animation TRANSIT_FRAGMENT_FADE
	 */
	private void showVideoOverlay(String url, PlayerVodItem item, String title) throws Throwable {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		VideoOverlayFragment overlayFragment = VideoOverlayFragment.newInstance(
				url, item, title);
		// the fragment tag is resolved through KeyResolver
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeName("", '_', '\u0005'), String.class, char.class, char.class);
		Object[] args = new Object[] {"", '\u00c1', '\u0002'};
		Object tag;
		try {
			tag = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		transaction.replace(R.id.overlay_videoview, overlayFragment, (String) tag);
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();

	}

	public static boolean setAdPlaying(PlayerActivity activity, boolean adPlaying) {
		activity.adPlaying = adPlaying;
		return adPlaying;
	}

	public static int getSavedPosition(PlayerActivity activity) {
		return activity.savedPosition;
	}

	public static Messenger getReplyMessenger(PlayerActivity activity) {
		return activity.replyMessenger;
	}

	/**
	 * Cast a <code>it.sky.river.cast.GoogleCastMedia</code> object to chromecast device
	 * and close the player.
	 */
	private void castContent(StreamContent4 content) throws Throwable {
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u00ad', '\u0002', '\u0003'), String.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '{', '\0'};
		Object eventName;
		try {
			eventName = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Logger2.logEvent((String) eventName, "" + this.currentPosition);
		String contentCatalogId = vodItem.getContentCatalogId();
		String url = (content == null) ? "" : content.getUrl();
		String imageUrl = vodItem.getImageUrl();
		String thumbnailUrl = vodItem.getImageUrl();
		String title = vodItem.getTitle();
		String description = vodItem.getDescription();
		String sessionId = Logger2.currentSessionId();
		long duration = vodItem.getDuration();
		boolean isHd = (content != null && content.getIsHD());
		String itemTypeName = vodItem.getItemytpeName();
		Method method1 = KeyResolver.class.getMethod(StringDecoder.decodeName("", ']', '\0'), String.class, char.class, char.class);
		Object[] args1 = new Object[] {"", '\u009a', '\u0004'};
		Object typeName;
		try {
			typeName = method1.invoke(null, args1);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		boolean typeMatches = itemTypeName.equalsIgnoreCase((String) typeName);
		int position = this.currentPosition;
		String channelId = vodItem.getChannelId();
		String parentalRating = "" + vodItem.getParentalRating();
		String provider = vodItem.getProvider();
		Method method2 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u008f', '\0'), String.class, char.class, char.class);
		Object[] args2 = new Object[] {"", '\u009c', '\u0003'};
		Object resource;
		try {
			resource = method2.invoke(null, args2);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		String providerLogoUrl = ImageUtils.createURLfromResource(provider, (String) resource);
		String fullScreenImage = content.getImg_fullScreenChromecast();
		boolean castEnabled = PlayerActivity.chromecastEnabled;
		final GoogleCastMedia media = new GoogleCastMedia(contentCatalogId, url, imageUrl,
				thumbnailUrl, title, description, sessionId,
				duration, isHd, typeMatches, position, channelId, parentalRating, providerLogoUrl, fullScreenImage, castEnabled);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CastManager.loadMedia(media, true);
				PlayerActivity.this.finish();
			}
		});
	}

	public static void callClosePlayer(PlayerActivity activity) {
		activity.closePlayer();
	}

	public static void callReloadPlayer(PlayerActivity activity) throws Throwable {
		activity.reloadPlayer();
	}

	public static void callShowControllerFragments(PlayerActivity activity, PlayerVodItem item, int position)
			throws IllegalAccessException, NoSuchMethodException {
		activity.showControllerFragments(item, position);
	}

	/**
	 * Remove the video overlay if it is visible.
	 */
	private void hideVideoOverlay() throws Throwable {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u00b0', '\u001f', '\u0003'), String.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '\u00e9', '\u0001'};
		Object tag0;
		try {
			tag0 = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		if (fragmentManager.findFragmentByTag((String) tag0) != null) {
			Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\t', '\u00cf', '\0'), String.class, char.class, char.class);
			Object[] args = new Object[] {"", '&', '\u0005'};
			Object tag;
			try {
				tag = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (fragmentManager.findFragmentByTag((String) tag).isVisible()) {
				Method method1 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00b9', '\u0004'), String.class, char.class, char.class);
				Object[] args1 = new Object[] {"", '\u0016', '\u0001'};
				Object tag1;
				try {
					tag1 = method1.invoke(null, args1);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				transaction.remove((VideoOverlayFragment) fragmentManager.findFragmentByTag((String) tag1));
				transaction.commitAllowingStateLoss();
				findViewById(R.id.overlay_videoview).setVisibility(View.GONE);
			}
		}
	}

	public static String getStreamUrl(PlayerActivity activity) {
		return activity.streamUrl;
	}

	/**
	 * Add the <code>VideoViewFragment</code> to playerActivity.
	 */
	private void showVideoFragment() throws Throwable {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u0014', '\u0005'), String.class, char.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '\u00c5', '8', '\0'};
		Object videoUrl;
		try {
			videoUrl = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		VideoViewFragment videoFragment = VideoViewFragment.newInstance(-1, (String) videoUrl, this.autoPlay);
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u00df', 'S', '\u0003'), String.class, char.class, char.class);
		Object[] args = new Object[] {"", '\u00ea', '\u0004'};
		Object tag;
		try {
			tag = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		transaction.replace(R.id.videoViewLayout, videoFragment, (String) tag);
		transaction.commitAllowingStateLoss();

	}

	public static String setCurrentEventId(PlayerActivity activity, String currentEventId) {
		activity.currentEventId = currentEventId;
		return currentEventId;
	}

	public static PlayerVodItem setVodItem(PlayerActivity activity, PlayerVodItem vodItem) {
		activity.vodItem = vodItem;
		return vodItem;
	}

	public static boolean setOverlaysHidden(PlayerActivity activity, boolean overlaysHidden) {
		activity.overlaysHidden = overlaysHidden;
		return overlaysHidden;
	}

	public static Intent getLaunchIntent(PlayerActivity activity) {
		return activity.launchIntent;
	}

	public static boolean setExiting(PlayerActivity activity, boolean exiting) {
		activity.exiting = exiting;
		return exiting;
	}

	/**
	 * Show the controller and the top overlay in playerActivity.
	 */
	private void showControllerFragments(PlayerVodItem item, int position) throws IllegalAccessException, NoSuchMethodException {
		try {
			Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00f8', '\u0005'), String.class, char.class, char.class, char.class);
			Object[] args0 = new Object[] {"", '\u00a1', '\n', '\u0003'};
			Object message;
			try {
				message = method0.invoke(null, args0);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.logMessage((String) message);

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			ControllerFragment controllerFragment = ControllerFragment
					.newInstance(position, this.channelTitle, item.getContentCatalogId());
			Method method = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00ad', '\u0002'), String.class, char.class, char.class);
			Object[] args = new Object[] {"", '\u00a4', '\0'};
			Object tag;
			try {
				tag = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			transaction.replace(R.id.controllerOverlayLayout, controllerFragment, (String) tag);
			transaction.replace(R.id.top_video_overlay_container,
					TopOverlayFragment.newInstance(this.channelTitle,
							item), TopOverlayFragment.CLASS_TAG);
			transaction.commitAllowingStateLoss();
			findViewById(R.id.top_video_overlay_container).setVisibility(View.VISIBLE);
			findViewById(R.id.controllerOverlayLayout).setVisibility(View.VISIBLE);
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	public static PlaybackManager getPlaybackManager(PlayerActivity activity) {
		return activity.playbackManager;
	}

	/**
	 *
	 * Restore the overlay in playerActivity.
	 *
	 */
	private void restoreOverlays() throws Throwable {
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeName("", '\u00d3', '\u0003'), String.class, char.class, char.class);
		Object[] args = new Object[] {"", '\u00c3', '\u0005'};
		Object message;
		try {
			message = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Logger2.logMessage((String) message);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		if (fragmentManager.findFragmentById(R.id.top_video_overlay_container) != null) {

			if (!fragmentManager.findFragmentById(
					R.id.top_video_overlay_container).isVisible()) {
				transaction
						.show(fragmentManager.findFragmentById(
								R.id.top_video_overlay_container));

			}
		}
		if (fragmentManager.findFragmentById(R.id.down_video_overlay_container) != null) {

			if (!fragmentManager.findFragmentById(
					R.id.down_video_overlay_container).isVisible()) {
				transaction
						.show(fragmentManager.findFragmentById(
								R.id.down_video_overlay_container));

			}
		}
		if (fragmentManager.findFragmentById(R.id.controllerOverlayLayout) != null) {

			if (!fragmentManager.findFragmentById(
					R.id.controllerOverlayLayout).isVisible() && !this.controlsLocked) {
				transaction
						.show(fragmentManager.findFragmentById(
								R.id.controllerOverlayLayout));

			}
		}
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();
		findViewById(R.id.top_video_overlay_container).setVisibility(View.VISIBLE);
		findViewById(R.id.controllerOverlayLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.down_video_overlay_container).setVisibility(View.VISIBLE);
	}

	public static void updateHeartbeat(PlayerActivity activity, int position) throws IllegalAccessException,
			NoSuchMethodException {
		activity.sendPlaybackPosition(position);
	}

	public static void callCastContent(PlayerActivity activity, StreamContent4 content) throws Throwable {
		activity.castContent(content);
	}

	public static void callReleasePlayer(PlayerActivity activity) {
		activity.releasePlayer();
	}

	/**
	 * Store the playback position and, when the service is connected,
	 * send it in seconds to the service.
	 */
	private void sendPlaybackPosition(int currentPosition) throws IllegalAccessException,
			NoSuchMethodException {
		try {
			this.currentPosition = currentPosition;
			if (isServiceConnected) {
				Message message = Message.obtain(null, 2, 0, 0);
				Bundle bundle = new Bundle();
				Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u0010', '!', '\u0002'), String.class, char.class, char.class);
				Object[] args = new Object[] {"", '\u0012', '\u0004'};
				Object key;
				try {
					key = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				bundle.putString((String) key, String.valueOf(currentPosition / 1000));
				message.setData(bundle);
				try {
					serviceMessenger.send(message);
				} catch (RemoteException e) {
					Logger2.logException(e);
				}
			}
		} catch (Throwable throwable) {
			throw rethrowUnchecked(throwable);
		}
	}

	public static boolean isPlaybackStarted(PlayerActivity activity) {
		return activity.playbackStarted;
	}

	public static SharedPreferences setPreferences(PlayerActivity activity,
			SharedPreferences preferences) {
		activity.preferences = preferences;
		return preferences;
	}

	public static boolean setControlsLocked(PlayerActivity activity, boolean controlsLocked) {
		activity.controlsLocked = controlsLocked;
		return controlsLocked;
	}

	/**
	 * Show the overlay <code>VideoOverlayFragment</code> built with <code>newInstanceFull</code>.
	 * Perform <code>FragmentTransaction</code> with Animation TRANSIT_FRAGMENT_FADE
	 */
	private void showChannelOverlay(String url, boolean flag, String title) throws Throwable {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Method method0 = KeyResolver.class.getMethod(StringDecoder.decodeTag("", 'F', '\u00bc', '\u0002'), String.class, char.class, char.class, char.class);
		Object[] args0 = new Object[] {"", '\u0096', '\u00c0', '\0'};
		Object firstArgument;
		try {
			firstArgument = method0.invoke(null, args0);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		VideoOverlayFragment overlayFragment = VideoOverlayFragment
				.newInstanceFull((String) firstArgument, url, flag, title);
		Method method = KeyResolver.class.getMethod(StringDecoder.decodeTag("", '\u0019', '\u00ce', '\u0003'), String.class, char.class, char.class, char.class);
		Object[] args = new Object[] {"", '*', '\u00a8', '\u0003'};
		Object tag;
		try {
			tag = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		transaction
				.replace(R.id.overlay_videoview, overlayFragment,
						(String) tag);
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.commitAllowingStateLoss();
	}

	public static PlaybackTracker getPlaybackTracker(PlayerActivity activity) {
		return activity.playbackTracker;
	}

}
