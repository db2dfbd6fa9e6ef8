package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;

public class TvDensityProfile extends BaseDeviceConfig {
    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getPaneCount() {
        return 1;
    }

    public TvDensityProfile() throws Throwable {
        try {
            this.resourceSuffix = (String) KeyDecoder.class.getMethod(StringDecoder.decode("", (char) 206, '\u0005'), String.class, Character.TYPE, Character.TYPE, Character.TYPE).invoke(null, "", (char) 4, (char) 167, (char) 0);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
