package it.sky.river.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.keys.Category;
import app.keys.HdDevice;

import it.sky.river.net.model.ItemDetailAvailableDevice;

import java.util.ArrayList;
import java.util.List;

public final class ImageUtils {

    private ImageUtils() {
    }

    public static String createURLfromResource(String resource, String format) {
        if (resource == null) {
            return null;
        }
        return resource + format;
    }

    public static StateListDrawable getImageStates(Drawable pressed, Drawable checked, Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_checked}, checked);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        return states;
    }

    public static StateListDrawable getImageStatesWithPrevoiusValueSelected(Context context, Drawable normal,
            Drawable pressed, Drawable selected, Drawable focused) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        states.addState(new int[]{}, normal);
        return states;
    }

    public static StateListDrawable getImageStatesImages(Context context, Drawable image, int color) {
        Drawable colored = image.getConstantState().newDrawable(context.getResources()).mutate();
        colored.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, colored);
        states.addState(new int[]{android.R.attr.state_selected}, colored);
        return states;
    }

    public static List<HdDevice> createHDdevicesMap(Context context, List<ItemDetailAvailableDevice> devices,
            List<Category> categories) {
        List<HdDevice> result = new ArrayList<>();
        for (ItemDetailAvailableDevice device : devices) {
            if (device.isVisible()) {
                result.add(new HdDevice(device.getImage(), null));
            }
        }
        return result;
    }

    public static String createURLforHDdevices(String deviceId) {
        return deviceId;
    }
}
