package it.sky.river;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import helpers.StringDecoder;

import app.keys.ContextInitializer;
import app.keys.MultiDexInstaller;
import app.keys.SecureAssets;
import app.keys.BaseFragment;
import app.keys.ItemDetailsFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseActivity extends FragmentActivity {

    public static final int defaultFlags = 0;
    private BaseFragment pendingFragment;
    private ItemDetailsFragment lastFragment;
    private static final String mErrorDetail = "";

    public void showFragment(Fragment fragment, int container, String tag, boolean allowStateLoss, boolean addToBackStack, boolean postPoned, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction = transaction.setCustomAnimations(android.R.anim.fade_in, 0, 0, 0);
        }

        if (allowStateLoss) {
            transaction = transaction.replace(container, fragment, tag);
        } else {
            transaction = transaction.add(container, fragment, tag);
        }

        if (addToBackStack) {
            transaction = transaction.addToBackStack(null);
        }

        if (animate) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    public void addFragment(Fragment fragment, int container, String tag, boolean allowStateLoss) {
        showFragment(fragment, container, tag, false, false, false, allowStateLoss);
    }

    public void replaceFragmentWithBackStack(Fragment fragment, int container, String tag, boolean allowStateLoss) {
        showFragment(fragment, container, tag, true, true, true, allowStateLoss);
    }

    public void replaceFragment(Fragment fragment, int container, String tag, boolean allowStateLoss) {
        showFragment(fragment, container, tag, true, false, false, allowStateLoss);
    }

    public void addFragmentNoBackStack(Fragment fragment, int container, String tag, boolean allowStateLoss) {
        showFragment(fragment, container, tag, false, false, false, allowStateLoss);
    }

    public void addFragmentSimple(Fragment fragment, int container, String tag, boolean allowStateLoss) {
        showFragment(fragment, container, tag, true, false, false, allowStateLoss);
    }

    @Override
    public void onBackPressed() {
        if (pendingFragment == lastFragment) {
            lastFragment = null;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The initializer method names are resolved at runtime from encoded strings.
            Method initializer = ContextInitializer.class
                    .getMethod(StringDecoder.decode("", '\u00f6', '\u0005'), Context.class);
            invokeStatic(initializer, getApplicationContext());
            Method installer = MultiDexInstaller.class
                    .getMethod(StringDecoder.decode("", '\u00c2', '\u0001'), Context.class);
            invokeStatic(installer, getApplicationContext());
            SecureAssets.setContext(getApplicationContext());
            super.onCreate(savedInstanceState);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** Invokes a static method and rethrows the exception thrown by the method itself. */
    private static Object invokeStatic(Method method, Object... args) throws Throwable {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Rethrows any throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
