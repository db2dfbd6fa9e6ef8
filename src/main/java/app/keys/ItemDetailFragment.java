package app.keys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import helpers.StringDecoder;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Callback;

import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.ProfileBroadcast;
import it.sky.river.cast.CustomMediaRouteButton;
import it.sky.river.cast.GoogleCastMedia;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.ItemDetailAvailableDevice;
import it.sky.river.net.model.ItemDetailWrapper;
import it.sky.river.net.model.PreferredList;
import it.sky.river.net.model.Recommendations;
import it.sky.river.net.model.StreamContent4;
import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;
import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import it.sky.river.ui.PreventDoubleClickListener;
import it.sky.river.ui.controller.PlaybillUIController;
import it.sky.river.ui.controller.SocialActionBarUIController;
import it.sky.river.ui.custom.ContentView;
import it.sky.river.ui.custom.SkyImageCache;
import it.sky.river.ui.sky.SkyFontTextView;
import it.sky.river.util.DateUtils;
import it.sky.river.util.FavoriteUtils;
import it.sky.river.util.ImageUtils;
import it.sky.river.util.SocialGatewayUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class ItemDetailFragment extends DataLoadFragment implements
		Selectable, ScrollStateListener, SocialActionBarUIController.OnSocialActionBarEvents {

	public class RecommendationClickListener extends PreventDoubleClickListener {

		private final List<DetailItem> items;
		private final DetailItem recommendationItem;

		public RecommendationClickListener(List<DetailItem> items, DetailItem recommendationItem) {
			this.items = items;
			this.recommendationItem = recommendationItem;
		}

		@Override
		public void onSingleClick(View v) throws IllegalAccessException, NoSuchMethodException {
			((RiverLandingActivity) getActivity()).openDetailFromRecommendation(
					items,
					items.indexOf(recommendationItem),
					getString(R.string.label_recommendations),
					null,
					null,
					categoryColor,
					sourceTitle,
					recommendationSource);
		}
	}

	public class ItemDetailCallback extends ApiCallback {

		public ItemDetailCallback(Handler handler) {
			super(handler);
		}

		@Override
		public void onFailure12(Throwable throwable) {
			ItemDetailFragment.this.onDetailLoadFailed();
		}

		@Override
		public void onItemDetailReceived(ItemDetailWrapper wrapper) {
			ItemDetailFragment.this.onDetailReceived(wrapper);
		}

		@Override
		public void onCode30(int errorCode) {
			ItemDetailFragment.this.onDetailLoadFailed();
		}
	}

	public class RecommendationsCallback extends ApiCallback {

		public RecommendationsCallback(Handler handler) {
			super(handler);
		}

		@Override
		public void onCode6(int errorCode) {
			super.onCode6(errorCode);

			recommendationPanel.setVisibility(View.GONE);
		}

		@Override
		public void onFailure37(Throwable throwable) {
			super.onFailure37(throwable);

			recommendationPanel.setVisibility(View.GONE);
		}

		@Override
		public void onRecommendationsReceived(Recommendations recommendations) {
			if (recommendations.getContent().getItems() != null
					&& recommendations.getContent().getItems().size() > 0) {
				recommendationItems = CatalogueIds
						.extractCatalogueIds(recommendations.getContent().getItems());
				onError2(26, recommendationItems);
			} else {
				recommendationPanel.setVisibility(View.GONE);
			}
		}
	}

	public class StreamLoadCallback extends ApiCallback {

		@Override
		public void onCode7(final int responseCode) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getStringResource(responseCode));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							Method tagDecoder = StringResolver.class.getMethod(
									StringDecoder.decode("", '\u008f', '\u0003'),
									String.class, char.class, char.class, char.class);
							Object tag;
							try {
								tag = tagDecoder.invoke(null, "", '\u00fc', '\n', '\u0002');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							dialog.show(fragmentManager, (String) tag);
						} catch (Throwable throwable) {
							throw sneakyThrow(throwable);
						}
					}
				});
			}
		}

		@Override
		public void onFailure38(Throwable throwable) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getStringResource(5));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							Method tagDecoder = StringResolver.class.getMethod(
									StringDecoder.decode("", '\u00d4', '\u0002'),
									String.class, char.class, char.class);
							Object tag;
							try {
								tag = tagDecoder.invoke(null, "", '\u00b3', '\u0005');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							dialog.show(fragmentManager, (String) tag);
						} catch (Throwable error) {
							throw sneakyThrow(error);
						}
					}
				});
			}
		}

		@Override
		public void onStringResult(String result) throws IllegalAccessException, NoSuchMethodException {
			try {
				super.onStringResult(result);

				SocialRequestManager requestManager = SocialRequestManager.getInstance();
				String catalogueId = itemDetail.getContentCatalogueID();
				String planValue;
				if (Logger2.getModeFlag() == 2) {
					Method planDecoder = StringResolver.class.getMethod(
							StringDecoder.decode("", '<', '\u0005'),
							String.class, char.class, char.class);
					Object decodedPlan;
					try {
						decodedPlan = planDecoder.invoke(null, "", '\u000f', '\u0005');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					planValue = (String) decodedPlan;
				} else {
					Method planDecoder = StringResolver.class.getMethod(
							StringDecoder.decode("", 'k', '\u0003'),
							String.class, char.class, char.class, char.class);
					Object decodedPlan;
					try {
						decodedPlan = planDecoder.invoke(null, "", 'F', '\u00e6', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					planValue = (String) decodedPlan;
				}
				Method requestTypeDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u0091', '\u0004'),
						String.class, char.class, char.class);
				Object requestType;
				try {
					requestType = requestTypeDecoder.invoke(null, "", '\u0088', '\u0005');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}

				requestManager.sendFlagged(result, (String) requestType, catalogueId, planValue, false,
						new StreamContentCallback(result));
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}

	}

	public class StreamContentCallback extends ApiCallback {

		private final String result;

		public StreamContentCallback(String result) {
			this.result = result;
		}

		@Override
		public void onCode32(final int responseCode) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getStringResource(responseCode));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							Method tagDecoder = StringResolver.class.getMethod(
									StringDecoder.decode("", 'y', '\u0004'),
									String.class, char.class, char.class);
							Object tag;
							try {
								tag = tagDecoder.invoke(null, "", '\u0019', '\u0001');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							dialog.show(fragmentManager, (String) tag);
						} catch (Throwable throwable) {
							throw sneakyThrow(throwable);
						}
					}
				});
			}
		}

		@Override
		public void onFailure14(Throwable throwable) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getStringResource(5));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							Method tagDecoder = StringResolver.class.getMethod(
									StringDecoder.decode("", '\u001b', '\u0003'),
									String.class, char.class, char.class, char.class);
							Object tag;
							try {
								tag = tagDecoder.invoke(null, "", '\u0014', 'w', '\u0003');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							dialog.show(fragmentManager, (String) tag);
						} catch (Throwable error) {
							throw sneakyThrow(error);
						}
					}
				});
			}
		}

		@Override
		public void onStreamContent4Result(StreamContent4 mediaInfo) throws IllegalAccessException, NoSuchMethodException {
			try {
				super.onStreamContent4Result(mediaInfo);

				String catalogueId = itemDetail.getContentCatalogueID();
				String url = mediaInfo == null ? "" : mediaInfo.getUrl();
				String posterId = itemDetail.getDbItem().getPosterId();
				Method firstPosterDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00dc', '\u0003'),
						String.class, char.class, char.class);
				Object firstPosterType;
				try {
					firstPosterType = firstPosterDecoder.invoke(null, "", '$', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String firstPosterUrl = ImageUtils.createURLfromResource(posterId, (String) firstPosterType);
				String secondPosterId = itemDetail.getDbItem().getPosterId();
				Method secondPosterDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", 't', '\u00e3', '\u0001'),
						String.class, char.class, char.class, char.class);
				Object secondPosterType;
				try {
					secondPosterType = secondPosterDecoder.invoke(null, "", 'o', '\u00a3', '\0');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String secondPosterUrl = ImageUtils.createURLfromResource(secondPosterId, (String) secondPosterType);
				String title = itemDetail.getTitle();
				String shortDescription = itemDetail.getShortDescription();
				long duration = itemDetail.getDuration();
				boolean isHd = mediaInfo != null && mediaInfo.getIsHD();
				int resumeTime = (int) RiverSession.getInstance()
						.getProgress(itemDetail.getContentCatalogueID());
				String groupId = itemDetail.getDbItem().getGroupId();
				String parentalRating = "" + itemDetail.getParentalRating();
				String provider = itemDetail.getProvider();
				Method providerDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", '\u00aa', '\u00b3', '\0'),
						String.class, char.class, char.class, char.class);
				Object providerType;
				try {
					providerType = providerDecoder.invoke(null, "", '\u001c', '\u00c1', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String providerUrl = ImageUtils.createURLfromResource(provider, (String) providerType);
				String backgroundId = mediaInfo.getImg_fullScreenChromecast();
				Method backgroundDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\f', '\u0004'),
						String.class, char.class, char.class);
				Object backgroundType;
				try {
					backgroundType = backgroundDecoder.invoke(null, "", '\u00e5', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String backgroundUrl = ImageUtils.createURLfromResource(backgroundId, (String) backgroundType);

				final GoogleCastMedia media = new GoogleCastMedia(
						catalogueId,
						url,
						firstPosterUrl,
						secondPosterUrl,
						title,
						shortDescription,
						result,
						duration,
						isHd,
						false,
						resumeTime,
						groupId,
						parentalRating,
						providerUrl,
						backgroundUrl,
						false);

				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							CastManager.loadMedia(media, true);
						}
					});
				}
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}

	}

	public final static int VALUE_TWO = 2;
	public final static int VALUE_ONE = 1;
	public final static String TAG = ItemDetailFragment.class.getName();
	private ImageView poster;
	private View posterProgressContainer, recommendationPanel;
	private ImageView closeButton;
	private ScrollView scrollView;
	private MediaRouteButton mediaRouteButton;
	private ToggleButton scrollToggle;
	private LinearLayout recommendationGrid;
	private TextView recommendationTitle;
	private String categoryColor, recommendationSource, contentId, referrer,
			sourceTitle;

	public static String lookupKey;
	public String[] recommendationItems;
	public String sourceName;
	public int sourcePosition, listPosition, mediaIndex;
	private int castState;
	public boolean isLive = false, isPreview = false, showPanel = true;
	public DetailItem item;
	public ItemDetailWrapper itemDetail;
	private SkyFontTextView genreText;
	public SkyFontTextView synopsisText;
	public SkyFontTextView expiryDateText;
	private SkyFontTextView numerationText;
	private SkyFontTextView titleText;
	private SocialActionBarUIController socialActionBar;
	private ProfileBroadcast profileReceiver;
	private CastContext castContext;
	private CastRouteManager.MediaRouteButtonStateListener routeListener;
	private IntroductoryOverlay introOverlay;
	private FlexboxLayout devicesContainer;
	private int progressColor;
	private int maxDevices = 0;
	private boolean scrollOnToggle = true;
	private boolean isAutoScrolling = false;

	static {
		try {
			// strings are resolved reflectively at runtime
			Method keyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", 'x', '\u0004'),
					String.class, char.class, char.class);
			Object key;
			try {
				key = keyDecoder.invoke(null, "", '\u00eb', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			lookupKey = (String) key;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private void findViews() {
		scrollView = (ScrollView) rootView
				.findViewById(R.id.scrollview_item_details);
		poster = (ImageView) rootView
				.findViewById(R.id.poster);
		rootView.findViewById(R.id.poster_container)
				.setLayoutParams(
						new LinearLayout.LayoutParams(
								RiverSession.getInstance()
										.getResultCount(),
								RiverSession.getInstance()
										.getPageNumber()));
		closeButton = (ImageView) rootView
				.findViewById(R.id.item_detail_close);
		mediaRouteButton = (CustomMediaRouteButton) rootView
				.findViewById(R.id.media_route_button);
		posterProgressContainer = rootView
				.findViewById(R.id.poster_progress_container);
		genreText = (SkyFontTextView) rootView
				.findViewById(R.id.genre_text);
		numerationText = (SkyFontTextView) rootView
				.findViewById(R.id.numeration_text);
		titleText = (SkyFontTextView) rootView
				.findViewById(R.id.item_details_title_text);
		scrollToggle = (ToggleButton) rootView
				.findViewById(R.id.button_scroll);
		devicesContainer = (FlexboxLayout) rootView
				.findViewById(R.id.container_devices);
		synopsisText = (SkyFontTextView) rootView
				.findViewById(R.id.text_sinossi);
		expiryDateText = (SkyFontTextView) rootView
				.findViewById(R.id.item_expiry_date);
		recommendationPanel = rootView
				.findViewById(R.id.vg_recommendation_panel);
		recommendationTitle = (TextView) rootView
				.findViewById(R.id.tv_recommendation_title);
		recommendationGrid = (LinearLayout) rootView
				.findViewById(R.id.gv_recommendation);
	}

	private SkyFontTextView createDeviceTextView(final String mDeviceType,
			final boolean leftMargin, final boolean rightMargin) throws Throwable {
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.CENTER_VERTICAL;
		if (leftMargin) {
			lParams.leftMargin = Logger2.getDimensionPixels(getActivity(),
					R.dimen.item_device_availability_margin);
		}
		if (rightMargin) {
			lParams.rightMargin = Logger2.getDimensionPixels(getActivity(),
					R.dimen.item_device_availability_margin);
		}
		SkyFontTextView tView = new SkyFontTextView(
				RiverApplication.getInstance());
		tView.setLayoutParams(lParams);
		tView.setTextAppearance(getActivity(), R.style.skytext_medium_39);
		tView.setTextColor(getResources().getColor(R.color.black));
		Method typefaceDecoder = StringResolver.class.getMethod(
				StringDecoder.decodeLong("", '\u00eb', '\u0006', '\u0001'),
				String.class, char.class, char.class, char.class);
		Object typeface;
		try {
			typeface = typefaceDecoder.invoke(null, "", '\u0015', 'L', '\u0002');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		tView.setTypeface((String) typeface);
		tView.setText(mDeviceType);
		return tView;
	}

	private void setupSocialActionBar() {
		socialActionBar.setLikeOperationEnabled(true);
		socialActionBar.setFavoriteOperationEnabled(getActivity(), true);
	}

	private void updateSocialState() {
		SGSocial facebookSocialInfo = RiverSession.getInstance()
				.getSocialGatewayBackup();
		SGSocial twitterSocialInfo = RiverSession.getInstance()
				.getSocialGatewayExtra();
		SGSocial googlePlusSocialInfo = RiverSession.getInstance()
				.getSocialGatewayMain();

		if (facebookSocialInfo == null) {
			socialActionBar.setLikeOperationEnabled(false);
			socialActionBar.setFacebookEnabled(false);
		} else {
			socialActionBar
					.setLikeOperationEnabled(SocialGatewayUtils.retrieveSGLikeOperation(facebookSocialInfo) != null);
		}

		if (twitterSocialInfo == null
				|| twitterSocialInfo != null
				&& SocialGatewayUtils.retrieveSGPostCommentOperation(twitterSocialInfo) == null) {
			socialActionBar.setTwitterEnabled(false);
		}

		if (googlePlusSocialInfo == null
				|| googlePlusSocialInfo != null
				&& SocialGatewayUtils
						.retrieveSGPostCommentOperation(googlePlusSocialInfo) == null) {
			socialActionBar.setGooglePlusEnabled(googlePlusSocialInfo == null ? false
					: true);
		}
	}

	public boolean checkCastAvailability() {
		try {
			SharedPreferences prefs = getActivity().getSharedPreferences(
					Logger2.getPrefsName(), 0);
			Method prefKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00c8', '\u0001'),
					String.class, char.class, char.class);
			Object prefKey;
			try {
				prefKey = prefKeyDecoder.invoke(null, "", '\u00ea', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			boolean isChromecastEnabled = prefs.getBoolean((String) prefKey, false)
					&& Logger2.getModeFlag() == 2;

			if (isChromecastEnabled) {

				Intent castIntent = new Intent();

				Method actionDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00c9', '\u0002'),
						String.class, char.class, char.class);
				Object action;
				try {
					action = actionDecoder.invoke(null, "", 'm', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				castIntent.setAction((String) action);
				it.sky.river.net.model.Error castError = new it.sky.river.net.model.Error();
				castError.setCode(10017);
				Method extraKeyDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", '\t', '6', '\0'),
						String.class, char.class, char.class);
				Object extraKey;
				try {
					extraKey = extraKeyDecoder.invoke(null, "", 'a', '\0');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				castIntent.putExtra((String) extraKey, castError);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
						castIntent);

			} else {

				/** google cast **/
				class CastRefreshRunnable implements Runnable {

					@Override
					public void run() {

						if (Logger2.isCastEnabled()) {
							castContext = CastContext
									.getSharedInstance(RiverApplication.getInstance());
							castState = castContext.getCastState();

							if (castState == CastState.CONNECTED) {
								requestStreamForCast();
							} else {
								loadDetailContent();
							}
						}
						else {
							loadDetailContent();
						}
					}
				}

				getActivity().runOnUiThread(new CastRefreshRunnable());
				/** end google cast **/

			}

			return isChromecastEnabled;
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void setMediaRouteVisible(final boolean isVisible) {
		mediaRouteButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public boolean isKindA(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", ':', '^', '\u0001'),
					String.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, "", 'j', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void populateRecommendations(List<DetailItem> items) {
		try {
			recommendationGrid.removeAllViews();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size() && i < 5; i++) {
					final DetailItem recommendationItem = items.get(i);

					final ContentView playbillView = new ContentView(getActivity());

					int sameChannel = i;
					int lastItem = i - 1;

					playbillView.customOpInitDbItem(recommendationItem);
					LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(
							Logger2.getDimensionPixels(getActivity(),
									R.dimen.vertical_content_width),
							Logger2.getDimensionPixels(getActivity(),
									R.dimen.vertical_content_height));
					if (sameChannel != lastItem) {
						marginParams.rightMargin = Logger2.getDimensionPixels(
								getActivity(),
								R.dimen.recommendation_grid_intra_margin);
					}

					playbillView.setLayoutParams(marginParams);
					playbillView.customOpSetShowPlaceholder();

					String posterKey = recommendationItem
							.getPosterUrlKey();
					Method posterTypeDecoder = StringResolver.class.getMethod(
							StringDecoder.decode("", 'z', '\u0001'),
							String.class, char.class, char.class);
					Object posterType;
					try {
						posterType = posterTypeDecoder.invoke(null, "", '\u00cf', '\u0001');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}

					playbillView
							.customOpSetLoadingBackground(ImageUtils
									.createURLfromResource(
											posterKey,
											(String) posterType));

					if (RiverSession.getInstance().hasResumeItem(
							recommendationItem.getCatalogueId())) {
						progressColor = getResources().getColor(
								R.color.duration_progress_color);
						int progressLineColor = getResources().getColor(
								R.color.background_progress);
						if (!TextUtils.isEmpty(categoryColor)) {
							progressLineColor = Color.parseColor(categoryColor);
						}
						playbillView.customOpSetProgressColor(progressColor);
						playbillView
								.customOpSetProgressLineColor(progressLineColor);
						recommendationItem
								.setResumeTime(RiverSession
										.getInstance()
										.getProgress(
												recommendationItem
														.getCatalogueId()));
						playbillView
								.customOpSetProgressPerc(DateUtils
										.getProgressPercByVOD(
												recommendationItem
														.getResumeTime(),
												recommendationItem
														.getTotalDuration()));
					} else {
						recommendationItem
								.setResumeTime(0L);
						playbillView.customOpSetProgressPerc(0.0F);
					}

					final PlaybillUIController playbillController = new PlaybillUIController(
							getActivity(), playbillView, recommendationItem,
							categoryColor);

					playbillController.closeIvPlaybillPanel();

					playbillController.setOnSocialActionBarEvents(this);
					playbillController
							.setFavorite(RiverSession.getInstance()
									.hasContentItem(
											recommendationItem
													.getCatalogueId()));
					playbillController.setCategoryColor(getActivity(),
							categoryColor);

					playbillController
							.setOnPlaybillViewClickListener(new RecommendationClickListener(items, recommendationItem));

					playbillView.setCategoryColor(categoryColor);

					recommendationGrid.addView(playbillView);
				}

				if (isKindH(item) || isKindF(item) || isKindD(item)) {
					recommendationTitle
							.setText(Logger2.getStringResource(10050));
				} else {
					recommendationTitle
							.setText(Logger2.getStringResource(10047));
				}
				recommendationPanel.setVisibility(View.VISIBLE);
				recommendationPanel.setBackgroundColor(getResources().getColor(
						R.color.background_now_tv));
			} else {
				recommendationPanel.setVisibility(View.GONE);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public boolean isKindB(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00f3', '\u0005'),
					String.class, char.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, "", '\u00a0', '\u00c1', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void requestStreamForCast() {
		try {
			SocialRequestManager requestManager = SocialRequestManager
					.getInstance();
			Method linkKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u00e5', '^', '\u0002'),
					String.class, char.class, char.class, char.class);
			Object linkKey;
			try {
				linkKey = linkKeyDecoder.invoke(null, "", '\u00a7', '\u00d5', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}

			requestManager.sendLink((String) linkKey, lookupKey, new StreamLoadCallback());
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void loadItemDetail(DetailItem recommendationItem) {
		if (recommendationItem.getCatalogueId() != null) {
			SocialRequestManager.getInstance().fetchFollowing(
					recommendationItem.getCatalogueId(),
					new ItemDetailCallback(new Handler()));
		}
	}

	public boolean isKindC(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", 'P', '\u0001'),
					String.class, char.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, new Object[] {});
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void showAvailableDevices(ItemDetailWrapper itemDetail, String itemType) {
		try {
			List<ItemDetailAvailableDevice> availableDevices;

			Method detailTypeDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u0003', '\u00c2', '\0'),
					String.class, char.class, char.class, char.class);
			Object detailType;
			try {
				detailType = detailTypeDecoder.invoke(null, "", '\u00af', '\u00aa', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (itemType.equalsIgnoreCase((String) detailType)) {
				availableDevices = itemDetail.getDetail()
						.getAvailableDevices();
			} else {
				Method seasonTypeDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00ae', '\u0002'),
						String.class, char.class, char.class);
				Object seasonType;
				try {
					seasonType = seasonTypeDecoder.invoke(null, "", 'G', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (itemType.equalsIgnoreCase((String) seasonType)) {
					availableDevices = itemDetail.getSeasons().get(0)
							.getAvailableDevices();
				} else {
					Method otherTypeDecoder = StringResolver.class.getMethod(
							StringDecoder.decode("", '6', '\u0005'),
							String.class, char.class, char.class);
					Object otherType;
					try {
						otherType = otherTypeDecoder.invoke(null, "", '\u0096', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (itemType.equalsIgnoreCase((String) otherType)) {
						availableDevices = itemDetail.getDetail()
								.getAvailableDevices();
					} else {
						availableDevices = null;
					}
				}
			}

			if (availableDevices != null && availableDevices.size() > 0
					&& RiverSession.getInstance().getCategories() != null) {

				List<HdDevice> devices = ImageUtils.createHDdevicesMap(
						RiverApplication.getInstance(),
						availableDevices,
						RiverSession.getInstance().getCategories());

				LayoutInflater inflater = LayoutInflater
						.from(RiverApplication.getInstance());
				for (final HdDevice device : devices) {
					final ImageView deviceResourceImg = (ImageView) inflater
							.inflate(R.layout.available_device_img,
									devicesContainer, false);
					String imageURL = ImageUtils.createURLforHDdevices(device
							.getDeviceId());

					Method logPrefixDecoder = StringResolver.class.getMethod(
							StringDecoder.decode("", 'q', '\u0005'),
							String.class, char.class, char.class, char.class);
					Object logPrefix;
					try {
						logPrefix = logPrefixDecoder.invoke(null, "", '^', '6', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Logger2.logInfo((String) logPrefix + imageURL);

					devicesContainer.addView(deviceResourceImg);

					SkyImageCache.loadImage(deviceResourceImg, imageURL,
							new Callback() {

								@Override
								public void onError() {
									deviceResourceImg.setImageDrawable(device.getFallbackDrawable());
								}

								@Override
								public void onSuccess() {

								}
							});
				}
				return;
			}

			if (!TextUtils.isEmpty(expiryDateText.getText())) {
				String expiryText = expiryDateText.getText().toString();
				Method suffixDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", 'j', '\u0005'),
						String.class, char.class, char.class, char.class);
				Object suffix;
				try {
					suffix = suffixDecoder.invoke(null, "", '\u000e', '+', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (expiryText.contains((String) suffix)) {
					expiryDateText.setText(expiryDateText.getText().subSequence(0,
							expiryDateText.getText().length() - 2));
				}
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void loadRecommendations(String referenceId) {
		try {
			if (!isPreview) {

				String parentId = null, groupId = null, assetId = null, catalogueId = null, reference_catalogueId = null, videoKind = null;
				if (!isKindE(item) && !isKindF(item)) {
					if (isKindA(item)) {
						if (isLive) {
							parentId = item.getParentId();
							groupId = null;
							assetId = item.getAssetId();
							referenceId = item.getCatalogueId();
						} else {
							parentId = referrer;
							groupId = contentId;
							assetId = item.getAssetId();
						}
						reference_catalogueId = item.getCatalogueId();
						catalogueId = referenceId;
					} else if (isKindB(item)) {
						if (isLive) {
							parentId = item.getParentId();
							groupId = null;
							assetId = item.getAssetId();
							catalogueId = item.getCatalogueId();
						} else {
							parentId = referrer;
							groupId = contentId;
							assetId = item.getAssetId();
							catalogueId = item.getCatalogueId();
						}
					} else if (isKindH(item)) {
						if (isLive) {
							parentId = item.getParentId();
							groupId = null;
							assetId = item.getAssetId();
							item.getCatalogueId();
						} else {
							parentId = referrer;
							groupId = contentId;
							assetId = item.getAssetId();
							item.getCatalogueId();
						}
						videoKind = item.getInfo().getKind();
						catalogueId = item.getCatalogueId();
					}
				} else if (isLive) {
					parentId = item.getParentId();
					groupId = null;
					assetId = item.getAssetId();
					catalogueId = item.getCatalogueId();
				} else {
					parentId = referrer;
					groupId = contentId;
					assetId = item.getAssetId();
					catalogueId = item.getCatalogueId();
				}

				LoginPreferences lp = new LoginPreferences(getActivity());

				String reccomenderLenght;
				if (RiverSession.getInstance().getConfigContent() != null) {
					ConfigContent configContent = RiverSession.getInstance().getConfigContent();
					Method widgetDecoder = StringResolver.class.getMethod(
							StringDecoder.decodeLong("", '+', '\u009a', '\u0002'),
							String.class, char.class, char.class);
					Object widget;
					try {
						widget = widgetDecoder.invoke(null, "", '}', '\u0004');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					reccomenderLenght = String.valueOf(configContent.getReccomenderLenght((String) widget));
				}
				else {
					Method lengthDecoder = StringResolver.class.getMethod(
							StringDecoder.decodeLong("", '\u00cf', 'O', '\0'),
							String.class, char.class, char.class);
					Object length;
					try {
						length = lengthDecoder.invoke(null, "", '\u00ff', '\u0005');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					reccomenderLenght = (String) length;
				}

				lp.sendRequest(parentId, groupId, assetId, catalogueId, reference_catalogueId, videoKind, reccomenderLenght,
						new RecommendationsCallback(new Handler()));

			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public boolean isKindD(final DetailItem detailItem) throws Throwable {
		String kind = detailItem.getInfo().getKind();
		Method kindDecoder = StringResolver.class.getMethod(
				StringDecoder.decode("", '\u0002', '\u0002'),
				String.class, char.class, char.class);
		Object kindValue;
		try {
			kindValue = kindDecoder.invoke(null, "", '\u008a', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return kind.equalsIgnoreCase((String) kindValue);
	}

	public void showPlaybackDialogOrCheck() {
		try {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences(
							Logger2.getPrefsName(),
							0);

			Method ratingKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u00c0', ';', '\u0003'),
					String.class, char.class, char.class, char.class);
			Object ratingKey;
			try {
				ratingKey = ratingKeyDecoder.invoke(null, new Object[] {});
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			int parentalRating = preferences
					.getInt((String) ratingKey,
							6);

			Method controlKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u00bd', '$', '\u0003'),
					String.class, char.class, char.class, char.class);
			Object controlKey;
			try {
				controlKey = controlKeyDecoder.invoke(null, "", 'W', '\u00f1', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			boolean parentalControlEnabled = preferences
					.getBoolean((String) controlKey,
							true);

			int maxRating = itemDetail.getDbItem().getShowRating();

			Method logPrefixDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00df', '\u0001'),
					String.class, char.class, char.class);
			Object logPrefix;
			try {
				logPrefix = logPrefixDecoder.invoke(null, "", 'f', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Method logSeparatorDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u009e', 'K', '\u0003'),
					String.class, char.class, char.class);
			Object logSeparator;
			try {
				logSeparator = logSeparatorDecoder.invoke(null, "", 'e', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.logInfo((String) logPrefix
					+ maxRating + (String) logSeparator + parentalRating);

			if (parentalControlEnabled && maxRating >= parentalRating) {
				Method pinLogDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", '\u0088', '\u00e6', '\u0003'),
						String.class, char.class, char.class);
				Object pinLog;
				try {
					pinLog = pinLogDecoder.invoke(null, "", '"', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Logger2.logDebug((String) pinLog);
				ParentalPinDialog dialog = new ParentalPinDialog();
				dialog.setTargetFragment(this, 1);
				FragmentManager fragmentManager = getFragmentManager();
				Method tagDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00a8', '\u0002'),
						String.class, char.class, char.class);
				Object tag;
				try {
					tag = tagDecoder.invoke(null, "", '\u00bb', '\u0002');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				dialog.show(fragmentManager, (String) tag);
			} else {
				checkCastAvailability();
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public boolean isKindE(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", 'K', 'v', '\u0003'),
					String.class, char.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, "", '\u00bf', '\u00ea', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void setGenreText(String text) {
		genreText.setText(text);
	}

	public void applyCategoryColor(CategoryInfo info) {
		categoryColor = info.getColorHex();
		progressColor = Color.parseColor(categoryColor);
		socialActionBar.setCategoryColor(getActivity(), categoryColor);
	}

	public boolean isKindF(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00d2', '\0'),
					String.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, "", '\u00fc', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public abstract void loadDetailContent();

	public void loadPoster(DetailItem item) {
		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			String posterId = item.getPosterId();
			Method posterTypeDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", 'i', '\u0013', '\u0002'),
					String.class, char.class, char.class);
			Object posterType;
			try {
				posterType = posterTypeDecoder.invoke(null, "", '\u007f', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			imageLoader.displayImage(
							ImageUtils.createURLfromResource(
									posterId,
									(String) posterType),
							poster,
							new ImageLoadingListener() {

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									posterProgressContainer
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason error) {

								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									posterProgressContainer
											.setBackgroundResource(R.drawable.progress_image_dialog);

									AnimationDrawable loaderAnim = (AnimationDrawable) posterProgressContainer
											.getBackground();
									loaderAnim.start();

								}

							});
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void initViews() {
		findViews();
	}

	public boolean isKindG(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00d4', '\u0004'),
					String.class, char.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, "", '\u0012', '!', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void loadPlaybackStream() throws IllegalAccessException, NoSuchMethodException {
		try {
			SocialRequestManager requestManager = SocialRequestManager.getInstance();
			String catalogueId = itemDetail.getContentCatalogueID();
			String planValue;
			if (Logger2.getModeFlag() == 2) {
				Method planDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u009c', '\u0005'),
						String.class, char.class, char.class, char.class);
				Object decodedPlan;
				try {
					decodedPlan = planDecoder.invoke(null, "", '8', '~', '\u0002');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				planValue = (String) decodedPlan;
			} else {
				Method planDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\n', '\0'),
						String.class, char.class, char.class);
				Object decodedPlan;
				try {
					decodedPlan = planDecoder.invoke(null, "", 'r', '\u0005');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				planValue = (String) decodedPlan;
			}

			requestManager.fetchRelated(catalogueId, planValue,
					new StreamLoadFallbackCallback());
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public void reloadRecommendationsIfNeeded() {
		if (!isPreview) {
			loadRecommendations(null);
		}
	}

	public void setCounterText(int position, int total) {
		try {
			SkyFontTextView counterView = this.numerationText;
			Method separatorDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u0090', '\u0005'),
					String.class, char.class, char.class);
			Object separator;
			try {
				separator = separatorDecoder.invoke(null, "", '\f', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			counterView.setText(position + (String) separator + total);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public boolean isKindH(DetailItem item) {
		try {
			String kind = item.getInfo().getKind();
			Method kindDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '[', '\u0004'),
					String.class, char.class, char.class, char.class);
			Object kindValue;
			try {
				kindValue = kindDecoder.invoke(null, "", '\u00d8', 't', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			return kind.equalsIgnoreCase((String) kindValue);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	public class StreamLoadFallbackCallback extends ApiCallback {

		@Override
		public void onCode32(final int responseCode) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getStringResource(responseCode));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							Method tagDecoder = StringResolver.class.getMethod(
									StringDecoder.decode("", ')', '\0'),
									String.class, char.class, char.class);
							Object tag;
							try {
								tag = tagDecoder.invoke(null, "", '\u00a7', '\u0005');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							dialog.show(fragmentManager, (String) tag);
						} catch (Throwable throwable) {
							throw sneakyThrow(throwable);
						}
					}
				});
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ErrorDialogFragment2 dialog = ErrorDialogFragment2.newInstanceWithMessage(Logger2.getStringResource(5));
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							Method tagDecoder = StringResolver.class.getMethod(
									StringDecoder.decodeLong("", '\u0090', '%', '\u0001'),
									String.class, char.class, char.class);
							Object tag;
							try {
								tag = tagDecoder.invoke(null, "", '\u00e5', '\u0005');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							dialog.show(fragmentManager, (String) tag);
						} catch (Throwable error) {
							throw sneakyThrow(error);
						}
					}
				});
			}
		}

		@Override
		public void onStreamContent4Result(StreamContent4 mediaInfo) throws IllegalAccessException, NoSuchMethodException {
			try {
				super.onStreamContent4Result(mediaInfo);

				/** google cast **/
				String catalogueId = itemDetail.getContentCatalogueID();
				String url = mediaInfo == null ? "" : mediaInfo.getUrl();
				String posterId = itemDetail.getDbItem().getPosterId();
				Method firstPosterDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", '\u008b', '\u00f5', '\u0003'),
						String.class, char.class, char.class);
				Object firstPosterType;
				try {
					firstPosterType = firstPosterDecoder.invoke(null, "", '\u00c6', '\0');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String firstPosterUrl = ImageUtils.createURLfromResource(posterId, (String) firstPosterType);
				String secondPosterId = itemDetail.getDbItem().getPosterId();
				Method secondPosterDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", 'F', '\u0004'),
						String.class, char.class, char.class, char.class);
				Object secondPosterType;
				try {
					secondPosterType = secondPosterDecoder.invoke(null, "", '\r', '\u007f', '\u0002');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String secondPosterUrl = ImageUtils.createURLfromResource(secondPosterId, (String) secondPosterType);
				String title = itemDetail.getTitle();
				String shortDescription = itemDetail.getShortDescription();
				long duration = itemDetail.getDuration();
				String groupId = itemDetail.getDbItem().getGroupId();
				String parentalRating = "" + itemDetail.getParentalRating();
				String provider = itemDetail.getProvider();
				Method providerDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00cd', '\u0003'),
						String.class, char.class, char.class);
				Object providerType;
				try {
					providerType = providerDecoder.invoke(null, "", 'u', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String providerUrl = ImageUtils.createURLfromResource(provider, (String) providerType);
				String backgroundId = mediaInfo.getImg_fullScreenChromecast();
				Method backgroundDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00d2', '\u0002'),
						String.class, char.class, char.class, char.class);
				Object backgroundType;
				try {
					backgroundType = backgroundDecoder.invoke(null, "", '\u0081', '\u00b2', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				String backgroundUrl = ImageUtils.createURLfromResource(backgroundId, (String) backgroundType);

				final GoogleCastMedia media = new GoogleCastMedia(
						catalogueId,
						url,
						firstPosterUrl,
						secondPosterUrl,
						title,
						shortDescription,
						null,
						duration,
						false,
						false,
						0,
						groupId,
						parentalRating,
						providerUrl,
						backgroundUrl,
						true);

				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							CastManager.loadMedia(media, true);
						}
					});
				}

				/** google cast **/
			} catch (Throwable throwable) {
				throw sneakyThrow(throwable);
			}
		}
	}

	public void onDetailReceived(ItemDetailWrapper itemDetail) {
		if (isAdded() && !isDetached()) {
			this.itemDetail = itemDetail;
			this.itemDetail.setDbItem(item);

			showAvailableDevices(itemDetail, item.getInfo().getKind());
		}
	}

	public void checkLoginAndShowDialog() throws IllegalAccessException,
			NoSuchMethodException {
		try {
			if (!RiverSession.getInstance().isSynced()) {
				RegistrationDialogFragment dialog = RegistrationDialogFragment
						.newInstance();
				dialog.setTargetFragment(this, 2);
				FragmentManager fragmentManager = getFragmentManager();
				Method tagDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", 'U', '\u00f7', '\0'),
						String.class, char.class, char.class);
				Object tag;
				try {
					tag = tagDecoder.invoke(null, "", 'F', '\u0003');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				dialog.show(fragmentManager, (String) tag);
			} else {
				showPlaybackDialogOrCheck();
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public boolean isScrolledToTop() {
		return scrollView.getScrollY() == 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		socialActionBar = new SocialActionBarUIController(getActivity(),
				rootView.findViewById(R.id.social_action_bar),
				item.getCatalogueId(), FavoriteUtils
						.getFavouriteType(item),
				categoryColor, item.getSocialTitle());
		boolean isSocialEnabled = RiverSession.getInstance().isSynced();
		socialActionBar.setSocialActionBarEnabled(isSocialEnabled);
		socialActionBar.setOnSocialActionBarEvents(this);
		socialActionBar.setActionBarType(SocialActionBarUIController.Type.HORIZONTAL_TOGGLE_RIGHT);

		setupSocialActionBar();

		if (RiverSession.getInstance().isSynced()) {
			updateSocialState();
		}

		if (isKindE(item) || isKindH(item) || isKindA(item)) {
			setTitleText(item.getSocialTitle());
		}

		if (isKindA(item) || isKindF(item) || isKindB(item) || isKindG(item) || isKindC(item)) {
			socialActionBar.setFavoriteOperationEnabled(getActivity(), false);
		}

		if (showPanel) {
			setGenreText(sourceName);
			setCounterText(listPosition, sourcePosition);
		} else {
			genreText.setVisibility(View.GONE);
			numerationText.setVisibility(View.GONE);
		}

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshLanding();
			}

		});

		/** Google Cast **/
		if (Logger2.isCastEnabled()) {

			CastButtonFactory.setUpMediaRouteButton(
					RiverApplication.getInstance(), mediaRouteButton);
			castContext = CastContext.getSharedInstance(RiverApplication
					.getInstance());
			castState = castContext.getCastState();

			setMediaRouteVisible(CastRouteManager.visibilityFlag.get());
			routeListener = new CastRouteManager.MediaRouteButtonStateListener() {

				@Override
				public void changeControllerVisibility(boolean isVisible) throws IllegalAccessException, NoSuchMethodException {
					if (getActivity() instanceof RiverLandingActivity) {
						((RiverLandingActivity) getActivity()).setControllerVisible(isVisible);
					}
				}

				@Override
				public void changeVisibility(boolean isVisible) throws IllegalAccessException, NoSuchMethodException {
					try {
						setMediaRouteVisible(isVisible);
						Method logPrefixDecoder = StringResolver.class.getMethod(
								StringDecoder.decode("", '\u000e', '\u0003'),
								String.class, char.class, char.class);
						Object logPrefix;
						try {
							logPrefix = logPrefixDecoder.invoke(null, "", '\u00c8', '\0');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						Logger2.logDebug((String) logPrefix + isVisible);
					} catch (Throwable throwable) {
						throw sneakyThrow(throwable);
					}
				}

				@Override
				public void onRouteVolumeChanged() throws IllegalAccessException, NoSuchMethodException {
					try {
						Method logDecoder = StringResolver.class.getMethod(
								StringDecoder.decode("", '\u00c1', '\0'),
								String.class, char.class, char.class, char.class);
						Object logMessage;
						try {
							logMessage = logDecoder.invoke(null, "", 'f', '\u001e', '\u0003');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						Logger2.logDebug((String) logMessage);
					} catch (Throwable throwable) {
						throw sneakyThrow(throwable);
					}
				}

			};
			CastRouteManager.addListener(routeListener);

		}
		/** End Google Cast **/

		scrollToggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (scrollOnToggle) {

							if (isChecked) {
								isAutoScrolling = true;
								int scrollTo = RiverSession.getInstance()
										.getPageNumber();

								scrollView.smoothScrollTo(0, scrollTo);

							} else {
								scrollView.smoothScrollTo(0, 0);
							}
						}

						scrollOnToggle = true;
					}
				});

		scrollView.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {

					@Override
					public void onScrollChanged() {

						int scrollY = scrollView.getScrollY();

						int max = scrollView.getChildAt(0).getMeasuredHeight();

						if (scrollY == 0) {
							scrollOnToggle = true;
							scrollToggle.setChecked(false);
						} else if (!isAutoScrolling && scrollY == max - RiverSession.getInstance()
								.getPageNumber()) {
							scrollOnToggle = true;
							scrollToggle.setChecked(true);
						}

						isAutoScrolling = false;
					}
				});

		if (isPreview) {
			recommendationPanel.setVisibility(View.GONE);
		}

		profileReceiver = new ProfileBroadcast() {

			@Override
			public void onProfileSwitched() throws IllegalAccessException, NoSuchMethodException {
				setupSocialActionBar();

				super.onProfileSwitched();
			}

			@Override
			public void onProfileLoaded() throws IllegalAccessException, NoSuchMethodException {
				setupSocialActionBar();

				super.onProfileLoaded();
			}

			@Override
			public void onSyncChanged(boolean isSynced) throws IllegalAccessException, NoSuchMethodException {
				updateSocialState();

				super.onSyncChanged(isSynced);
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					Method guardMethod = ContextGuard.class.getMethod(
							StringDecoder.decode("", '\u00c6', '\u0002'), Context.class);
					try {
						guardMethod.invoke(null, context);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					Method checkMethod = ContextCheck.class.getMethod(
							StringDecoder.decode("", '\u00a8', '\u0002'), Context.class);
					try {
						checkMethod.invoke(null, context);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					ContextInspector.inspect(context);
					super.onReceive(context, intent);
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

		};

		maxDevices = getResources().getInteger(R.integer.max_device_number_detail_row);

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
			onSocialActionBarFacebookLikeRequest(item.getCatalogueId());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Method itemKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u00fc', 'L', '\u0001'),
					String.class, char.class, char.class);
			Object itemKey;
			try {
				itemKey = itemKeyDecoder.invoke(null, "", '\u008c', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			item = (DetailItem) getArguments().get((String) itemKey);

			Method sourceNameKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00d4', '\0'),
					String.class, char.class, char.class);
			Object sourceNameKey;
			try {
				sourceNameKey = sourceNameKeyDecoder.invoke(null, "", '\u00e2', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			sourceName = getArguments().getString((String) sourceNameKey);

			Method listPositionKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", ' ', '\u008e', '\u0003'),
					String.class, char.class, char.class);
			Object listPositionKey;
			try {
				listPositionKey = listPositionKeyDecoder.invoke(null, "", ']', '\u0005');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			listPosition = getArguments().getInt((String) listPositionKey);

			Method sourcePositionKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u001b', '\u0001'),
					String.class, char.class, char.class);
			Object sourcePositionKey;
			try {
				sourcePositionKey = sourcePositionKeyDecoder.invoke(null, "", 'm', '\u0005');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			sourcePosition = getArguments().getInt((String) sourcePositionKey);

			Method showPanelKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", 'M', '\u0004'),
					String.class, char.class, char.class);
			Object showPanelKey;
			try {
				showPanelKey = showPanelKeyDecoder.invoke(null, "", '\u000f', '\u0005');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			showPanel = getArguments().getBoolean((String) showPanelKey);

			Method previewKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u00ed', '\u00a9', '\u0003'),
					String.class, char.class, char.class);
			Object previewKey;
			try {
				previewKey = previewKeyDecoder.invoke(null, "", '@', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			isPreview = getArguments().getBoolean((String) previewKey);

			Method referrerKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", 'M', '\u0005'),
					String.class, char.class, char.class);
			Object referrerKey;
			try {
				referrerKey = referrerKeyDecoder.invoke(null, "", 'y', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			referrer = getArguments().getString((String) referrerKey);

			Method contentIdKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '\u00b3', 'T', '\u0001'),
					String.class, char.class, char.class);
			Object contentIdKey;
			try {
				contentIdKey = contentIdKeyDecoder.invoke(null, "", '\u0019', '\u0004');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			contentId = getArguments().getString((String) contentIdKey);

			Method liveKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", 'C', '\u0005'),
					String.class, char.class, char.class, char.class);
			Object liveKey;
			try {
				liveKey = liveKeyDecoder.invoke(null, "", '\u00db', '8', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			isLive = getArguments().getBoolean((String) liveKey,
					false);

			Method mediaIndexKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '4', 't', '\u0002'),
					String.class, char.class, char.class);
			Object mediaIndexKey;
			try {
				mediaIndexKey = mediaIndexKeyDecoder.invoke(null, "", '\u00a4', '\u0004');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			mediaIndex = getArguments().getInt((String) mediaIndexKey,
					VALUE_ONE);

			Method categoryColorKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", ';', '\u0003'),
					String.class, char.class, char.class);
			Object categoryColorKey;
			try {
				categoryColorKey = categoryColorKeyDecoder.invoke(null, "", 'v', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			categoryColor = getArguments().getString((String) categoryColorKey);

			Method sourceTitleKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '2', '\u0001'),
					String.class, char.class, char.class);
			Object sourceTitleKey;
			try {
				sourceTitleKey = sourceTitleKeyDecoder.invoke(null, "", 'B', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			sourceTitle = getArguments().getString((String) sourceTitleKey);

			Method recommendationSourceKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u001f', '\u0002'),
					String.class, char.class, char.class);
			Object recommendationSourceKey;
			try {
				recommendationSourceKey = recommendationSourceKeyDecoder.invoke(null, "", '\u008b', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			recommendationSource = getArguments().getString((String) recommendationSourceKey);

			super.onCreate(savedInstanceState);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onSocialActionBarFacebookLikeRequest(String videoId) {
		try {
			boolean isFacebookLoginEnabled = Boolean.parseBoolean(RiverSession.getInstance().getSocialGatewayBackup().getLogged());

			if (isFacebookLoginEnabled) {
				SGSocialOperation operation = SocialGatewayUtils.retrieveSGLikeOperation(RiverSession.getInstance().getSocialGatewayBackup());
				ApiCallback callback = new ApiCallback() {
					@Override
					public void onSocialNetworkLikeOperationComplete(SGLikeOperationResponse response) {
						try {
							String esito = response.getEsito();
							Method resultDecoder = StringResolver.class.getMethod(
									StringDecoder.decode("", '!', '\u0005'),
									String.class, char.class, char.class);
							Object expectedResult;
							try {
								expectedResult = resultDecoder.invoke(null, "", '\u00ee', '\u0004');
							} catch (InvocationTargetException e) {
								throw e.getCause();
							}
							if (esito.equals((String) expectedResult)) {
								SuccessDialog dialog = new SuccessDialog();
								FragmentManager childFragmentManager = getChildFragmentManager();
								Method tagDecoder = StringResolver.class.getMethod(
										StringDecoder.decode("", '\u0093', '\u0005'),
										String.class, char.class, char.class);
								Object tag;
								try {
									tag = tagDecoder.invoke(null, "", '\u00a3', '\u0005');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								dialog.show(childFragmentManager, (String) tag);
							}
						} catch (Throwable throwable) {
							throw sneakyThrow(throwable);
						}
					}
				};
				SocialRequestManager.getInstance().runOperation(operation,
						videoId, callback);
			} else {
				SocialLoginWarningDialogFragment warningDialog = SocialLoginWarningDialogFragment.newInstance();
				FragmentManager childFragmentManager = getChildFragmentManager();
				Method tagDecoder = StringResolver.class.getMethod(
						StringDecoder.decodeLong("", '\u00b1', '\u0017', '\u0003'),
						String.class, char.class, char.class);
				Object tag;
				try {
					tag = tagDecoder.invoke(null, "", 'n', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				warningDialog.show(childFragmentManager, (String) tag);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onSocialActionBarFacebookLikeResponse() {
	}

	@Override
	public void onSocialActionBarFacebookShareRequest(String videoId) {
		SGSocial s = RiverSession.getInstance().getSocialGatewayBackup();
		SocialLoginDialog dialog = SocialLoginDialog.newInstance(s,
				3, videoId);
		dialog.setTargetFragment(this, 14);
		dialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	@Override
	public void onSocialActionBarFavoriteRequest(boolean isSelected,
			final String videoId, final String itemType) {
		try {
			if (isSelected) {

				Method addLogDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u00a4', '\u0003'),
						String.class, char.class, char.class, char.class);
				Object addLog;
				try {
					addLog = addLogDecoder.invoke(null, "", 'T', '\u00e6', '\0');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Logger2.logDebug((String) addLog);

				Method videoLabelDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", 'X', '\u0005'),
						String.class, char.class, char.class);
				Object videoLabel;
				try {
					videoLabel = videoLabelDecoder.invoke(null, "", '\u00c1', '\u0004');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Method typeLabelDecoder = StringResolver.class.getMethod(
						StringDecoder.decode("", '\u009b', '\u0004'),
						String.class, char.class, char.class, char.class);
				Object typeLabel;
				try {
					typeLabel = typeLabelDecoder.invoke(null, "", '\u00a2', 'D', '\u0001');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Logger2.logDebug((String) videoLabel + videoId +
						(String) typeLabel + itemType);

				SocialRequestManager.getInstance().addFavorite(videoId, itemType, new ApiCallback(new Handler()) {

					@Override
					public void getPreferredList(PreferredList p) {
						try {
							if (p.getContent() != null && p.getContent().getError() != null) {
								Intent i = new Intent();
								Method actionDecoder = StringResolver.class.getMethod(
										StringDecoder.decodeLong("", '\'', '\u001a', '\u0001'),
										String.class, char.class, char.class);
								Object action;
								try {
									action = actionDecoder.invoke(null, "", '\u00a6', '\u0002');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								i.setAction((String) action);
								it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
								error.setCode(p.getContent().getError().getCode());
								Method extraKeyDecoder = StringResolver.class.getMethod(
										StringDecoder.decode("", '\u00d9', '\u0001'),
										String.class, char.class, char.class);
								Object extraKey;
								try {
									extraKey = extraKeyDecoder.invoke(null, "", '\u00ad', '\u0003');
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								i.putExtra((String) extraKey, error);
								LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);

								socialActionBar.setFavorite(false);
							}
							else {
								FavoriteUtils.updateFavoriteAfterAddOperation(getActivity(),
										p, videoId);
							}
							super.getPreferredList(p);
						} catch (Throwable throwable) {
							throw sneakyThrow(throwable);
						}
					}

					@Override
					public void getPreferredListFailed(int errorCode)
							throws IllegalAccessException, NoSuchMethodException {
						super.getPreferredListFailed(errorCode);
					}

					@Override
					public void getPreferredListFailed(Throwable throwable)
							throws NoSuchMethodException {
						super.getPreferredListFailed(throwable);
					}

				});

			} else {
				SocialRequestManager.getInstance().removeFavorite(videoId,
						new ApiCallback(new Handler()) {

							@Override
							public void getPreferredList(PreferredList p) {
								FavoriteUtils.updateFavoriteAfterRemoveOperation(
										getActivity(), p, videoId);
								super.getPreferredList(p);
							}

							@Override
							public void getPreferredListFailed(int errorCode)
									throws IllegalAccessException,
									NoSuchMethodException {
								super.getPreferredListFailed(errorCode);
							}

							@Override
							public void getPreferredListFailed(Throwable throwable)
									throws NoSuchMethodException {
								super.getPreferredListFailed(throwable);
							}
						});
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onSocialActionBarGooglePlusShare(String videoId) {
		SGSocial s = RiverSession.getInstance().getSocialGatewayMain();
		SocialLoginDialog dialog = SocialLoginDialog.newInstance(s,
				3, videoId);
		dialog.setTargetFragment(this, 17);
		dialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	@Override
	public void onSocialActionBarLoginRequired() throws IllegalAccessException, NoSuchMethodException {
		try {
			Method loginActionDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00ce', '\u0001'),
					String.class, char.class, char.class);
			Object decodedAction;
			try {
				decodedAction = loginActionDecoder.invoke(null, "", '\u000e', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			String loginAction = (String) decodedAction;
			Intent loginIntent = new Intent(loginAction);
			Method extraKeyDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00c2', '\u0002'),
					String.class, char.class, char.class, char.class);
			Object extraKey;
			try {
				extraKey = extraKeyDecoder.invoke(null, "", '\u00d1', ' ', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			loginIntent.putExtra((String) extraKey, true);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					loginIntent);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onSocialActionBarShareRequest() {
	}

	@Override
	public void onSocialActionBarTwitterShare(String videoId) throws IllegalAccessException, NoSuchMethodException {
		try {
			Method logDecoder = StringResolver.class.getMethod(
					StringDecoder.decodeLong("", '*', '\u00b7', '\u0001'),
					String.class, char.class, char.class);
			Object logMessage;
			try {
				logMessage = logDecoder.invoke(null, "", '\u00c4', '\u0005');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.logInfo((String) logMessage);

			SGSocial twitterSocialInfo = RiverSession.getInstance()
					.getSocialGatewayExtra();
			SocialLoginDialog dialog = SocialLoginDialog.newInstance(
					twitterSocialInfo, 3, videoId);
			dialog.setTargetFragment(this, 16);
			dialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onStart() {
		try {
			socialActionBar.setFavorite(RiverSession.getInstance()
					.hasContentItem(item.getCatalogueId()));

			IntentFilter filter = new IntentFilter();
			Method firstActionDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00cc', '\u0001'),
					String.class, char.class, char.class, char.class);
			Object firstAction;
			try {
				firstAction = firstActionDecoder.invoke(null, "", '^', 'u', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction((String) firstAction);
			Method secondActionDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", '\u00af', '\0'),
					String.class, char.class, char.class, char.class);
			Object secondAction;
			try {
				secondAction = secondActionDecoder.invoke(null, "", '\r', '\u00d0', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction((String) secondAction);
			Method thirdActionDecoder = StringResolver.class.getMethod(
					StringDecoder.decode("", 'c', '\u0005'),
					String.class, char.class, char.class, char.class);
			Object thirdAction;
			try {
				thirdAction = thirdActionDecoder.invoke(null, "", '\u00a1', '\u00e3', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction((String) thirdAction);

			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
					profileReceiver, filter);

			super.onStart();
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				profileReceiver);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		CastRouteManager.removeListener(routeListener);
		super.onDestroyView();
	}

	public void onDetailLoadFailed() {
		posterProgressContainer.setVisibility(View.GONE);
	}

	@Override
	public boolean isSelected() {
		return isVisible();
	}

	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
