package app.keys;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.RiverRequestBroadcastReceiver;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.Recommendations;
import it.sky.river.ui.PreventDoubleClickListener;
import it.sky.river.ui.builder.CarouselViewAdapterBuilder;
import it.sky.river.ui.controller.PlaybillUIController;
import it.sky.river.ui.custom.HighlightAsyncImageView;
import it.sky.river.ui.custom.RecommendedPoster;
import it.sky.river.ui.sky.SkyFontTextView;
import it.sky.river.util.DateUtils;
import it.sky.river.util.ImageUtils;

import app.EpgEvent;
import app.EpgGroup;
import app.Timeout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelFragment extends DataLoadFragment {

	public final static String logTag = ChannelFragment.class.getName();

	// Data storage
	private String categoryId;
	private String channelIds[];
	private Playbill playbill;
	private List<EpgEvent> events;

	// Views
	private LinearLayout carouselContainer;
	private ImageView loadingBar;
	private SkyFontTextView headerView;

	// Other data fields
	public String subHeaderText;
	public String categoryColor;
	private String headerText;
	private Map<String, PlaybillUIController> controllers = new HashMap<String, PlaybillUIController>();

	private EventHandler playbillObserver = new EventsHandler();

	public class EventsHandler extends EventHandler {

		@Override
		public void onStatusList(List<EpgEvent> items) {
			List<EpgEvent> adapted = DateUtils.purgeExpiredDbItemByServerTime(items);

			// First case: events already downloaded (this is an update)
			if ((events != null) && (events.size() > 0)) {
				events = mergeWithEvents(adapted);
				events = LoginPreferences.filterByNames(channelIds, events);
				fetchEventDetails(events);
			}
			// Second case: events need to be downloaded
			else {
				if ((adapted != null) && (adapted.size() > 0)) {
					events = adapted;
					events = LoginPreferences.filterByNames(channelIds, events);
					fetchEventDetails(events);
				}
			}
		}

		@Override
		public void onEventPage(ItemsResult<EpgEvent> response) {
			try {
				events = DateUtils.purgeExpiredDbItemByServerTime(response.getItems());
				if (channelIds != null) {

					onError2(26, channelIds);

				} else {

					String[] groupArgs = new String[3];
					groupArgs[0] = categoryId;
					groupArgs[1] = playbill.getUid();
					// The last argument is resolved through the string table
					Method groupKeyMethod = StringResolver.class.getMethod(
							StringDecoder.decodeWithKey("", 'J', ';', '\u0003'), String.class, char.class, char.class);
					Object groupKey;
					try {
						groupKey = groupKeyMethod.invoke(null, "", '\u001d', '\u0001');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					groupArgs[2] = (String) groupKey;
					onError2(4, groupArgs);

				}
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}

		@Override
		public void onStatusPage(ItemsResult<EpgEvent> response) {
			List<EpgEvent> adapted = response.getItems();

			// First case: events already downloaded (this is an update)
			if ((events != null) && (events.size() > 0)) {
				events = mergeWithEvents(adapted);
				events = LoginPreferences.filterByNames(channelIds, events);
				fetchEventDetails(events);
			}
			// Second case: events need to be downloaded
			else {
				if ((adapted != null) && (adapted.size() > 0)) {
					events = adapted;
					events = LoginPreferences.filterByNames(channelIds, events);
					fetchEventDetails(events);
				}
			}
		}

		@Override
		public void onPlaybillsReceived(List<Playbill> items) {
			try {
				if ((items != null) && (items.size() > 0)) {
					playbill = items.get(0);
					headerText = playbill.getTitle();

					// Argument keys are resolved through the string table
					Bundle arguments = getArguments();
					Method colorKeyMethod = StringResolver.class.getMethod(
							StringDecoder.decode("", '\f', '\u0005'), String.class, char.class, char.class);
					Object colorKey;
					try {
						colorKey = colorKeyMethod.invoke(null, "", '\u00a4', '\u0005');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					categoryColor = arguments.getString((String) colorKey);

					Bundle subHeaderArguments = getArguments();
					Method subHeaderKeyMethod = StringResolver.class.getMethod(
							StringDecoder.decode("", '\u00e7', '\0'), String.class, char.class, char.class);
					Object subHeaderKey;
					try {
						subHeaderKey = subHeaderKeyMethod.invoke(null, "", '\u00a6', '\u0002');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					subHeaderText = subHeaderArguments.getString((String) subHeaderKey);
					headerView.setText(headerText);

					String channelId = playbill.getChannel().getChannelId();
					Method channelFilterMethod = StringResolver.class.getMethod(
							StringDecoder.decode("", '\u00a6', '\u0001'), String.class, char.class, char.class);
					Object channelFilter;
					try {
						channelFilter = channelFilterMethod.invoke(null, "", '\u009e', '\0');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (channelId.equalsIgnoreCase((String) channelFilter)) {
						String deviceChannel;
						deviceChannel = items.get(0).getUid();
						onError2(45, deviceChannel);
					} else {
						Method recommendationFilterMethod = StringResolver.class.getMethod(
								StringDecoder.decodeWithKey("", 'R', '\u00c7', '\u0001'), String.class, char.class, char.class);
						Object recommendationFilter;
						try {
							recommendationFilter = recommendationFilterMethod.invoke(null, "", '\u00fb', '\0');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (channelId.equalsIgnoreCase((String) recommendationFilter)) {
							loadRecommendations();
						}
					}
				}
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}

		@Override
		public void onGroupPage(final ItemsResult<EpgGroup> response) {

			class PlaybillRunnable implements Runnable {

				@Override
				public void run() {
					// Assign right start times to events
					assignNextStartTimes(response.getItems(), events);
					buildCarousel(events);
				}
			}

			new Handler().post(new PlaybillRunnable());
		}

	}

	private void assignNextStartTimes(List<EpgGroup> sections, List<EpgEvent> events) {
		// For each section, extract the earliest next start time
		for (EpgGroup eitem : sections) {
			Timeout candidate = null;
			List<EpgEvent> adapted = DateUtils.purgeEPGEventEndLiveDateByServerTime(eitem.getItems(), RiverSession.getInstance().getStartTimeSeconds());
			for (EpgEvent item : adapted) {
				if ((item.getLiveTimeout() != null) && (item.getLiveTimeout().getTimeout() > 0)) {
					if (candidate == null) {
						candidate = item.getLiveTimeout();
					} else {
						Long time1 = Long.valueOf(item.getLiveTimeout().getTimeout());
						Long time2 = Long.valueOf(candidate.getTimeout());
						if (time1.compareTo(time2) < 0) {
							candidate = item.getLiveTimeout();
						}
					}
				}
			}

			// Then set the right start time for the item in the events.
			if (candidate != null) {
				for (EpgEvent target : events) {
					if (target.getId().equalsIgnoreCase(eitem.getSubtitle())) {
						target.setTimeout(candidate.getTimeout());
						break;
					}
				}
			}
		}
	}

	private void loadRecommendations() throws Throwable {
		LoginPreferences prefs;
		prefs = new LoginPreferences(getActivity());

		ConfigContent content = RiverSession.getInstance().getConfigContent();
		Method lengthKeyMethod = StringResolver.class.getMethod(
				StringDecoder.decode("", '\u00f2', '\u0001'), String.class, char.class, char.class);
		Object lengthKey;
		try {
			lengthKey = lengthKeyMethod.invoke(null, "", 'G', '\u0004');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int length = content.getReccomenderLenght((String) lengthKey);
		prefs.sendUserRequest(playbill, length, new ApiCallback(new Handler()) {
			@Override
			public void onRecommendationsReceived(Recommendations apiResult) {
				if ((apiResult.getContent().getItems() != null) && (apiResult.getContent().getItems().size() > 0)) {
					channelIds = CatalogueIds.extractCatalogueIds(apiResult.getContent().getItems());
					onError2(7, channelIds);
				} else {
					// No recommended content
					loadingBar.setVisibility(View.GONE);
				}
			}

			@Override public void onFailure37(Throwable error) {
				super.onFailure37(error);
			}

			@Override public void onCode6(int statusCode) {
				super.onCode6(statusCode);
			}
		});

	}

	private void fetchEventDetails(List<EpgEvent> events) {
		onError2(48, extractChannelIds(events));
	}

	private void buildCarousel(List<EpgEvent> events) {
		try {
			loadingBar.setVisibility(View.GONE);
			CarouselViewAdapterBuilder builder = new CarouselViewAdapterBuilder(CarouselViewAdapterBuilder.Section.CAROUSEL, categoryColor, subHeaderText);

			for (int i = 0; i < events.size(); i++) {
				EpgEvent item = events.get(i);

				// Obtain view by type using builder
				RecommendedPoster poster = builder.getViewByType(getActivity(), item);

				// Calculate and set the standard rightmargin
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				Bundle arguments = getArguments();
				Method colorKeyMethod = StringResolver.class.getMethod(
						StringDecoder.decode("", '9', '\u0003'), String.class, char.class, char.class);
				Object colorKey;
				try {
					colorKey = colorKeyMethod.invoke(null, "", '\u00fa', '\0');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				poster.setRootCategoryColor(arguments.getString((String) colorKey));
				if (i < (events.size() - 1)) {
					lp.rightMargin = Logger2.getDimensionPixels(getActivity(), R.dimen.recommended_poster_band_intra_margin);
				}

				// Fill view by type
				poster.setLayoutParams(lp);
				builder.fillViewByType(getActivity(), poster, item);

				// Call for the image
				final String URL = item.getPoster();
				HighlightAsyncImageView posterView = (HighlightAsyncImageView) poster.customOpGetPosterView();

				Method loadingManifestMethod = StringResolver.class.getMethod(
						StringDecoder.decode("", '7', '\u0004'), String.class, char.class, char.class);
				Object loadingManifest;
				try {
					loadingManifest = loadingManifestMethod.invoke(null, "", '\u0087', '\u0005');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				posterView.customOpSetLoadingBackground(ImageUtils.createURLfromResource(URL, (String) loadingManifest));

				// Connect the view to the carousel and setup a favourite controller
				carouselContainer.addView(poster);

				PlaybillUIController pc = new PlaybillUIController(getActivity(), poster, item, categoryColor);
				final int position = i;
				pc.setOnPlaybillViewClickListener(new PreventDoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						((RiverLandingActivity) getActivity()).openProgramPage(
								ChannelFragment.this.events,
								position,
								headerText,
								playbill.getPlaybillId(),
								playbill.getChannelName(),
								categoryColor,
								subHeaderText);
					}
				});
				pc.setFavorite(RiverSession.getInstance().hasContentItem(item.getId()));
				String channelId = item.getChannel().getChannelId();
				Method favoriteFilterMethod = StringResolver.class.getMethod(
						StringDecoder.decode("", '6', '\u0002'), String.class, char.class, char.class);
				Object favoriteFilter;
				try {
					favoriteFilter = favoriteFilterMethod.invoke(null, "", 'L', '\u0002');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (channelId.equalsIgnoreCase((String) favoriteFilter)) {
					pc.setFavoriteOperationEnabled(getActivity(), true);
				} else {
					pc.setFavoriteOperationEnabled(getActivity(), false);
				}
				pc.setPlaybillBlocked(true);
				controllers.put(item.getId(), pc);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private List<EpgEvent> mergeWithEvents(List<EpgEvent> items) {
		for (int i = 0; i < items.size(); i++) {
			EpgEvent casted = items.get(i);
			for (int j = 0; j < events.size(); j++) {
				EpgEvent old = events.get(j);
				if (old.getId().equalsIgnoreCase(casted.getId())) {
					items.set(i, old);
				}
			}
		}
		return items;
	}

	private String[] extractChannelIds(List<EpgEvent> events) {
		String channelIds[] = new String[events.size()];
		for (int i = 0; i < events.size(); i++) {
			channelIds[i] = events.get(i).getId();
		}
		return channelIds;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		onError2(8, categoryId);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Bundle arguments = getArguments();
			Method idKeyMethod = StringResolver.class.getMethod(
					StringDecoder.decodeWithKey("", 'h', '\u0018', '\u0003'), String.class, char.class, char.class);
			Object idKey;
			try {
				idKey = idKeyMethod.invoke(null, "", '\u009a', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			categoryId = arguments.getString((String) idKey);
			super.onCreate(savedInstanceState);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onLoaderReset(Loader<LoadResult> loader) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.postergallery_item_row, container, false);
		headerView = (SkyFontTextView) rootView.findViewById(R.id.tv_header);
		loadingBar = (ImageView) rootView.findViewById(R.id.pb_loading_bar);
		carouselContainer = (LinearLayout) rootView.findViewById(R.id.ll_carousel);
		loadingBar.setBackgroundResource(R.drawable.progress_image_dialog);
		AnimationDrawable postersLoadingAnimation = (AnimationDrawable) loadingBar.getBackground();
		postersLoadingAnimation.start();
		onSuccess2(playbillObserver);
		return rootView;
	}

	@Override
	public void onStart() {
		try {
			IntentFilter filter = new IntentFilter();
			Method actionMethod = StringResolver.class.getMethod(
					StringDecoder.decodeWithKey("", '[', '\u00e5', '\u0002'), String.class, char.class, char.class);
			Object action;
			try {
				action = actionMethod.invoke(null, "", '\u00d7', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction((String) action);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(favoriteReceiver, filter);
			super.onStart();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(favoriteReceiver);
		super.onStop();
	}

	public static ChannelFragment newInstance(String categoryId, String color) {
		try {
			Bundle bundle = new Bundle();
			Method idKeyMethod = StringResolver.class.getMethod(
					StringDecoder.decodeWithKey("", 'a', 't', '\u0001'), String.class, char.class, char.class, char.class);
			Object idKey;
			try {
				idKey = idKeyMethod.invoke(null, "", '\u00a4', '/', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			bundle.putString((String) idKey, categoryId);
			Method colorKeyMethod = StringResolver.class.getMethod(
					StringDecoder.decodeWithKey("", '^', '\u00d1', '\0'), String.class, char.class, char.class, char.class);
			Object colorKey;
			try {
				colorKey = colorKeyMethod.invoke(null, "", 'p', '\u00fe', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			bundle.putString((String) colorKey, color);
			ChannelFragment f = new ChannelFragment();
			f.setArguments(bundle);
			return f;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public class FavoriteReceiver extends RiverRequestBroadcastReceiver {

		/**
		 * Refreshes the favorite state of every shown event.
		 */
		@Override
		public void onRequestWithExtras(Context arg0, Bundle arg1) throws IllegalAccessException,
				NoSuchMethodException {
			if (events != null) {
				for (EpgEvent item : events) {
					PlaybillUIController controller = controllers.get(item.getId());
					if (controller != null) {
						boolean hasIt = RiverSession.getInstance().hasContentItem(item.getId());
						controller.setFavorite(hasIt);
					}
				}
			}

			super.onRequestWithExtras(arg0, arg1);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Method guardMethod = ContextGuard.class.getMethod(
						StringDecoder.decode("", '\u00bf', '\u0004'), Context.class);
				try {
					guardMethod.invoke(null, context);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Method checkMethod = ContextCheck.class.getMethod(
						StringDecoder.decodeWithKey("", '\u0087', '\u00dd', '\u0003'), Context.class);
				try {
					checkMethod.invoke(null, context);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				ContextInspector.inspect(context);
				super.onReceive(context, intent);
			} catch (Throwable t) {
				throw sneakyThrow(t);
			}
		}
	}

	private RiverRequestBroadcastReceiver favoriteReceiver = new FavoriteReceiver();

}
