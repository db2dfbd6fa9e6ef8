package app.keys;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import helpers.StringDecoder;

import it.sky.river.RiverApplication;

import java.lang.reflect.InvocationTargetException;

public abstract class ScreenAdapter {
    public static String resourceSuffix;
    private static ScreenAdapter instance;

    public abstract int getPaneCount();

    public abstract int getRowCount();

    public abstract boolean isEnabled();

    public abstract boolean isWide();

    public abstract String loadLabel() throws IllegalAccessException, NoSuchMethodException;

    public static final ScreenAdapter forContext(Context context) throws Throwable {
        if (instance == null) {
            instance = createProfile(context);
            return instance;
        }
        return instance;
    }

    private static BaseDeviceConfig createProfile(Context context) throws Throwable {
        BaseDeviceConfig baseDeviceConfig;
        String serviceName;
        try {
            serviceName = (String) KeyDecoder.class.getMethod(StringDecoder.decode("", 'Z', '\u0002'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 139, (char) 4);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        Display display = ((WindowManager) context.getSystemService(serviceName)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int max = Math.max(point.x, point.y);
        int min = Math.min(point.x, point.y);
        StringBuilder sb = new StringBuilder();
        try {
            sb.append((String) KeyDecoder.class.getMethod(StringDecoder.decode("", (char) 173, '\u0004'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 15, (char) 1));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StringBuilder append = sb.append(min);
        try {
            append.append((String) KeyDecoder.class.getMethod(StringDecoder.decodeAlt("", (char) 206, (char) 173, '\u0002'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 217, (char) 4));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StringBuilder append2 = append.append(max);
        try {
            append2.append((String) KeyDecoder.class.getMethod(StringDecoder.decode("", (char) 203, (char) 1), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 222, (char) 3));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        append2.append(displayMetrics.densityDpi);
        Logger2.log(append2.toString());
        String message;
        if (max == 1280 && min == 800 && displayMetrics.densityDpi == 160) {
            try {
                message = (String) KeyDecoder.class.getMethod(StringDecoder.decode("", 'R', '\u0001'), String.class, Character.TYPE, Character.TYPE, Character.TYPE).invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log(message);
            baseDeviceConfig = new MediumDensityProfile();
        } else if (max == 1280 && min == 800 && displayMetrics.densityDpi == 213) {
            try {
                message = (String) KeyDecoder.class.getMethod(StringDecoder.decodeAlt("", (char) 196, '\u00b8', '\0'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 161, (char) 3);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log(message);
            baseDeviceConfig = new TvDensityProfile();
        } else {
            try {
                message = (String) KeyDecoder.class.getMethod(StringDecoder.decodeAlt("", (char) 225, (char) 220, '\0'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 149, (char) 0);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log(message);
            baseDeviceConfig = new EpgLayoutConfig();
        }
        return baseDeviceConfig;
    }

    public int resolveResourceId(int resId) throws Throwable {
        String resourceName = RiverApplication.getInstance().getResources().getResourceName(resId);
        int identifier = RiverApplication.getInstance().getResources().getIdentifier(resourceName + resourceSuffix, null, null);
        if (identifier != 0) {
            StringBuilder sb = new StringBuilder();
            try {
                sb.append((String) KeyDecoder.class.getMethod(StringDecoder.decode("", 'D', '\u0003'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", (char) 135, (char) 0));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            StringBuilder append = sb.append(resourceName);
            try {
                append.append((String) KeyDecoder.class.getMethod(StringDecoder.decode("", ':', '\u0003'), String.class, Character.TYPE, Character.TYPE, Character.TYPE).invoke(null, "", '`', (char) 250, '\u0002'));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            append.append(identifier);
            Logger2.log(append.toString());
            return identifier;
        }
        return resId;
    }
}
