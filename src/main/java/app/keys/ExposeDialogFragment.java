package app.keys;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import helpers.StringDecoder;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sky.river.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ExposeDialogFragment extends DialogFragment {

	/**
	 * UI elements
	 */
	private View rootView;
	
	private RadioGroup indicatorGroup;
	
	
	public static final String unusedTag = "";
	
	private ExposePagerAdapter pagerAdapter;

	private RadioButton[] indicatorButtons;
	
	private View hiddenLayout;

	/**
	 * Create indicator circles for our dialog 
	 * @param ratios one indicator is created per entry
	 */
	private void createIndicators(
			ArrayList<String> ratios) {
		
		indicatorButtons = new RadioButton[ratios.size()];

		for (int i = 0; i < ratios.size(); i++) {		
			RadioGroup.LayoutParams params;
			RadioButton indicatorButton;
			params = new RadioGroup.LayoutParams(Logger2.getDimensionPixels(getActivity(), R.dimen.dialog_expose_indicator_element_size), Logger2.getDimensionPixels(getActivity(), R.dimen.dialog_expose_indicator_element_size));
			params.rightMargin = Logger2.getDimensionPixels(getActivity(), R.dimen.dialog_expose_indicator_space);
			params.gravity = Gravity.CENTER;
			indicatorButton = new RadioButton(getActivity());
			indicatorButton.setLayoutParams(params);
				indicatorButton.setButtonDrawable(R.drawable.expose_radio_button);
			
			indicatorButton.setId(Logger2.generateViewId());
			indicatorButtons[i] = indicatorButton;
			indicatorGroup.addView(indicatorButton);
		}
	}
	
	public static ExposeDialogFragment newInstance() {
		return new ExposeDialogFragment();
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		createIndicators(RiverSession.getInstance().getFavouriteIds());
		
		ViewPager pager = (ViewPager) rootView.findViewById(R.id.gallerySlidePager);
		pagerAdapter = new ExposePagerAdapter();
		pagerAdapter.setImageUrls(RiverSession.getInstance().getFavouriteIds());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		pagerAdapter.notifyDataSetChanged();
		indicatorButtons[0].setChecked(true);
		
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				indicatorButtons[index].setChecked(true);
				
				if(index == getPagerAdapter(ExposeDialogFragment.this).getCount()-1) {
					getHiddenLayout(ExposeDialogFragment.this).setVisibility(View.VISIBLE);
				}
				else {
					getHiddenLayout(ExposeDialogFragment.this).setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		if(pager.getCurrentItem() == pagerAdapter.getCount()-1) {
			hiddenLayout.setVisibility(View.VISIBLE);
		}
		
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
	
		rootView = inflater.inflate(R.layout.dialog_expose_layout , container, false);
		hiddenLayout = rootView.findViewById(R.id.loginLayoutHidden);
		
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		indicatorGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupSwitchButtons);
		Button findOutButton = (Button) rootView.findViewById(R.id.buttonFindOut);
		
		Button loginButton = (Button) rootView.findViewById(R.id.buttonLogin);
		
		setCancelable(false);
		
		findOutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
			
		});
		
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					// the dialog tag is resolved at runtime through StringTable
					Method tagMethod = StringTable.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u0087', '-', '\0'), String.class, char.class, char.class, char.class);
					String tag;
					try {
						tag = (String) tagMethod.invoke(null, "", 'U', '\u007f', '\u0003');
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					LoginDialogFragment.newInstance(true).show(transaction, tag);
					dismissAllowingStateLoss();
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}
			
			// rethrows a checked throwable without declaring it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				throw (T) thrown;
			}
	
		});		
	}
	public class ExposePagerAdapter extends PagerAdapter {
		private ArrayList<String> imageUrls = new ArrayList<String>();
		private LayoutInflater inflater;
		 
	 
		public ExposePagerAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		/**
		 * Sets the urls of the carousel images and refreshes the pager
		 * @param imageUrls
		 */
		public void setImageUrls(ArrayList<String> imageUrls) {			
			this.imageUrls = imageUrls;		
			this.notifyDataSetChanged();
		}
	 
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
	 
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {	
			View imageLayout = inflater.inflate(R.layout.dialog_expose_item, null);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.iv_dialog_image);
			ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}
	 
	}
	
	public static RadioButton[] getIndicatorButtons(
			ExposeDialogFragment exposeDialogFragment) {
		return exposeDialogFragment.indicatorButtons;
	}
	
	public static ExposePagerAdapter getPagerAdapter(ExposeDialogFragment fragment) {
		return fragment.pagerAdapter;
	}
	
	public static View getHiddenLayout(ExposeDialogFragment fragment) {
		return fragment.hiddenLayout;
	}
}
