package app.keys;

public final class AppUtils {

    public static String getText(int code) {
        return RiverSession.getInstance().getMessages().getMessageText(code);
    }

    public static String getPrefsName() {
        return Logger2.getPrefsName();
    }
}
