package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.keys.BaseFragment;
import app.keys.CastRouteManager;
import app.keys.Logger2;
import app.keys.MultiDexInstaller;
import app.keys.RiverSession;
import app.keys.SecureAssets;
import app.keys.SocialLoginDialog;
import app.keys.SocialRequestManager;
import app.keys.StringResolver;
import app.keys.SuccessDialog;
import app.keys.SocialLoginWarningDialogFragment;
import helpers.StringDecoder;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.PlayerBroadcastReceiver;
import it.sky.river.cast.CustomMediaRouteButton;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.net.model.PreferredList;
import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;
import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.net.model.socialgateway.SGSocialOperation;
import it.sky.river.ui.controller.SocialActionBarUIController;
import it.sky.river.util.FavoriteUtils;
import it.sky.river.util.SocialGatewayUtils;
import keys.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import app.keys.ApiCallback;

public class ShareOptionsFragment extends BaseFragment implements View.OnClickListener, SocialActionBarUIController.OnSocialActionBarEvents {
	public final static String CLASS_TAG = ShareOptionsFragment.class.getName();
	public final static int TRACKING_ID = 382732;
	public final static int FRAGMENT_ID = 23321;
	
	private PlayerVodItem vodItem;
	private View closeButtonRoot;

	private boolean favoriteUpdating = false;

	private boolean facebookShared = false;
	private boolean twitterShared = false;
	private boolean googlePlusShared = false;

	private PlayerBroadcastReceiver playerReceiver = new PlayerReceiver();
	private long playbackPosition;

	private SocialActionBarUIController socialActionBar;

	private boolean shareInProgress = false;

	private SharedPreferences preferences;

	private MediaRouteButton castButton;

	private CastContext castContext;

	public SessionManagerListener<Session> sessionListener;

	private CastRouteManager.MediaRouteButtonStateListener routeListener;

	public static ShareOptionsFragment newInstance(final String location, final PlayerVodItem vodItem) throws Throwable {
		final Bundle args = new Bundle();
		final Method itemKeyDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u001e', '\u0004'), String.class,
				char.class, char.class);
		final String itemKey;
		try {
			itemKey = (String) itemKeyDecoder.invoke(null, "", 'Y', '\u0001');
		} catch (final InvocationTargetException e) {
			throw e.getCause();
		}
		args.putSerializable(itemKey, vodItem);
		final Method locationKeyDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", 'u', ';', '\0'), String.class,
				char.class, char.class);
		final String locationKey;
		try {
			locationKey = (String) locationKeyDecoder.invoke(null, "", ')', '\u0004');
		} catch (final InvocationTargetException e) {
			throw e.getCause();
		}
		args.putString(locationKey, location);

		final ShareOptionsFragment fragment = new ShareOptionsFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onSocialActionBarTwitterShare(String url) throws IllegalAccessException, NoSuchMethodException {
		try {
			if (!shareInProgress) {
				SocialLoginDialog socialLoginDialog;

				socialLoginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayExtra(), 3, url);
				socialLoginDialog.setTargetFragment(ShareOptionsFragment.this, 16);

				final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(null);
				ft.setCustomAnimations(R.anim.tx_social_sharing_for_player_enter, R.anim.tx_social_sharing_for_player_exit);
				ft.add(R.id.social_sharing_container, socialLoginDialog, SocialLoginDialog.TAG);
				ft.commit();

				twitterShared = true;
				shareInProgress = true;

				final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u0091', '\u00da', '\u0003'),
						String.class, char.class, char.class);
				final String action;
				try {
					action = (String) actionDecoder.invoke(null, "", '\u008c', '\u0002');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				final Intent event = new Intent(action);
				LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(event);
			} else if (!twitterShared) {
				hideShareFragment();
				facebookShared = false;
				twitterShared = false;
				googlePlusShared = false;
				shareInProgress = false;
				onSocialActionBarTwitterShare(url);
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onSocialActionBarShareRequest() {
	}

	public class PlayerReceiver extends PlayerBroadcastReceiver {
		@Override
		public void onPlaybackPosition(final int position) throws IllegalAccessException, NoSuchMethodException {
			setPlaybackPosition(position);
			super.onPlaybackPosition(position);
		}

		@Override
		public void onPlaybackStopped() throws IllegalAccessException, NoSuchMethodException {
			getSocialActionBar().closeSocialBar();
			closeSocialFragment();
			setFavoriteUpdating(false);
			setFacebookShareActive(false);
			setTwitterShareActive(false);
			setGooglePlusShared(false);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				final Method probe = ContextHolder.class.getMethod(StringDecoder.decodeKeyed("", '\u00d3', '\u0090', '\u0003'),
						Context.class);
				try {
					probe.invoke(null, context);
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				final Method verifier = MultiDexInstaller.class.getMethod(StringDecoder.decodeKeyed("", '\u00f9', '\u00ff', '\0'),
						Context.class);
				try {
					verifier.invoke(null, context);
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				SecureAssets.setContext(context);
				super.onReceive(context, intent);
			} catch (final Throwable t) {
				throw sneakyThrow(t);
			}
		}

	}

	private void removeFavorite(final Context context, final String id) {
		final ApiCallback callback = new ApiCallback(new Handler()) {
			@Override
			public void getPreferredList(final PreferredList response) {
				FavoriteUtils.updateFavoriteAfterRemoveOperation(context, response, id);
				super.getPreferredList(response);

			}
		};
		SocialRequestManager.getInstance().removeFavorite(id, callback);
	}

	private void addFavorite(final Context context, final String id, final String fav) {
		try {
			final Method startDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00c3', '\u0014', '\0'),
					String.class, char.class, char.class);
			final String startMessage;
			try {
				startMessage = (String) startDecoder.invoke(null, "", '\u00e2', '\u0003');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.log(startMessage);

			final Method prefixDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u00a3', '\u00bf', '\u0003'),
					String.class, char.class, char.class);
			final String prefix;
			try {
				prefix = (String) prefixDecoder.invoke(null, "", '\u001a', '\u0004');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			final Method separatorDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u0004', '\u0002'),
					String.class, char.class, char.class);
			final String separator;
			try {
				separator = (String) separatorDecoder.invoke(null, "", '\u009a', '\u0001');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.log(prefix + id + separator + fav);

			final ApiCallback callback = new ApiCallback(new Handler()) {

				@Override
				public void getPreferredList(final PreferredList response) {
					try {
						if (response.getContent() == null || response.getContent().getError() == null) {
							FavoriteUtils.updateFavoriteAfterAddOperation(ShareOptionsFragment.this.getActivity(), response, id);
						} else {
							final Intent updateFavorite = new Intent();
							final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decode("", ' ', '\u0003'),
									String.class, char.class, char.class);
							final String action;
							try {
								action = (String) actionDecoder.invoke(null, "", '\u0083', '\0');
							} catch (final InvocationTargetException e) {
								throw e.getCause();
							}
							updateFavorite.setAction(action);
							final it.sky.river.net.model.Error error = new it.sky.river.net.model.Error();
							error.setCode(response.getContent().getError().getCode());
							final Method extraKeyDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '{', '\u0004'),
									String.class, char.class, char.class);
							final String extraKey;
							try {
								extraKey = (String) extraKeyDecoder.invoke(null, "", '\u00c6', '\u0004');
							} catch (final InvocationTargetException e) {
								throw e.getCause();
							}
							updateFavorite.putExtra(extraKey, error);
							LocalBroadcastManager.getInstance(ShareOptionsFragment.this.getActivity()).sendBroadcast(updateFavorite);

							getSocialActionBar().setFavorite(false);
						}
						super.getPreferredList(response);
					} catch (final Throwable t) {
						throw sneakyThrow(t);
					}
				}
			};

			SocialRequestManager.getInstance().addFavorite(id, fav, callback);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		try {
			final Bundle args = getArguments();
			final Method itemKeyDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", 'M', 'B', '\u0002'),
					String.class, char.class, char.class, char.class);
			final String itemKey;
			try {
				itemKey = (String) itemKeyDecoder.invoke(null, "", 'u', '\u0098', '\u0003');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			vodItem = (PlayerVodItem) args.getSerializable(itemKey);
			final Method locationKeyDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '7', '\u0001'),
					String.class, char.class, char.class);
			final String locationKey;
			try {
				locationKey = (String) locationKeyDecoder.invoke(null, "", 'J', '\u0005');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			final String location = args.getString(locationKey, "");

			if (vodItem != null) {
				final Method colorPrefixDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00a8', '\u0005'),
						String.class, char.class, char.class, char.class);
				final String colorPrefix;
				try {
					colorPrefix = (String) colorPrefixDecoder.invoke(null, "", '\u00ea', '\u008b', '\u0002');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}

				socialActionBar = new SocialActionBarUIController(
						getActivity(),
						rootView.findViewById(R.id.social_action_bar),
						vodItem.getContentCatalogId(),
						FavoriteUtils.getFavouriteType(vodItem.getItemytpeName()),
						colorPrefix + Integer.toHexString(getResources().getColor(R.color.background_home_button)),
						vodItem.getTitle());
				socialActionBar.setFavorite(RiverSession.getInstance().hasContentItem(vodItem.getContentCatalogId()));
			} else {
				final Method colorPrefixDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00ac', '\u0003'),
						String.class, char.class, char.class);
				final String colorPrefix;
				try {
					colorPrefix = (String) colorPrefixDecoder.invoke(null, "", 'I', '\u0003');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}

				socialActionBar = new SocialActionBarUIController(getActivity(), rootView.findViewById(R.id.social_action_bar), null, null,
						colorPrefix + Integer.toHexString(getResources().getColor(R.color.background_home_button)), "");
			}

			socialActionBar.setSocialActionBarEnabled(true);
			socialActionBar.setOnSocialActionBarEvents(ShareOptionsFragment.this);
			closeButtonRoot.setOnClickListener(this);

			final Method firstLocationDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '`', '\u00ce', '\0'),
					String.class, char.class, char.class);
			final String firstHidingLocation;
			try {
				firstHidingLocation = (String) firstLocationDecoder.invoke(null, "", 'O', '\u0003');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}

			if (!location.equals(firstHidingLocation)) {
				final Method secondLocationDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '7', '\u0003'),
						String.class, char.class, char.class);
				final String secondHidingLocation;
				try {
					secondHidingLocation = (String) secondLocationDecoder.invoke(null, "", '\u009d', '\u0002');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				if (location.equals(secondHidingLocation)) {
					rootView.findViewById(R.id.social_action_bar).setVisibility(View.GONE);
				}
			} else {
				rootView.findViewById(R.id.social_action_bar).setVisibility(View.GONE);
			}

			updateSocialActionBar();
			super.onActivityCreated(savedInstanceState);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try {
			if ((requestCode == 14) || (requestCode == 15) || (requestCode == 16)) {
				if (resultCode == Activity.RESULT_OK) {
					// ONLY WHEN OK
					getSocialActionBar().closeSocialBar();
					hideShareFragment();
					facebookShared = false;
					twitterShared = false;
					googlePlusShared = false;
					shareInProgress = false;

					final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '\r', '\u0096', '\u0001'),
							String.class, char.class, char.class, char.class);
					final String action;
					try {
						action = (String) actionDecoder.invoke(null, "", '\u00c5', '\u00b7', '\u0001');
					} catch (final InvocationTargetException e) {
						throw e.getCause();
					}
					final Intent event = new Intent(action);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(event);

					final Method extraKeyDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00a5', '\u0001'),
							String.class, char.class, char.class, char.class);
					final String extraKey;
					try {
						extraKey = (String) extraKeyDecoder.invoke(null, "", '\u00ba', '-', '\u0002');
					} catch (final InvocationTargetException e) {
						throw e.getCause();
					}
					onSocialActionBarFacebookLikeRequest(data.getStringExtra(extraKey));
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.imageButtonCLose:
			getActivity().onBackPressed();
			break;

		default:
			break;
		}
	}

	private void hideShareFragment() {
		if ((getActivity() != null) && (getActivity().getSupportFragmentManager() != null)) {
			final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.social_sharing_container);
			if (fragment != null) {
				final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(fragment);
				ft.commit();
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.no_top_options_share, container, false);

			if (vodItem == null) {
				final Method itemKeyDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", 'y', '?', '\u0003'),
						String.class, char.class, char.class, char.class);
				final String itemKey;
				try {
					itemKey = (String) itemKeyDecoder.invoke(null, "", '\u00ce', 'e', '\u0003');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				vodItem = (PlayerVodItem) getArguments().getSerializable(itemKey);
			}

			closeButtonRoot = rootView.findViewById(R.id.imageButtonCLose);

			if (Logger2.isCastAvailable()) {
				castButton = (CustomMediaRouteButton) rootView.findViewById(R.id.media_route_button);
				CastButtonFactory.setUpMediaRouteButton(RiverApplication.getInstance(), castButton);

				setActionBarVisible(CastRouteManager.visibilityFlag.get());
				class RouteStateListener implements CastRouteManager.MediaRouteButtonStateListener {

					@Override
					public void changeVisibility(final boolean visible) throws IllegalAccessException, NoSuchMethodException {
						try {
							setActionBarVisible(visible);
							final Method messageDecoder = StringResolver.class.getMethod(
									StringDecoder.decodeKeyed("", '\u0098', '\u00aa', '\u0003'), String.class, char.class, char.class);
							final String message;
							try {
								message = (String) messageDecoder.invoke(null, "", '\u00d4', '\u0003');
							} catch (final InvocationTargetException e) {
								throw e.getCause();
							}
							Logger2.log(message + visible);
						} catch (final Throwable t) {
							throw sneakyThrow(t);
						}
					}

					@Override
					public void onRouteVolumeChanged() throws IllegalAccessException, NoSuchMethodException {
						try {
							final Method messageDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00eb', '\u0005'),
									String.class, char.class, char.class, char.class);
							final String message;
							try {
								message = (String) messageDecoder.invoke(null, "", 'm', '\u000b', '\0');
							} catch (final InvocationTargetException e) {
								throw e.getCause();
							}
							Logger2.log(message);
						} catch (final Throwable t) {
							throw sneakyThrow(t);
						}
					}

					@Override
					public void changeControllerVisibility(final boolean visible) throws IllegalAccessException, NoSuchMethodException {
						if (ShareOptionsFragment.this.getActivity() instanceof RiverLandingActivity) {
							((RiverLandingActivity) ShareOptionsFragment.this.getActivity()).setControllerVisibility(visible);
						}
					}
				}
				routeListener = new RouteStateListener();
				CastRouteManager.addListener(routeListener);

			}
			
			
			class SessionListener implements SessionManagerListener<Session> {

				@Override
				public void onSessionStarting(final Session arg0) {
				}

				@Override
				public void onSessionStarted(final Session arg0, final String arg1) {
					try {
						final Method suffixDecoder = StringResolver.class.getMethod(StringDecoder.decode("", 'b', '\u0003'),
								String.class, char.class, char.class);
						final String suffix;
						try {
							suffix = (String) suffixDecoder.invoke(null, "", '\u0006', '\u0001');
						} catch (final InvocationTargetException e) {
							throw e.getCause();
						}
						Logger2.log(CLASS_TAG + suffix);

						if (getActivity() != null) {
							class ClearSessionListenerTask implements Runnable {

								@Override
								public void run() {
									final CastContext context = CastContext.getSharedInstance(getActivity().getApplicationContext());
									context.getSessionManager().removeSessionManagerListener(sessionListener);
								}

							}

							getActivity().runOnUiThread(new ClearSessionListenerTask());

							if (!PlayerActivity.chromecastEnabled) {
								((PlayerActivity) getActivity()).castStreamContent4();
							} else {
								((PlayerActivity) getActivity()).loadStreamForCast();
							}
						}
					} catch (final Throwable t) {
						throw sneakyThrow(t);
					}
				}

				@Override
				public void onSessionStartFailed(final Session session, final int error) {
				}

				@Override
				public void onSessionEnding(final Session session) {
				}

				@Override
				public void onSessionEnded(final Session session, final int error) {
				}

				@Override
				public void onSessionResuming(final Session session, final String sessionId) {
				}

				@Override
				public void onSessionResumed(final Session session, final boolean wasSuspended) {
				}

				@Override
				public void onSessionResumeFailed(final Session session, final int error) {
				}

				@Override
				public void onSessionSuspended(final Session session, final int reason) {
				}
			}
			sessionListener = new SessionListener();
			if (Logger2.isCastAvailable()) {
				CastContext.getSharedInstance(getActivity().getApplicationContext()).getSessionManager().addSessionManagerListener(sessionListener);
			}
			return rootView;
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}

	};

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		try {
			final Method firstActionDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00aa', '\0'),
					String.class, char.class, char.class);
			final String firstAction;
			try {
				firstAction = (String) firstActionDecoder.invoke(null, "", 'z', '\u0001');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			final IntentFilter filter = new IntentFilter(firstAction);
			final Method secondActionDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '\u0013', '\u00cb', '\u0002'),
					String.class, char.class, char.class, char.class);
			final String secondAction;
			try {
				secondAction = (String) secondActionDecoder.invoke(null, "", '\u0017', '\u00c9', '\0');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction(secondAction);
			final Method thirdActionDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00a6', '\u0004'),
					String.class, char.class, char.class);
			final String thirdAction;
			try {
				thirdAction = (String) thirdActionDecoder.invoke(null, "", 'W', '\u0005');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction(thirdAction);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerReceiver, filter);
			super.onStart();
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playerReceiver);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		CastRouteManager.removeListener(routeListener);
		super.onDestroyView();
	}

	@Override
	public void onSocialActionBarFavoriteRequest(final boolean status, final String id, final String fav) {
		if (status && id != null && fav != null) {
			addFavorite(getView().getContext(), id, fav);
		} else {
			removeFavorite(getView().getContext(), id);
		}
	}

	@Override
	public void onSocialActionBarGooglePlusShare(String url) throws IllegalAccessException, NoSuchMethodException {
		try {
			if (!shareInProgress) {
				SocialLoginDialog socialLoginDialog;

				socialLoginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayMain(), 3,
						null);
				socialLoginDialog.setTargetFragment(ShareOptionsFragment.this, 17);

				final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(null);
				ft.setCustomAnimations(R.anim.tx_social_sharing_for_player_enter, R.anim.tx_social_sharing_for_player_exit);
				ft.add(R.id.social_sharing_container, socialLoginDialog, SocialLoginDialog.TAG);
				ft.commit();

				googlePlusShared = true;
				shareInProgress = true;

				final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decode("", 'D', '\u0004'),
						String.class, char.class, char.class, char.class);
				final String action;
				try {
					action = (String) actionDecoder.invoke(null, "", '}', '\u00f4', '\u0002');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				final Intent event = new Intent(action);
				LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(event);
			} else if (!googlePlusShared) {
				hideShareFragment();
				facebookShared = false;
				twitterShared = false;
				googlePlusShared = false;
				shareInProgress = false;
				onSocialActionBarGooglePlusShare(url);
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onSocialActionBarFacebookShareRequest(final String url) throws IllegalAccessException, NoSuchMethodException {
		try {
			if (!shareInProgress) {
				SocialLoginDialog socialLoginDialog;

				socialLoginDialog = SocialLoginDialog.newInstance(RiverSession.getInstance().getSocialGatewayBackup(), 3,
						url);
				socialLoginDialog.setTargetFragment(ShareOptionsFragment.this, 14);

				final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.addToBackStack(null);
				ft.setCustomAnimations(R.anim.tx_social_sharing_for_player_enter, R.anim.tx_social_sharing_for_player_exit);
				ft.add(R.id.social_sharing_container, socialLoginDialog, SocialLoginDialog.TAG);
				ft.commit();

				facebookShared = true;
				shareInProgress = true;

				final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decode("", ')', '\u0001'),
						String.class, char.class, char.class, char.class);
				final String action;
				try {
					action = (String) actionDecoder.invoke(null, "", '\u001c', 'q', '\u0001');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				final Intent event = new Intent(action);
				LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(event);
			} else if (!facebookShared) {
				hideShareFragment();
				facebookShared = false;
				twitterShared = false;
				googlePlusShared = false;
				shareInProgress = false;
				onSocialActionBarFacebookShareRequest(url);
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onSocialActionBarFacebookLikeResponse() throws IllegalAccessException, NoSuchMethodException {
		try {
			if ((getActivity() != null) && (getActivity().getSupportFragmentManager() != null)) {
				final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u00be', '\u0005'),
						String.class, char.class, char.class);
				final String action;
				try {
					action = (String) actionDecoder.invoke(null, "", 'y', '\u0003');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				final Intent event = new Intent(action);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(event);
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onSocialActionBarFacebookLikeRequest(final String id) throws IllegalAccessException, NoSuchMethodException {
		try {
			final boolean failNeedsLogin = !Boolean.parseBoolean(RiverSession.getInstance().getSocialGatewayBackup().getLogged());
			if (failNeedsLogin) {
				final SocialLoginWarningDialogFragment likeDialog = SocialLoginWarningDialogFragment.newInstance();

				final Method tagDecoder = StringResolver.class.getMethod(StringDecoder.decode("", '\u0003', '\0'),
						String.class, char.class, char.class, char.class);
				final String tag;
				try {
					tag = (String) tagDecoder.invoke(null, "", '\u00b9', '\u0091', '\u0003');
				} catch (final InvocationTargetException e) {
					throw e.getCause();
				}
				likeDialog.show(getChildFragmentManager(), tag);
			} else {

				final SGSocialOperation likeOperation = SocialGatewayUtils.retrieveSGLikeOperation(RiverSession.getInstance()
						.getSocialGatewayBackup());

				class LikeCallback extends ApiCallback {
					@Override
					public void onSocialNetworkLikeOperationComplete(final SGLikeOperationResponse response) {
						try {
							final String esito = response.getEsito();
							final Method resultDecoder = StringResolver.class.getMethod(StringDecoder.decode("", 'F', '\u0004'),
									String.class, char.class, char.class);
							final String expectedResult;
							try {
								expectedResult = (String) resultDecoder.invoke(null, "", '\u00a4', '\u0002');
							} catch (final InvocationTargetException e) {
								throw e.getCause();
							}
							if (esito.equals(expectedResult)) {
								final SuccessDialog likeDialog = new SuccessDialog();
								final Method tagDecoder = StringResolver.class.getMethod(
										StringDecoder.decodeKeyed("", '0', '\u00d0', '\u0002'), String.class, char.class, char.class);
								final String tag;
								try {
									tag = (String) tagDecoder.invoke(null, "", '\u00bd', '\u0004');
								} catch (final InvocationTargetException e) {
									throw e.getCause();
								}
								likeDialog.show(getChildFragmentManager(), tag);
							}
						} catch (final Throwable t) {
							throw sneakyThrow(t);
						}
					}
				}
				
				SocialRequestManager.getInstance().runOperation(likeOperation, id, new LikeCallback());
			}
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public void closeSocialFragment() {
		hideShareFragment();
	}

	private SocialActionBarUIController getSocialActionBar() {
		return socialActionBar;
	}

	private void setFavoriteUpdating(final boolean favoriteUpdating) {
		this.favoriteUpdating = favoriteUpdating;
	}

	public void setFacebookShareActive(final boolean facebookShared) {
		this.facebookShared = facebookShared;
	}

	public void setTwitterShareActive(final boolean twitterShared) {
		this.twitterShared = twitterShared;
	}

	private void setGooglePlusShared(final boolean googlePlusShared) {
		this.googlePlusShared = googlePlusShared;
	}

	private void setPlaybackPosition(final long playbackPosition) {
		this.playbackPosition = playbackPosition;
	}

	@Override
	public void onSocialActionBarLoginRequired() throws IllegalAccessException, NoSuchMethodException {
		try {
			final Method actionDecoder = StringResolver.class.getMethod(StringDecoder.decodeKeyed("", '8', 'm', '\u0002'),
					String.class, char.class, char.class);
			final String action;
			try {
				action = (String) actionDecoder.invoke(null, "", 'b', '\u0001');
			} catch (final InvocationTargetException e) {
				throw e.getCause();
			}
			final Intent event = new Intent(action);
			LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(event);
		} catch (final Throwable t) {
			throw sneakyThrow(t);
		}

	}

	private void updateSocialActionBar() {
		final SGSocial socialBackup = RiverSession.getInstance().getSocialGatewayBackup();
		final SGSocial socialExtra = RiverSession.getInstance().getSocialGatewayExtra();
		final SGSocial socialMain = RiverSession.getInstance().getSocialGatewayMain();

		if (socialBackup == null) {
			socialActionBar.setLikeOperationEnabled(false);
			socialActionBar.setFacebookEnabled(false);
		} else {
			final SGSocialOperation likeOperation = SocialGatewayUtils.retrieveSGLikeOperation(socialBackup);
			socialActionBar.setLikeOperationEnabled(likeOperation != null);
		}

		if ((socialExtra == null) || ((socialExtra != null) && (SocialGatewayUtils.retrieveSGPostCommentOperation(socialExtra) == null))) {
			socialActionBar.setTwitterEnabled(false);
		}

		if ((socialMain == null) || ((socialMain != null) && (SocialGatewayUtils.retrieveSGPostCommentOperation(socialMain) == null))) {
			socialActionBar.setGooglePlusEnabled(socialMain != null);
		}
	}

	public void setActionBarVisible(final boolean visible) {
		if (visible) {
			castButton.setVisibility(View.VISIBLE);
		} else {
			castButton.setVisibility(View.GONE);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
