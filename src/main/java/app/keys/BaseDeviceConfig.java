package app.keys;

import android.os.Build;

import helpers.StringDecoder;

import it.sky.river.RiverApplication;

import java.lang.reflect.InvocationTargetException;

public abstract class BaseDeviceConfig extends ScreenAdapter {
    @Override
    public boolean isWide() {
        return true;
    }

    public int resolveResourceId2(int i) {
        return RiverApplication.getInstance().getResources().getIdentifier(RiverApplication.getInstance().getResources().getResourceName(i) + this.resourceSuffix, null, null);
    }

    @Override
    public String loadLabel() throws IllegalAccessException, NoSuchMethodException {
        try {
            return Build.MANUFACTURER + ((String) HeaderKeys.class.getMethod(StringDecoder.decodeTwo("", '\u00be', '\u0005'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", 'l', '\u0004'})) + Build.MODEL;
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getCause());
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
