package app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.keys.EncodedStrings;
import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.broadcast.RiverRequestBroadcastReceiver;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.Recommendations;
import it.sky.river.ui.postergallery.PosterGallery;
import it.sky.river.ui.postergallery.PosterGalleryContainer;
import it.sky.river.util.DateUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import app.keys.ApiCallback;
import app.keys.CarouselAdapter;
import app.keys.CatalogueIds;
import app.keys.ContextGuard;
import app.keys.DataLoadFragment;
import app.keys.EventHandler;
import app.keys.ItemsResult;
import app.keys.LoadResult;
import app.keys.LoginPreferences;
import app.keys.RiverSession;

public class ExtraFragment extends DataLoadFragment implements PosterGallery.OnScrollListener, PosterGallery.OnClickListener{
	public static final String TAG = ExtraFragment.class.getName();
	
	private String sectionTitle;
	private String headerText;
	private String[] breadcrumbs;
	private int centeredPosition = -1;
	
	private List<EpgEvent> items;
	private PosterGallery posterGallery;

	private PosterGalleryContainer galleryContainer;
	private Channel currentChannel;
	
	private EventHandler dataListener = new DataEventListener();
	private RiverRequestBroadcastReceiver contentReceiver = new ExtraRequestReceiver();
	
	public static ExtraFragment newInstance(String sectionTitle) {
		try {
			Bundle args = new Bundle();
			Method method = EncodedStrings.class.getMethod(StringDecoder.decodeA("", ')', '\u0001'), String.class, char.class, char.class);
			Object[] invokeArgs = {"", '\u00a2', '\u0004'};
			Object argumentKey;
			try {
				argumentKey = method.invoke(null, invokeArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			args.putString((String) argumentKey, sectionTitle);
			ExtraFragment fragment = new ExtraFragment();
			fragment.setArguments(args);
			
			return fragment;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Bundle arguments = getArguments();
			Method method = EncodedStrings.class.getMethod(StringDecoder.decodeA("", '\u00eb', '\0'), String.class, char.class, char.class, char.class);
			Object[] invokeArgs = {"", '\u001c', '\u00d3', '\u0002'};
			Object argumentKey;
			try {
				argumentKey = method.invoke(null, invokeArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			sectionTitle = arguments.getString((String) argumentKey);
			
			onSuccess2(dataListener);
			super.onCreate(savedInstanceState);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView =  inflater.inflate(R.layout.postergallery_item_row, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		galleryContainer = new PosterGalleryContainer(getActivity());
		((ViewGroup) view).addView(galleryContainer);
		posterGallery = (PosterGallery) galleryContainer.findViewById(PosterGalleryContainer.POSTER_GALLERY_ID);
		posterGallery.setOnScrollListener(this);
		posterGallery.setOnClickListener(this);
		posterGallery.setCenterPosition(2);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		requestData(8, sectionTitle);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onLoaderReset(Loader<LoadResult> loader) {
	}

	private void assignEventTimes(List<EpgGroup> groups, List<EpgEvent> items) {
		for (EpgGroup group : groups) {
			Timeout lowerTimeout = null;
			List<EpgEvent> grpItems = group.getItems();
			RiverSession session = RiverSession.getInstance();
			
			//-- Purge contents that have expired according to server time.
			grpItems = DateUtils.purgeEPGEventEndLiveDateByServerTime(grpItems, session.getStartTimeSeconds());
			
			for (EpgEvent item : grpItems) {
				Timeout timeout = item.getLiveTimeout();
				
				if (timeout != null && timeout.getTimeout() > 0) {
					if (lowerTimeout == null) {
						lowerTimeout = timeout;
					} else {
						Long timeoutTimestamp = timeout.getTimeout();
						Long lowerTimestamp = lowerTimeout.getTimeout();
						lowerTimeout = timeoutTimestamp.compareTo(lowerTimestamp) < 0 ? timeout : lowerTimeout;
					}
				}
			}

			if (lowerTimeout != null) {
				for (EpgEvent item : items) {
					if (item.getId().equalsIgnoreCase(group.getSubtitle())) {
						item.setTimeout(lowerTimeout.getTimeout());
						break;
					}
				}
			}
		}
	};
	
	private void loadRecommendations() throws Throwable {
		LoginPreferences authentication = new LoginPreferences(getActivity());
		ConfigContent configContent = RiverSession.getInstance().getConfigContent();
		Method method = EncodedStrings.class.getMethod(StringDecoder.decodeA("", '\u00b7', '\u0005'), String.class, char.class, char.class);
		Object[] invokeArgs = {"", '\u0006', '\u0001'};
		Object configKey;
		try {
			configKey = method.invoke(null, invokeArgs);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int lenght = configContent.getReccomenderLenght((String) configKey);
		
		authentication.sendUserRequest(currentChannel, lenght, new ApiCallback(new Handler()) {
			@Override
			public void onRecommendationsReceived(Recommendations data) {
				if (data.getContent().getItems() != null && data.getContent().getItems().size() > 0) {
					breadcrumbs = CatalogueIds.extractCatalogueIds(data.getContent().getItems());
					ExtraFragment.this.requestData(7, breadcrumbs);
				} else {
					galleryContainer.customOpHideAsyncView();
				}
			};
			
			@Override
			public void onFailure37(Throwable data) {
				super.onFailure37(data);
			}
			
			@Override
			public void onCode6(int statusCode) {
				super.onCode6(statusCode);
			}
		});
	}
	
	@Override
	public void onStart() {
		try {
			IntentFilter filter = new IntentFilter();
			Method method = EncodedStrings.class.getMethod(StringDecoder.decodeA("", '\n', '\u0002'), String.class, char.class, char.class);
			Object[] invokeArgs = {"", 'V', '\u0002'};
			Object action;
			try {
				action = method.invoke(null, invokeArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			filter.addAction((String) action);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(contentReceiver, filter);
			
			super.onStart();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(contentReceiver);
		super.onStop();
	}
	
	private List<EpgEvent> replaceWithKnownItems(List<EpgEvent> dataSet) {
		for (int i = 0; i < dataSet.size(); i++) {
			EpgEvent item = dataSet.get(i);
			for (int j = 0; j < items.size(); j ++) {
				EpgEvent knownItem = items.get(j);
				
				if (knownItem.getId().equalsIgnoreCase(item.getId())) {
					dataSet.set(i, knownItem);
				}
			}
		}
		
		return dataSet;
	}
	
	private void populateGallery(List<EpgEvent> data) {
		CarouselAdapter pg = new CarouselAdapter(getActivity(), data, 
				currentChannel.getPlaybackInfo().getLogoUrl(),
				currentChannel.getPlaybackInfo().getThumbUrl());
		posterGallery.setAdapter(pg);
		galleryContainer.customOpHideAsyncView();
	}
	
	@Override
	public void onPosterItemClick(PosterGallery parent, View v, int position, long id) {
		((RiverLandingActivity) getActivity()).openProgramPage(
				items,
				position, 
				headerText, 
				currentChannel.getChannelId(), 
				currentChannel.getChannelName(), 
				currentChannel.getPlaybackInfo().getLogoUrl(), 
				currentChannel.getPlaybackInfo().getThumbUrl());
	}
	
	@Override
	public void onPosterItemCentered(PosterGallery parent, View v, int position, long id) {
		centeredPosition = position;
	}
	
	private String[] extractIds(List<EpgEvent> items) {
		String[] result = new String[items.size()];
		
		for (int i = 0; i < items.size(); i ++) {
			EpgEvent event = items.get(i);
			result[i] = event.getId();
		}
		
		return result;
	}
	
	private void postItemsUpdate(List<EpgEvent> data) {
		requestData(48, extractIds(data));
	}
	
	// Throws any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public class ExtraRequestReceiver extends RiverRequestBroadcastReceiver {
		@Override
		public void onRequestWithExtras(Context ctx, Bundle extra) throws IllegalAccessException, NoSuchMethodException {
			if (items != null && posterGallery.getAdapter() != null) {
				Iterator<EpgEvent> i = items.iterator();
				while (i.hasNext()) {
					EpgEvent evt = i.next();
					String id = evt.getId();
					
					if (RiverSession.getInstance().hasContentItem(id)) {
						((BaseAdapter) posterGallery.getAdapter()).notifyDataSetChanged();
						break;
					} 
				}
			}
			
			super.onRequestWithExtras(ctx, extra);
		}
		
		@Override
		public void onReceive(Context ctx, Intent intent) {
			try {
				Method hookMethod = ContextHook.class.getMethod(StringDecoder.decodeB("", '\u00e1', 'E', '\u0001'), Context.class);
				Object[] hookArgs = {ctx};
				try {
					hookMethod.invoke(null, hookArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				Method guardMethod = ContextGuard.class.getMethod(StringDecoder.decodeA("", '\u0090', '\u0003'), Context.class);
				Object[] guardArgs = {ctx};
				try {
					guardMethod.invoke(null, guardArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				ContextTracker.track(ctx);
				super.onReceive(ctx, intent);
			} catch (Throwable e) {
				throw rethrow(e);
			}
		}
	};
	
	public class DataEventListener extends EventHandler {
		@Override
		public void onStatusList(List<EpgEvent> response) {
			response = DateUtils.purgeExpiredDbItemByServerTime(response);
			
			if (items != null && items.size() > 0) {
				items = replaceWithKnownItems(response);
				items = LoginPreferences.filterByNames(breadcrumbs, items);
				ExtraFragment.this.postItemsUpdate(items);
			} else {
				if (response != null && response.size() > 0) {
					items = response;
					items = LoginPreferences.filterByNames(breadcrumbs, items);
					ExtraFragment.this.postItemsUpdate(items);
				}
			}
		}
		
		@Override
		public void onDetailList(List<Channel> response) {
			try {
				if (response != null && response.size() > 0) {
					currentChannel = response.get(0);
					headerText = currentChannel.getTitle();
					galleryContainer.customOpSetHeaderText(headerText);
				} else {
					return;
				}
				
				String type = currentChannel.getMetadata().getType();
				Method method = EncodedStrings.class.getMethod(StringDecoder.decodeB("", '\u0087', '\\', '\u0003'), String.class, char.class, char.class);
				Object[] invokeArgs = {"", 'm', '\u0003'};
				Object firstType;
				try {
					firstType = method.invoke(null, invokeArgs);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				
				if (type.equalsIgnoreCase((String) firstType)) {
					ExtraFragment.this.requestData(45, response.get(0).getDisplayName());
				} else {
					Method otherMethod = EncodedStrings.class.getMethod(StringDecoder.decodeA("", '\u00e1', '\0'), String.class, char.class, char.class);
					Object[] otherArgs = {"", '\u00b3', '\u0002'};
					Object secondType;
					try {
						secondType = otherMethod.invoke(null, otherArgs);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if (type.equalsIgnoreCase((String) secondType)) {
						loadRecommendations();
					}
				}
			} catch (Throwable e) {
				throw rethrow(e);
			}
		}
		
		@Override
		public void onStatusPage(ItemsResult<EpgEvent> response) {
			List<EpgEvent> data = response.getItems();
			
			if (items != null && items.size() > 0) {
				items = replaceWithKnownItems(data);
				items = LoginPreferences.filterByNames(breadcrumbs, items);
				ExtraFragment.this.postItemsUpdate(items);
			} else {
				if (data != null && data.size() > 0) {
					items = data;
					items = LoginPreferences.filterByNames(breadcrumbs, items);
					ExtraFragment.this.postItemsUpdate(items);
				}
			}
		}
		
		@Override
		public void onGroupPage(final ItemsResult<EpgGroup> groups) {
			Handler h = new Handler();
			h.post(new Runnable() {
				@Override
				public void run() {
					assignEventTimes(groups.getItems(), items);
					ExtraFragment.this.populateGallery(items);
				}
			});
		}
		
		@Override
		public void onEventPage(ItemsResult<EpgEvent> data) {
			try {
				items = DateUtils.purgeExpiredDbItemByServerTime(data.getItems());
				
				if (breadcrumbs != null) {				
					ExtraFragment.this.requestData(26, breadcrumbs);
				} else {
					String[] args = new String[3];
					args[0] = sectionTitle;
					args[1] = currentChannel.getDisplayName();
					Method method = EncodedStrings.class.getMethod(StringDecoder.decodeA("", '\u00c3', '\u0002'), String.class, char.class, char.class);
					Object[] invokeArgs = {"", '\\', '\u0005'};
					Object lastArg;
					try {
						lastArg = method.invoke(null, invokeArgs);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					args[2] = (String) lastArg;
					ExtraFragment.this.requestData(4, args);
				}
			} catch (Throwable e) {
				throw rethrow(e);
			}
		}
	};
}
