package app.keys;

import it.sky.river.RiverApplication;

import okhttp3.OkHttpClient;

public final class ClientFactory {

    private static ClientFactory instance;

    private final OkHttpClient client;

    private ClientFactory() {
        client = new OkHttpClient.Builder().cookieJar(RiverApplication.cookieJar).build();
    }

    public static synchronized ClientFactory getInstance() {
        if (instance == null) {
            instance = new ClientFactory();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public static void onIntegrityFailure() {
        reset();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient createClient(HttpFetchTask task) {
        return client;
    }
}
