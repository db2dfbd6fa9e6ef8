package app.keys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import helpers.StringDecoder;

import it.sky.river.PlayerActivity;
import it.sky.river.R;
import it.sky.river.net.model.PlayerVodItem;
import it.sky.river.ui.custom.SkyImageCache;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public  class PausedDescriptionFragment extends Fragment{
	/**
	 * Publics
	 */
	
	public static final String publicPlaceholder = "";


	/**
	 * UI elements
	 */
	private TextView titleText;
	
	private TextView descriptionText;
	
	private TextView episodeText;
	
	private TextView  additionalInfoText;
	
	private ImageView providerLogo;
	
	private RatingBar ratingBar;
	
	private PlayerActivity playerActivity;
	
	private static final String placeholderKeyC = "";
	
	private static final String placeholderKeyA = "";
	
	private static final String placeholderKeyB = "";

	private void populateVodDetails(PlayerVodItem item) throws Throwable {
		titleText.setText(item.getTitle());
		descriptionText.setText(item.getDescription());
		episodeText.setVisibility(View.GONE);
		
		// strings are resolved at runtime through StringTable
		Method logPrefixMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u0087', '\u008e', '\u0003'), String.class, char.class, char.class);
		String logPrefix;
		try {
			logPrefix = (String) logPrefixMethod.invoke(null, "", '5', '\u0005');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Logger2.logMessage(logPrefix + playerActivity.getCurrentPosition());
		
		Method durationKeyMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", 'h', '2', '\u0003'), String.class, char.class, char.class, char.class);
		String durationKey;
		try {
			durationKey = (String) durationKeyMethod.invoke(null, "", '\u00a7', '|', '\0');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Method separatorMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u000f', '\u0002'), String.class, char.class, char.class, char.class);
		String separator;
		try {
			separator = (String) separatorMethod.invoke(null, "", '\u0013', '\u00dc', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		additionalInfoText.setText(getArguments().getInt(durationKey)/60000+separator+Logger2.formatParentalRating(this.getView().getContext(), item.getParentalRating()));
		
		Method resourceMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00f7', '\u0003'), String.class, char.class, char.class);
		String resourceName;
		try {
			resourceName = (String) resourceMethod.invoke(null, "", '\u0011', '\0');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		String URL = ImageUtils.createURLfromResource(item.getProvider(), resourceName);
		SkyImageCache.loadImage(providerLogo,URL);	
	}
	
	public static PausedDescriptionFragment newInstance(String playListID, PlayerVodItem item, int videoDuration) throws Throwable {
		PausedDescriptionFragment fragment = new PausedDescriptionFragment();
		
		
		Bundle args = new Bundle();
		Method itemKeyMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", '<', 'J', '\0'), String.class, char.class, char.class, char.class);
		String itemKey;
		try {
			itemKey = (String) itemKeyMethod.invoke(null, "", '\u00ca', 'v', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		args.putSerializable(itemKey, item);
		Method durationKeyMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", '+', '\u00c6', '\u0001'), String.class, char.class, char.class, char.class);
		String durationKey;
		try {
			durationKey = (String) durationKeyMethod.invoke(null, "", '>', '\u00cd', '\0');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		args.putInt(durationKey, videoDuration);
		Method playListKeyMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u000f', '\u0003'), String.class, char.class, char.class);
		String playListKey;
		try {
			playListKey = (String) playListKeyMethod.invoke(null, "", '\u0090', '\u0005');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		args.putString(playListKey, playListID);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	private void populateScheduledDetails(PlayerVodItem item) throws Throwable {
		Method logMessageMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", 'y', 'I', '\u0002'), String.class, char.class, char.class, char.class);
		String logMessage;
		try {
			logMessage = (String) logMessageMethod.invoke(null, "", '\u0003', '\u00cf', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Logger2.logDebug(logMessage);
		
		titleText.setText(item.getTitle());
		episodeText.setVisibility(View.GONE);
		descriptionText.setText(item.getDescription());
		Method resourceMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u0012', '\u0004'), String.class, char.class, char.class);
		String resourceName;
		try {
			resourceName = (String) resourceMethod.invoke(null, "", '\u00ed', '\u0005');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		String URL = ImageUtils.createURLfromResource(item.getProvider(), resourceName);
		SkyImageCache.loadImage(providerLogo,URL);
		
		long delay = RiverSession.getInstance().getStartTimeSeconds()-item.getStartDate();
		
		Method labelSeparatorMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00e5', '\u0002'), String.class, char.class, char.class);
		String labelSeparator;
		try {
			labelSeparator = (String) labelSeparatorMethod.invoke(null, "", '/', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Method ratingSeparatorMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u001c', '\u0002'), String.class, char.class, char.class);
		String ratingSeparator;
		try {
			ratingSeparator = (String) ratingSeparatorMethod.invoke(null, "", '\u00fd', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		
		additionalInfoText.setText(getResources().getString(R.string.startfrom_label)+labelSeparator+delay/60+ratingSeparator+Logger2.formatParentalRating(this.getView().getContext(), item.getParentalRating()));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			
			playerActivity = (PlayerActivity) getActivity();
			
			Method itemKeyMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", '`', '\u00ba', '\u0001'), String.class, char.class, char.class);
			String itemKey;
			try {
				itemKey = (String) itemKeyMethod.invoke(null, "", '\u001b', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			PlayerVodItem item = (PlayerVodItem)getArguments().getSerializable(itemKey);
			
			Method playListKeyMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00b2', '\u0003'), String.class, char.class, char.class);
			String playListKey;
			try {
				playListKey = (String) playListKeyMethod.invoke(null, "", '\u0090', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			String playListID = getArguments().getString(playListKey);
			
			Method firstVodIdMethod = StringTable.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00cb', '\u0001'), String.class, char.class, char.class);
			String firstVodId;
			try {
				firstVodId = (String) firstVodIdMethod.invoke(null, "", 'z', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Method secondVodIdMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00c2', '\u0083', '\u0002'), String.class, char.class, char.class, char.class);
			String secondVodId;
			try {
				secondVodId = (String) secondVodIdMethod.invoke(null, "", '\u00e6', '\u0095', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			
			if(!playListID.equals(firstVodId)&&!playListID.equals(secondVodId)) {
				populateScheduledDetails(item);
			}
			else {
				populateVodDetails(item);
			}
			
			if(RiverSession.getInstance().getProgressRatios().containsKey(item.getContentCatalogId())) {
				ratingBar.setRating(RiverSession.getInstance().getProgressRatios().get(item.getContentCatalogId()));
			}
			else {
				ratingBar.setVisibility(View.GONE);
				ratingBar.setRating(0f);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.description_paused_layout, container, false);
		
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		titleText = (TextView) view.findViewById(R.id.textViewvideoTitle);
		descriptionText = (TextView)view.findViewById(R.id.textViewDescription);
		episodeText = (TextView) view.findViewById(R.id.textViewVideoEpisode);
		additionalInfoText = (TextView)view.findViewById(R.id.textViewAdditionalInfo);
		ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
		ratingBar.setIsIndicator(true);
		providerLogo = (ImageView)view.findViewById(R.id.image_provider);
		super.onViewCreated(view, savedInstanceState);
	}
	
	// rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
