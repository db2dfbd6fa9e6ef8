package app.keys;

import helpers.StringDecoder;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationDetails implements Serializable {
    private static final long serialVersionUID = 1L;
    public static String firstDecoded = "";
    public static String secondDecoded = "";
    public static String thirdDecoded = "";
    public static String fourthDecoded = "";
    public static String fifthDecoded = "";
    public static String sixthDecoded = "";
    public static String seventhDecoded = "";
    public static String eighthDecoded = "";
    public static String ninthDecoded = "";
    public static String tenthDecoded = "";
    private String deviceModel;
    private String locale;
    private String osVersion;
    private String appVersion;
    private String buildNumber;
    private String region;

    // Each constant is produced by a decoder method whose name is itself decoded and looked up reflectively
    static {
        try {
            fourthDecoded = "";
            secondDecoded = "";
            thirdDecoded = "";
            firstDecoded = "";
            firstDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00d3', '^', '\u0000'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{firstDecoded, Character.valueOf('\u00da'), Character.valueOf('\u009b'), Character.valueOf('\u0003')});
            secondDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\"', '\u0003'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{secondDecoded, Character.valueOf('<'), Character.valueOf(']'), Character.valueOf('\u0002')});
            thirdDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", 't', '[', '\u0003'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{thirdDecoded, Character.valueOf('\u00a8'), Character.valueOf('\u0003')});
            fourthDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", 'Z', '\u0002'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{fourthDecoded, Character.valueOf('\u0092'), Character.valueOf('n'), Character.valueOf('\u0002')});
            fifthDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u001d', '\u0004'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", Character.valueOf('\u0094'), Character.valueOf('\u0002')});
            sixthDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00e5', '<', '\u0000'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", Character.valueOf('\u00df'), Character.valueOf('\u0013'), Character.valueOf('\u0002')});
            seventhDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00f0', '\u0001'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", Character.valueOf('E'), Character.valueOf('\u0004')});
            eighthDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u00a0', '\u0001'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", Character.valueOf('\u00ab'), Character.valueOf('\u0005')});
            ninthDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithTwoKeys("", '\u0093', '\u0001'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", Character.valueOf('M'), Character.valueOf('\u0000')});
            tenthDecoded = (String) StringResolver.class.getMethod(StringDecoder.decodeWithThreeKeys("", '\u00d4', '\u001e', '\u0000'), new Class[]{String.class, Character.TYPE, Character.TYPE}).invoke(null, new Object[]{"", Character.valueOf('\u0016'), Character.valueOf('\u0001')});
        } catch (InvocationTargetException e) {
            throw rethrowUnchecked(e.getCause());
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return this.appVersion == null ? "" : this.appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return this.deviceModel == null ? "" : this.deviceModel;
    }

    public String getOsVersion() {
        return this.osVersion == null ? "" : this.osVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getBuildNumber() {
        return this.buildNumber == null ? "" : this.buildNumber;
    }

    public String getLocale() {
        return this.locale == null ? "" : this.locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
