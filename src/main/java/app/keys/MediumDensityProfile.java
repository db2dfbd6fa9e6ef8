package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;

public class MediumDensityProfile extends BaseDeviceConfig {
    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getPaneCount() {
        return 1;
    }

    public MediumDensityProfile() throws Throwable {
        try {
            this.resourceSuffix = (String) KeyDecoder.class.getMethod(StringDecoder.decodeAlt("", (char) 148, 'D', '\u0001'), String.class, Character.TYPE, Character.TYPE).invoke(null, "", 'E', (char) 3);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
