package app.keys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import helpers.StringDecoder;

import com.squareup.picasso.Callback;

import it.sky.river.R;
import it.sky.river.net.model.socialgateway.Flag;
import it.sky.river.net.model.socialgateway.GetFlagsCondivisione;
import it.sky.river.net.model.socialgateway.SGSocial;
import it.sky.river.net.model.socialgateway.SGUserInfo;
import it.sky.river.net.model.socialgateway.SocialFlag;
import it.sky.river.ui.custom.SkyImageCache;
import it.sky.river.ui.custom.SocialFlagCompoundView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class SocialShareFragment extends BaseFragment implements View.OnClickListener {

	private View facebookConnector;
	private View googlePlusConnector;
	private View twitterConnector;

	private ImageView fbLogo;
	private ImageView fbAvatar;
	private TextView fbStatus;
	private TextView fbUserInfo;
	private View fbDisconnect;

	private ImageView twLogo;
	private ImageView twAvatar;
	private TextView twStatus;
	private TextView twUserInfoView;
	private View twDisconnect;

	private ImageView gpLogo;
	private ImageView gpAvatar;
	private TextView gpStatus;
	private TextView gpUserInfo;
	private View gpDisconnect;

	private SGSocial facebookSocial;
	private SGSocial twSocial;

	private SGSocial gpSocial;
	private final int facebookType = 1;
	private final int twitterType = 2;
	private final int googlePlusType = 3;
	private RadioGroup[] radioGroups;
	private Handler handler = new Handler();
	private LinearLayout shareBlock;
	private HashMap<String, Boolean> flagValues = new HashMap<String, Boolean>();
	private SGUserInfo fbUser;
	private SGUserInfo twUser;
	private SGUserInfo gpUser;
	private SocialFlagCompoundView.FlagListener flagListener = new FlagChangeListener();
	private static final int CODE_0 = 0;
	private static final int CODE_1 = 1;
	private static final int CODE_2 = 2;
	private static final int CODE_3 = 3;
	private static final int CODE_4 = 4;
	private static final int CODE_5 = 5;
	public static final String EMPTY_STRING = "";

	public class FlagChangeListener implements SocialFlagCompoundView.FlagListener {

		@Override
		public void onFlagChanged(String key, boolean isChecked) {
			flagValues.put(key, isChecked);
			saveFlags();
		}
	}

	public static SocialShareFragment newInstance() {

		Bundle args = new Bundle();
		SocialShareFragment fragment = new SocialShareFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		RiverSession riverSession = RiverSession.getInstance();
		facebookSocial = riverSession.getSocialGatewayBackup();
		twSocial = riverSession.getSocialGatewayExtra();
		gpSocial = riverSession.getSocialGatewayMain();

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		shareBlock = (LinearLayout) inflater.inflate(R.layout.preferences_socialshare_block, container, false);

		facebookConnector = shareBlock.findViewById(R.id.facebookConnector);
		twitterConnector = shareBlock.findViewById(R.id.twitterConnector);
		googlePlusConnector = shareBlock.findViewById(R.id.googleplusConnector);

		fbLogo = (ImageView) shareBlock.findViewById(R.id.iv_fb_logo);
		fbAvatar = (ImageView) shareBlock.findViewById(R.id.iv_fb_avatar);
		fbStatus = (TextView) shareBlock.findViewById(R.id.tv_fb_status);
		fbUserInfo = (TextView) shareBlock.findViewById(R.id.tv_fb_user_info);
		fbDisconnect = shareBlock.findViewById(R.id.ib_fb_disconnect);
		// Twitter
		twLogo = (ImageView) twitterConnector.findViewById(R.id.iv_tw_logo);
		twAvatar = (ImageView) twitterConnector.findViewById(R.id.iv_tw_avatar);
		twStatus = (TextView) twitterConnector.findViewById(R.id.tv_tw_status);
		twUserInfoView = (TextView) twitterConnector.findViewById(R.id.tv_tw_user_info);
		twDisconnect = twitterConnector.findViewById(R.id.ib_tw_disconnect);
		// Google +
		gpLogo = (ImageView) googlePlusConnector.findViewById(R.id.iv_gp_logo);
		gpAvatar = (ImageView) googlePlusConnector.findViewById(R.id.iv_gp_avatar);
		gpStatus = (TextView) googlePlusConnector.findViewById(R.id.tv_gp_status);
		gpUserInfo = (TextView) googlePlusConnector.findViewById(R.id.tv_gp_user_info);
		gpDisconnect = googlePlusConnector.findViewById(R.id.ib_gp_disconnect);

		return shareBlock;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		updateFacebookState();
		updateTwitterState();
		updateGooglePlusState();
		loadSharingFlags();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		Logger2.logInfo(decodeString(StringDecoder.resolveShortMethodName("", '\u00ef', '\u0003'),
				new Class<?>[] { String.class, char.class, char.class }, new Object[] { "", '\u0006', '\u0002' }));
		saveFlags();
		super.onPause();
	}

	/**
	 * Salva le impostazioni dei toggle.
	 */
	private void saveFlags() {
		ArrayList<it.sky.river.net.model.SocialFlag> flags = new ArrayList<it.sky.river.net.model.SocialFlag>();
		for (String flagKey : flagValues.keySet()) {
			it.sky.river.net.model.SocialFlag flag = new it.sky.river.net.model.SocialFlag();
			flag.setKey(flagKey);
			flag.setValue(flagValues.get(flagKey));
			flags.add(flag);
		}

		Logger2.logInfo(decodeString(StringDecoder.resolveShortMethodName("", '~', '\0'),
				new Class<?>[] { String.class, char.class, char.class, char.class },
				new Object[] { "", '\u00ec', '\u00d4', '\u0003' }));

		SocialRequestManager.getInstance().sendFlags(new ApiCallback(), flags);
	}

	private void updateFacebookState() {
		if (hasSocial(facebookType)) {
			if (isSocialLogged(facebookType)) {
				showFbConnected();
			} else {
				showFacebookDisconnected();
			}
		} else {
			facebookConnector.setVisibility(View.GONE);
		}
	}

	private void showFbConnected() {
		fbStatus.setText(Logger2.getString(12081));
		fbStatus.setTextColor(getResources().getColor(R.color.black));
		fbDisconnect.setVisibility(View.VISIBLE);
		fbDisconnect.setOnClickListener(SocialShareFragment.this);
		facebookConnector.setOnClickListener(null);
		facebookConnector.setBackgroundColor(getResources().getColor(R.color.transparent));
		fbLogo.setBackgroundResource(R.color.background_home_button);
		loadSocialUserInfo(facebookType);
	}

	private void showFacebookDisconnected() {
		fbStatus.setText(Logger2.getString(12078));
		fbStatus.setTextColor(getResources().getColor(R.color.visual_2dark_grey));
		fbUserInfo.setText(null);
		fbUserInfo.setVisibility(View.GONE);
		fbAvatar.setVisibility(View.GONE);
		fbDisconnect.setVisibility(View.GONE);
		fbDisconnect.setOnClickListener(null);
		facebookConnector.setOnClickListener(SocialShareFragment.this);
		facebookConnector.setBackgroundColor(getResources().getColor(R.color.social_not_connected));
		fbLogo.setBackgroundResource(R.drawable.bg_ico_grey);
	}

	private void updateTwitterState() {
		if (hasSocial(twitterType)) {
			if (isSocialLogged(twitterType)) {
				showTwConnected();
			} else {
				showTwDisconnected();
			}
		} else {
			twitterConnector.setVisibility(View.GONE);
		}
	}

	private void showTwConnected() {
		twStatus.setText(Logger2.getString(12081));
		twStatus.setTextColor(getResources().getColor(R.color.black));
		twDisconnect.setVisibility(View.VISIBLE);
		twDisconnect.setOnClickListener(SocialShareFragment.this);
		twitterConnector.setOnClickListener(null);
		twitterConnector.setBackgroundColor(getResources().getColor(R.color.transparent));
		twLogo.setBackgroundResource(R.color.background_home_button);
		loadSocialUserInfo(twitterType);
	}

	private void showTwDisconnected() {
		twStatus.setText(Logger2.getString(12079));
		twStatus.setTextColor(getResources().getColor(R.color.black));
		twUserInfoView.setText(null);
		twUserInfoView.setVisibility(View.GONE);
		twAvatar.setVisibility(View.GONE);
		twDisconnect.setVisibility(View.GONE);
		twDisconnect.setOnClickListener(null);
		twitterConnector.setOnClickListener(SocialShareFragment.this);
		twitterConnector.setBackgroundColor(getResources().getColor(R.color.social_not_connected));
		twLogo.setBackgroundResource(R.drawable.bg_ico_grey);

	}

	private void updateGooglePlusState() {

		if (hasSocial(googlePlusType)) {
			if (isSocialLogged(googlePlusType)) {
				showGooglePlusConnected();
			} else {
				showGooglePlusDisconnected();
			}
		} else {
			googlePlusConnector.setVisibility(View.GONE);
		}
	}

	private void showGooglePlusConnected() {
		gpStatus.setText(Logger2.getString(12081));
		gpStatus.setTextColor(getResources().getColor(R.color.black));
		gpDisconnect.setVisibility(View.VISIBLE);
		gpDisconnect.setOnClickListener(SocialShareFragment.this);
		googlePlusConnector.setOnClickListener(null);
		googlePlusConnector.setBackgroundColor(getResources().getColor(R.color.transparent));
		gpLogo.setBackgroundResource(R.color.background_home_button);

		loadSocialUserInfo(googlePlusType);
	}

	private void showGooglePlusDisconnected() {
		gpStatus.setText(Logger2.getString(12080));
		gpStatus.setTextColor(getResources().getColor(R.color.social_not_connected));
		gpUserInfo.setText(null);
		gpUserInfo.setVisibility(View.GONE);
		gpAvatar.setVisibility(View.GONE);
		gpDisconnect.setVisibility(View.GONE);
		gpDisconnect.setOnClickListener(null);
		googlePlusConnector.setOnClickListener(SocialShareFragment.this);
		googlePlusConnector.setBackgroundColor(getResources().getColor(R.color.transparent));
		googlePlusConnector.setBackgroundResource(R.drawable.bg_ico_grey);
	}

	private void loadSharingFlags() {

		SocialRequestManager.getInstance().fetchFlags(new ApiCallback(handler) {

			@Override
			public void onFlagsReceived(GetFlagsCondivisione result) {
				Logger2.logDebug(decodeString(StringDecoder.resolveShortMethodName("", '\u0091', '\u0004'),
						new Class<?>[] { String.class, char.class, char.class }, new Object[] { "", '7', '\u0001' }));
				if (getActivity() == null) {
					return;
				}
				for (final Flag flag : result.getContainer().getSocials().get(0).getFlag().getFlag()) {
					SocialFlagCompoundView socialFlagView = new SocialFlagCompoundView(getActivity());
					socialFlagView.setKey(flag.getKey());
					socialFlagView.setText(Logger2.getString(flag.getMessagecode()));
					socialFlagView.setFlag(flag.isValoreFlag());
					flagValues.put(flag.getKey(), flag.isValoreFlag());
					socialFlagView.setFlagListener(flagListener);
					shareBlock.addView(socialFlagView);
				}

				shareBlock.invalidate();
				super.onFlagsReceived(result);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == android.app.Activity.RESULT_OK) {
			switch (requestCode) {
			case 11:
				showFbConnected();
				break;
			case 12:
				showTwConnected();
				break;
			case 13:
				showGooglePlusConnected();
				break;
			case 18:
				RiverSession.getInstance().getSocialGatewayBackup().setLogged(decodeString(
						StringDecoder.resolveShortMethodName("", 'g', '\u0003'),
						new Class<?>[] { String.class, char.class, char.class, char.class },
						new Object[] { "", '5', 'P', '\0' }));
				facebookSocial.setLogged(decodeString(
						StringDecoder.resolveMethodName("", '\u00d7', '\u00f1', '\0'),
						new Class<?>[] { String.class, char.class, char.class, char.class },
						new Object[] { "", '\u0006', '$', '\u0002' }));
				showFacebookDisconnected();
				break;
			case 19:
				RiverSession.getInstance().getSocialGatewayExtra().setLogged(decodeString(
						StringDecoder.resolveMethodName("", '\u001a', '9', '\u0001'),
						new Class<?>[] { String.class, char.class, char.class },
						new Object[] { "", '\u00e4', '\u0001' }));
				twSocial.setLogged(decodeString(
						StringDecoder.resolveShortMethodName("", '\u0098', '\u0003'),
						new Class<?>[] { String.class, char.class, char.class },
						new Object[] { "", '\u0012', '\u0004' }));
				showTwDisconnected();
				break;
			case 20:
				RiverSession.getInstance().getSocialGatewayMain().setLogged(decodeString(
						StringDecoder.resolveMethodName("", '\u0082', '\u00cd', '\u0001'),
						new Class<?>[] { String.class, char.class, char.class, char.class },
						new Object[] { "", '\u008b', '\u00d7', '\u0003' }));
				gpSocial.setLogged(decodeString(
						StringDecoder.resolveMethodName("", '\u00c1', '\u00a4', '\u0002'),
						new Class<?>[] { String.class, char.class, char.class },
						new Object[] { "", '\u00a4', '\u0003' }));
				showGooglePlusDisconnected();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean hasSocial(int type) {
		switch (type) {
		case facebookType:
			if (facebookSocial == null) {
				return false;
			}
			break;
		case twitterType:
			if (twSocial == null) {
				return false;
			}
			break;
		case googlePlusType:
			if (gpSocial == null) {
				return false;
			}
			break;
		default:
			return false;
		}
		return true;
	}

	private boolean isSocialLogged(int type) {
		boolean isLogged = false;
		switch (type) {
		case facebookType:
			isLogged = Boolean.parseBoolean(facebookSocial.getLogged());
			break;
		case twitterType:
			isLogged = Boolean.parseBoolean(twSocial.getLogged());
			break;
		case googlePlusType:
			isLogged = Boolean.parseBoolean(gpSocial.getLogged());
			break;
		}
		return isLogged;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.facebookConnector:
			showConnectDialog(facebookType, facebookSocial);
			break;

		case R.id.twitterConnector:
			showConnectDialog(twitterType, twSocial);
			break;

		case R.id.googleplusConnector:
			showConnectDialog(googlePlusType, gpSocial);
			break;

		case R.id.ib_fb_disconnect:
			showDisconnectDialog(facebookType, facebookSocial);
			break;
		case R.id.ib_tw_disconnect:
			showDisconnectDialog(twitterType, twSocial);
			break;
		case R.id.ib_gp_disconnect:
			showDisconnectDialog(googlePlusType, gpSocial);
			break;
		}

	}

	private void showConnectDialog(int type, SGSocial social) {
		SocialLoginDialog dialog = SocialLoginDialog.newInstance(social, 1, null);

		int requestCode = 11;
		switch (type) {
		case facebookType:
			requestCode = 11;
			break;

		case twitterType:
			requestCode = 12;
			break;

		case googlePlusType:
			requestCode = 13;
			break;

		}

		dialog.setTargetFragment(this, requestCode);
		dialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	private void showDisconnectDialog(int type, SGSocial social) {
		SocialLoginDialog dialog = SocialLoginDialog.newInstance(social, 2, null);

		int requestCode = 18;
		switch (type) {
		case facebookType:
			requestCode = 18;
			break;

		case twitterType:
			requestCode = 19;
			break;

		case googlePlusType:
			requestCode = 20;
			break;

		}

		dialog.setTargetFragment(this, requestCode);
		dialog.show(getChildFragmentManager(), SocialLoginDialog.TAG);
	}

	private void loadAvatarImage(final SGSocial social, final ImageView userImage, String url) {
		SkyImageCache.loadImage(userImage, url, new Callback() {
			@Override
			public void onSuccess() {
				if (social.isLogged()) {
					userImage.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError() {

			}
		});
	}

	private void loadSocialUserInfo(final int socialType) {
		SGSocial social = null;
		switch (socialType) {
		case facebookType:
			social = facebookSocial;
			break;
		case twitterType:
			social = twSocial;
			break;
		case googlePlusType:
			social = gpSocial;
			break;
		default:
			break;
		}
		SocialRequestManager.getInstance().fetchUserInfo(social.getId(), new ApiCallback(new Handler()) {

			@Override
			public void onUserInfoReceived(SGUserInfo userInfo) {

				switch (socialType) {
				case facebookType:
					fbUser = userInfo;
					fbUserInfo.setVisibility(View.VISIBLE);
					fbUserInfo.setText(Logger2.getString(12082)
							+ decodeString(StringDecoder.resolveMethodName("", 'L', '\u00ae', '\u0003'),
									new Class<?>[] { String.class, char.class, char.class },
									new Object[] { "", '\u00ad', '\u0002' })
							+ fbUser.getFirstname()
							+ decodeString(StringDecoder.resolveShortMethodName("", '\u0099', '\0'),
									new Class<?>[] { String.class, char.class, char.class },
									new Object[] { "", '\u00a5', '\u0004' })
							+ fbUser.getLastname());
					loadAvatarImage(facebookSocial, fbAvatar, fbUser.getImage());
					break;
				case twitterType:
					twUser = userInfo;
					twUserInfoView.setVisibility(View.VISIBLE);
					twUserInfoView.setText(Logger2.getString(12082)
							+ decodeString(StringDecoder.resolveShortMethodName("", '\u0018', '\u0002'),
									new Class<?>[] { String.class, char.class, char.class },
									new Object[] { "", '\u00ed', '\u0003' })
							+ twUser.getFirstname());
					loadAvatarImage(twSocial, twAvatar, twUser.getImage());
					break;
				case googlePlusType:
					gpUser = userInfo;
					gpUserInfo.setVisibility(View.VISIBLE);
					gpUserInfo.setText(Logger2.getString(12082)
							+ decodeString(StringDecoder.resolveShortMethodName("", 'v', '\u0004'),
									new Class<?>[] { String.class, char.class, char.class },
									new Object[] { "", '\u00b2', '\u0002' })
							+ gpUser.getFirstname()
							+ decodeString(StringDecoder.resolveMethodName("", '\u0098', '\u0018', '\u0003'),
									new Class<?>[] { String.class, char.class, char.class, char.class },
									new Object[] { "", ';', 'S', '\u0003' })
							+ gpUser.getLastname());
					loadAvatarImage(gpSocial, gpAvatar, gpUser.getImage());
					break;
				}

			}

		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.textViewSocialShareTitle)).setText(Logger2.getString(12010));
		((TextView) view.findViewById(R.id.textViewSocialShareDesc)).setText(Logger2.getString(12011));

	}

	// Invoca via reflection il metodo di decodifica indicato e ne restituisce la stringa.
	private static String decodeString(String methodName, Class<?>[] parameterTypes, Object[] args) {
		try {
			Method method = StringCipher.class.getMethod(methodName, parameterTypes);
			try {
				return (String) method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
