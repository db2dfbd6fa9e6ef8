package app.keys;

public class IntegrityHandler {
    public static void onFailure() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
