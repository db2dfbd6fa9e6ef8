package app.keys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.EpgEvent;
import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverLandingActivity;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.Recommendations;
import it.sky.river.ui.custom.AsyncImageView;
import it.sky.river.ui.sky.ScrollViewExt;
import it.sky.river.ui.sky.ScrollViewListener;
import it.sky.river.ui.sky.SkyFontTextView;
import it.sky.river.util.DateUtils;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryExpandedFragment extends DataLoadFragment {

	private CategoryNode mainCategory;

	public static final String EMPTY = "";

	private String categoryPath;
	private GridView gridView;
	private CategoryAdapter adapter;
	private List<EpgEvent> programs;
	private String categoryTitle;
	private RiverLandingActivity activity;
	private String[] selectedIds;
	private Set<String> excludedIds = new HashSet<String>();
	private boolean canLoad = false;
	private CategoryNode selectedItem;
	private CategoryNode pendingItem;
	
	private EventHandler callback = new EventHandlerImpl();

	public static CategoryExpandedFragment newInstance(String categoryTitle, String categoryPath, String categorySubtitle, String referringEvent, String categoryKey, String avoidSelfCategories) throws Throwable {
		CategoryExpandedFragment frag = new CategoryExpandedFragment();
		Bundle b = new Bundle();
		// Argument keys are resolved through the string table by reflection
		Method titleMethod = StringTable.class.getMethod(StringDecoder.decode("", '&', '\u0001'), String.class, char.class, char.class, char.class);
		Object titleKey;
		try {
			titleKey = titleMethod.invoke(null, "", '\u00bc', '?', '\u0002');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		b.putString((String) titleKey, categoryTitle);
		Method pathMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '4', 'H', '\0'), String.class, char.class, char.class);
		Object pathKey;
		try {
			pathKey = pathMethod.invoke(null, "", '\u00b4', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		b.putString((String) pathKey, categoryPath);
		Method subtitleMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '1', '`', '\u0003'), String.class, char.class, char.class);
		Object subtitleKey;
		try {
			subtitleKey = subtitleMethod.invoke(null, "", '\u00fe', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		b.putString((String) subtitleKey, categorySubtitle);
		Method referringMethod = StringTable.class.getMethod(StringDecoder.decode("", 'i', '\u0002'), String.class, char.class, char.class);
		Object referringKey;
		try {
			referringKey = referringMethod.invoke(null, "", '\u00f7', '\u0002');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		b.putString((String) referringKey, referringEvent);
		Method categoryKeyMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00b9', '\u0004'), String.class, char.class, char.class, char.class);
		Object categoryKeyName;
		try {
			categoryKeyName = categoryKeyMethod.invoke(null, "", '.', '\u00ba', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		b.putString((String) categoryKeyName, categoryKey);
		Method avoidMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '\u008a', 'm', '\u0002'), String.class, char.class, char.class, char.class);
		Object avoidKey;
		try {
			avoidKey = avoidMethod.invoke(null, "", '%', '\u00a8', '\u0001');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		b.putString((String) avoidKey, avoidSelfCategories);
		frag.setArguments(b);
		return frag;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (RiverLandingActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Bundle bundle = getArguments();
			Method titleMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u001b', '\u0005'), String.class, char.class, char.class, char.class);
			Object titleKey;
			try {
				titleKey = titleMethod.invoke(null, "", 'k', '\u00ce', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			
			categoryTitle = bundle.getString((String) titleKey);

			onSuccess2(callback);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.category_expanded_fragment_layout, container, false);
	}
	
	@Override
	public void onStart() {
		onError2(5, categoryTitle);
		super.onStart();
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			super.onViewCreated(view, savedInstanceState);
			Bundle bundle = getArguments();
			Method pathMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u0082', '\u0003'), String.class, char.class, char.class, char.class);
			Object pathKey;
			try {
				pathKey = pathMethod.invoke(null, "", 'v', '\u00e1', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			categoryPath = bundle.getString((String) pathKey);
			
			Method prefixMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u009c', '\u0005'), String.class, char.class, char.class);
			Object prefix;
			try {
				prefix = prefixMethod.invoke(null, "", '=', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Method separatorMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u001c', '\u0002'), String.class, char.class, char.class, char.class);
			Object separator;
			try {
				separator = separatorMethod.invoke(null, "", '\u0007', 'a', '\u0003');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Bundle arguments = getArguments();
			Method extraKeyMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00da', '\u0005'), String.class, char.class, char.class);
			Object extraKey;
			try {
				extraKey = extraKeyMethod.invoke(null, "", '\u0013', '\0');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Logger2.log((String) prefix + categoryPath 
					 + (String) separator + arguments.getString((String) extraKey));
			
			gridView = (GridView) view.findViewById(R.id.gridLayoutId);
			gridView.setCacheColorHint(0);
			gridView.setNumColumns(4);
			
			
			SkyFontTextView textView = (SkyFontTextView) view.findViewById(R.id.headerCategory);
			
			Bundle headerArguments = getArguments();
			Method headerMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '/', '\u007f', '\0'), String.class, char.class, char.class);
			Object headerKey;
			try {
				headerKey = headerMethod.invoke(null, "", 'f', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			textView.setText(headerArguments.getString((String) headerKey));
			

			class ScrollListener implements ScrollViewListener{
				@Override
				public void onScrollChanged(final ScrollViewExt scrollView,
						final int x, final int y, final int oldx, final int oldy) {
					if(y > 0){
						if(  oldy > y){
							activity.showHeader();
						}else{
							activity.hideHeader();
						}
					}else if(y<=0){
						activity.showHeader();
					}
				}
			}
			
			final ScrollViewExt scrollViewExt = (ScrollViewExt) getView().findViewById(R.id.scrollViewContainer);
			scrollViewExt.setScrollViewListener(new ScrollListener());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	class ActivityUpdateRunnable implements Runnable{

		@Override
		public void run() {
			((RiverLandingActivity) getActivity()).updateCategoryState(mainCategory, pendingItem, selectedItem);
			
		}
		
	}
	
	private void updateActivityUi() {
		Handler handler = new Handler();
		handler.post(new ActivityUpdateRunnable());
	}

	class EventHandlerImpl extends EventHandler{
		@Override
		public void onSummaryListB(List<EpgEvent> programs) {
			programs = DateUtils.purgeFinishedEpgEventByServerTime(programs);
			CategoryExpandedFragment.this.programs = programs;
			CategoryExpandedFragment.this.programs = LoginPreferences.filterByNestedNames(selectedIds, CategoryExpandedFragment.this.programs);
			adapter = new CategoryAdapter(CategoryExpandedFragment.this.programs);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onStatusPageH(ItemsResult<EnhancedProgram> list){
			List<EpgEvent> programs = new ArrayList<EpgEvent>();
			for (EnhancedProgram enhancedProgram : list.getItems()) {
				programs.add(enhancedProgram.getEvent());
			}
			onSummaryListB(programs);
		}
		
		@Override
		public void onDetail(final CategoryNode detail) {
			try {
				if(mainCategory == null){
					mainCategory = detail;
				}
				if(detail.getPageName()!=null && !detail.getPageName().equalsIgnoreCase(EMPTY)){
					class ReloadRunnable implements Runnable{
						@Override
						public void run() {
							onError2(5, detail.getPageName());
							pendingItem = detail;
						}
					}
					Handler handler = new Handler();
					handler.post(new ReloadRunnable());
				}else{
					selectedItem = detail;
					updateActivityUi();
					String type = mainCategory.getInfo().getType();
					Method trackedTypeMethod = StringTable.class.getMethod(StringDecoder.decode("", 'Z', '\0'), String.class, char.class, char.class);
					Object trackedType;
					try {
						trackedType = trackedTypeMethod.invoke(null, "", '\u0096', '\u0002');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					if(type.equalsIgnoreCase((String) trackedType)){
						canLoad = false;
						String time = String.valueOf(RiverSession.getInstance().getStartTimeSeconds());
						Method labelMethod = StringTable.class.getMethod(StringDecoder.decodeExtended("", '8', 'C', '\0'), String.class, char.class, char.class, char.class);
						Object label;
						try {
							label = labelMethod.invoke(null, "", '\u00da', ']', '\u0001');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						onError2(43, categoryTitle, (String) label, time, time);
					}else{
						String otherType = mainCategory.getInfo().getType();
						Method recommendationTypeMethod = StringTable.class.getMethod(StringDecoder.decode("", '"', '\u0005'), String.class, char.class, char.class);
						Object recommendationType;
						try {
							recommendationType = recommendationTypeMethod.invoke(null, "", 'P', '\0');
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if(otherType.equalsIgnoreCase((String) recommendationType)){
							canLoad = true;
							loadRecommendations();
						}
					}
				}
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
	}
	
	private void loadRecommendations() throws Throwable {

		LoginPreferences loginPreferences = new LoginPreferences(getActivity());
		CategoryNode mainCategory = this.mainCategory;
		ConfigContent configContent = RiverSession.getInstance().getConfigContent();
		Method lengthKeyMethod = StringTable.class.getMethod(StringDecoder.decode("", 'U', '\u0002'), String.class, char.class, char.class);
		Object lengthKey;
		try {
			lengthKey = lengthKeyMethod.invoke(null, "", '\u00bf', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int limite = configContent.getReccomenderLenght((String) lengthKey);
		
		class RecommendationsCallback extends ApiCallback{
			public RecommendationsCallback(Handler handler) {
				super(handler);
			}
			
			@Override
			public void onFailure37(Throwable error) {
				super.onFailure37(error);
			}

			@Override
			public void onRecommendationsReceived(Recommendations recommendations) {
				if(recommendations.getContent().getItems()!=null && recommendations.getContent().getItems().size() > 0){
					
					String[] ids= CatalogueIds.extractCatalogueIds(recommendations.getContent().getItems());
					selectedIds = ids;
					onError2(26,selectedIds);
					
					updateExcludedIds(selectedIds);
				}
			}
			
			@Override
			public void onCode6(int soloItem) {
				super.onCode6(soloItem);
			}
		}

		loginPreferences.sendUserRequest(mainCategory, limite, new RecommendationsCallback(new Handler()));
		

	}
	
	private void updateExcludedIds(String[] excludedIds){
		this.excludedIds.clear();
		for (String string : excludedIds) {
			this.excludedIds.add(string);
		}
	}
	
	private String[] removeAndListIds(List<EnhancedProgram> filteredPrograms){
		
		for (EnhancedProgram program : filteredPrograms) {
			excludedIds.remove(program.getId());
		}

		String[] result = new String[excludedIds.size()];
		int i =0;
		for (String id : excludedIds) {
			result[i++]=id;
		}
		return result;
	}

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public class CategoryAdapter extends BaseAdapter{

		
		private final List<EpgEvent> items;
		
		public CategoryAdapter(List<EpgEvent> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if(convertView == null){
					LayoutInflater vi = LayoutInflater.from(parent.getContext());
					convertView = vi.inflate(R.layout.horizontal_liveevent_element, parent,false);
				}

				AsyncImageView imageView = (AsyncImageView) convertView.findViewById(R.id.imageViewHorizontalElement);
				String imageResource = items.get(position).getImageResource();
				Method formatMethod = StringTable.class.getMethod(StringDecoder.decode("", '\u00ef', '\u0001'), String.class, char.class, char.class);
				Object format;
				try {
					format = formatMethod.invoke(null, "", '"', '\u0002');
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				imageView.customOpSetLoadingBackground(ImageUtils.createURLfromResource(imageResource, (String) format));
				SkyFontTextView subtitle = (SkyFontTextView) convertView.findViewById(R.id.subTitleTextView);
				subtitle.setText(items.get(position).getSubtitle());
				SkyFontTextView title = (SkyFontTextView) convertView.findViewById(R.id.titleTextView);
				title.setText(items.get(position).getTitle());
				
				return convertView;
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}
		
	}
	
}
