package it.sky.river;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import helpers.StringDecoder;

import keys.ApiCallback;
import app.keys.CastManager;
import app.keys.Logger2;
import app.keys.SocialRequestManager;
import app.keys.StringTable;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;

public class PlayerActivity extends BaseActivity {
	private String			contentId;

	public final Handler	handler;

	/**
	 * Requests the stream for the current content and hands it to the cast manager.
	 * On any failure an error broadcast is sent shortly after the activity finishes.
	 */
	public void castStreamContent4() throws Throwable {
		SocialRequestManager requestManager = SocialRequestManager.getInstance();
		// Encoded strings are resolved through the string table by reflection
		String decoded;
		try {
			decoded = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '{', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '0', '\u00e3', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		requestManager.sendLink(decoded, contentId, new ApiCallback() {
			@Override
			public void onCode7(final int code) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							String action;
							try {
								action = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u00c9', 'V', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u00bc', '\u0015', '\0');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
							commError.setCode(code);
							String extraKey;
							try {
								extraKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", 'g', '\u0017', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u00f8', '\u0004');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							intent.putExtra(extraKey, commError);
							LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
						} catch (Throwable t) {
							throw rethrow$(t);
						}
					}
				}, 500);
				PlayerActivity.this.finish();
			}

			@Override
			public void onStringResult(final String mediaId) throws IllegalAccessException, NoSuchMethodException {
				try {
					super.onStringResult(mediaId);
					SocialRequestManager flagRequestManager = SocialRequestManager.getInstance();
					String requestContentId = getContentId(PlayerActivity.this);
					String currentContentId = getContentId(PlayerActivity.this);
					String decodedId;
					try {
						decodedId = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'y', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00fb', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					String itemId = currentContentId.equalsIgnoreCase(decodedId) ? getVodItem(PlayerActivity.this).getChannelId() : getVodItem(PlayerActivity.this).getContentCatalogId();
					String variant;
					if (Logger2.getMode() == 2) {
						try {
							variant = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u00ba', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00a5', '\u0005');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					} else {
						try {
							variant = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'V', '\u0003'), String.class, char.class, char.class).invoke(null, "", '[', '\u0004');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
					flagRequestManager.sendFlagged(mediaId, requestContentId, itemId, variant, false, new ApiCallback() {

						@Override
						public void onFailure14(Throwable error) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										String action;
										try {
											action = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '%', '\u0010', '\u0003'), String.class, char.class, char.class).invoke(null, "", '\u0098', '\u0001');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										Intent intent = new Intent(action);
										it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
										commError.setCode(1124);
										String extraKey;
										try {
											extraKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u00da', 'N', '\u0002'), String.class, char.class, char.class).invoke(null, "", '\u00b4', '\u0004');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										intent.putExtra(extraKey, commError);
										LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
									} catch (Throwable t) {
										throw rethrow$(t);
									}
								}
							}, 500);
							PlayerActivity.this.finish();
						}

						@Override
						public void onStreamContent4Result(StreamContent4 streamContent) throws IllegalAccessException, NoSuchMethodException {
							try {
								super.onStreamContent4Result(streamContent);

								String logKey;
								try {
									logKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u00c1', '\u00aa', '\u0001'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0001', '\u00e8', '\u0003');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								Logger2.log(logKey, "" + getCurrentPosition(PlayerActivity.this));

								castStreamContent(PlayerActivity.this, streamContent);
								String contentCatalogId = getVodItem(PlayerActivity.this).getContentCatalogId();
								String url = streamContent == null ? "" : streamContent.getUrl();
								String imageUrl = getVodItem(PlayerActivity.this).getImageUrl();
								String secondImageUrl = getVodItem(PlayerActivity.this).getImageUrl();
								String title = getVodItem(PlayerActivity.this).getTitle();
								String description = getVodItem(PlayerActivity.this).getDescription();
								long duration = getVodItem(PlayerActivity.this).getDuration();
								boolean isHD = streamContent != null && streamContent.getIsHD();
								String itemTypeName = getVodItem(PlayerActivity.this).getItemytpeName();
								String decodedType;
								try {
									decodedType = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u0012', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00a9', '\u0004');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								boolean isMatchingType = itemTypeName.equalsIgnoreCase(decodedType);
								int currentPosition = getCurrentPosition(PlayerActivity.this);
								String channelId = getVodItem(PlayerActivity.this).getChannelId();
								String parentalRating = "" + getVodItem(PlayerActivity.this).getParentalRating();
								String provider = getVodItem(PlayerActivity.this).getProvider();
								String providerResource;
								try {
									providerResource = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u0086', '\u0003'), String.class, char.class, char.class, char.class).invoke(null, new Object[] {});
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								String providerImageUrl = ImageUtils.createURLfromResource(provider, providerResource);
								String img_fullScreenChromecast = streamContent.getImg_fullScreenChromecast();
								String chromecastResource;
								try {
									chromecastResource = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '\u0087', '\u009f', '\0'), String.class, char.class, char.class, char.class).invoke(null, "", '\u0094', 'Z', '\u0002');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								String chromecastImageUrl = ImageUtils.createURLfromResource(img_fullScreenChromecast, chromecastResource);
								final GoogleCastMedia castMedia = new GoogleCastMedia(contentCatalogId, url, imageUrl, secondImageUrl, title, description, mediaId, duration, isHD, isMatchingType, currentPosition, channelId, parentalRating, providerImageUrl, chromecastImageUrl, false);
								runOnUiThread(new Runnable() {
									@Override public void run() {
										CastManager.loadMedia(castMedia, true);
										PlayerActivity.this.finish();
									}
								});
							} catch (Throwable t) {
								throw rethrow$(t);
							}
						}

						@Override
						public void onCode32(final int code) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										String action;
										try {
											action = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", '\u0003', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, "", 'Y', '<', '\0');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										Intent intent = new Intent(action);
										it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
										commError.setCode(code);
										String extraKey;
										try {
											extraKey = (String) StringTable.class.getMethod(StringDecoder.decrypt("", '0', '\u00e3', '\u0001'), String.class, char.class, char.class).invoke(null, "", '\u00f4', '\0');
										} catch (InvocationTargetException e) {
											throw e.getCause();
										}
										intent.putExtra(extraKey, commError);
										LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
									} catch (Throwable t) {
										throw rethrow$(t);
									}
								}
							}, 500);
							PlayerActivity.this.finish();
						}
					});
				} catch (Throwable t) {
					throw rethrow$(t);
				}
			}

			@Override
			public void onFailure38(Throwable error) {
				handler.postDelayed(new Runnable() {
					@Override public void run() {
						try {
							String action;
							try {
								action = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'g', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u00aa', '\0');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							Intent intent = new Intent(action);
							it.sky.river.net.model.Error commError = new it.sky.river.net.model.Error();
							commError.setCode(1124);
							String extraKey;
							try {
								extraKey = (String) StringTable.class.getMethod(StringDecoder.decryptAlt("", 'k', '\u0004'), String.class, char.class, char.class).invoke(null, "", '\u0088', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							intent.putExtra(extraKey, commError);
							LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
						} catch (Throwable t) {
							throw rethrow$(t);
						}
					}
				}, 500);
				PlayerActivity.this.finish();
			}
		});
	}

}
