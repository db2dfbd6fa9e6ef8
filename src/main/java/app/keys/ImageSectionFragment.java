package app.keys;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.RiverApplication;
import it.sky.river.ui.custom.AsyncImageView;
import it.sky.river.util.ImageUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImageSectionFragment extends DataLoadFragment
{
	public static String argumentKey;

	private static final int resourceHash;

	private EventHandler listener6 = new ImageReadyListener();

	private int position = 0;
	private int offset = 0;

	// the strings used here are decoded at runtime through EncodedStrings
	static
	{
		try {
			argumentKey = "";
			Method keyMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithThreeKeys("", 'Q', '\u008f', '\0'),
					String.class, char.class, char.class, char.class);
			try {
				argumentKey = (String) keyMethod.invoke(null, argumentKey, '\u00dd', 'w', '\u0002');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}

			Method hashMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u0093', '\n', '\u0002'),
					String.class, char.class, char.class);
			String hashSource;
			try {
				hashSource = (String) hashMethod.invoke(null, "", '\u00ff', '\u0005');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			resourceHash = hashSource.hashCode();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}



	public static ImageSectionFragment newInstance(String url) throws Throwable
	{
		ImageSectionFragment imageSectionFragment = new ImageSectionFragment();
		Bundle bundle = new Bundle();
		Method keyMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00f5', '\u0003'),
				String.class, char.class, char.class);
		String key;
		try {
			key = (String) keyMethod.invoke(null, "", '\u00f3', '\u0003');
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		bundle.putString(key, url);
		imageSectionFragment.setArguments(bundle);
		return imageSectionFragment;
	}


	private void addImage(int height, String hash) {
		try {
			AsyncImageView asyncImageView = new AsyncImageView(RiverApplication.getInstance());
			asyncImageView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RiverApplication.getScreenWidth() * height/getResources().getDimensionPixelSize(R.dimen.image_fascione_width)));
			Method resourceMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00e5', '\u001a', '\u0002'),
					String.class, char.class, char.class, char.class);
			String resourceSuffix;
			try {
				resourceSuffix = (String) resourceMethod.invoke(null, "", '\u0018', '\u00b8', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			asyncImageView.customOpSetLoadingBackground(ImageUtils.createURLfromResource(hash, resourceSuffix), resourceHash);
			ViewGroup parent = (ViewGroup) getView();
			parent.addView(asyncImageView);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			onSuccess2(listener6);
			String[] params = new String[1];
			Bundle arguments = getArguments();
			Method keyMethod = EncodedStrings.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00a3', '\u0005'),
					String.class, char.class, char.class);
			String key;
			try {
				key = (String) keyMethod.invoke(null, "", 'i', '\u0001');
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			params[0] = arguments.getString(key);
			onError2(18, params);

			super.onActivityCreated(savedInstanceState);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.image_section_fragment_layout, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}


	public class ImageReadyListener extends EventHandler
	{
		@Override
		public void onTag(TagEvent tagEvent)
		{
			addImage(tagEvent.getHeight(), tagEvent.getResourceHash());
		}
	}
}
