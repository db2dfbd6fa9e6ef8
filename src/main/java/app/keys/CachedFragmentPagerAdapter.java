package app.keys;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public CachedFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public Fragment registerFragment(int position, Fragment fragment) {
		this.fragments.put(position, fragment);
		return fragment;
	}

	public Fragment getFragment(int position) {
		return this.fragments.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		this.fragments.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public Parcelable saveState() {
		try {
			Bundle bundle = (Bundle) super.saveState();
			Method arrayKeyMethod = TextDecoder.class.getMethod(StringDecoder.decodeLong("", 'x', 'y', '\u0003'), String.class, char.class, char.class);
			Object[] arrayKeyArgs = {"", 'q', '\u0004'};
			Object arrayKey;
			try {
				arrayKey = arrayKeyMethod.invoke(null, arrayKeyArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (bundle != null) {
				bundle.putParcelableArray((String) arrayKey, null);
			}

			return bundle;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
