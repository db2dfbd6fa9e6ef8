package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.Messages;

import keys.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocialRequestManager {

    private static SocialRequestManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private String appId;

    private String osVersion;

    private String deviceName;

    public static synchronized SocialRequestManager getInstance() {
        if (instance == null) {
            instance = new SocialRequestManager();
        }
        return instance;
    }

    public String getEndpoint() {
        Context context = ContextHolder.get();
        return context.getString(R.string.endpoint);
    }

    public void buildEndpoint(String appId, String osVersion, String deviceName) {
        this.appId = appId;
        this.osVersion = osVersion;
        this.deviceName = deviceName;
    }

    public void sendMessage(String endpoint, ApiCallback callback) {
        execute(new ConfigCallback(endpoint, callback));
    }

    public void fetchStats(ApiCallback callback) {
        execute(new MessagesRequest(link('\u0001', '\0'), Messages.class, callback));
    }

    public void fetchFeedItems(ApiCallback callback) {
        execute(new RatedListCallback(link('\u0002', '\0'), callback));
    }

    public void fetchSuggestions(ApiCallback callback) {
        execute(new PopupTicketListener(link('\u0003', '\0'), callback));
    }

    public void fetchAppCheck(ApiCallback callback) {
        execute(new CheckAppCallback(link('\u0004', '\0'), callback));
    }

    public void fetchUserData(ApiCallback callback) {
        execute(new FirstUseListener(link('\u0005', '\0'), callback));
    }

    public void fetchCatalogueVersion(ApiCallback callback) {
        execute(new CatalogueVersionRequest(link('\u0006', '\0'), callback));
    }

    public void fetchSettings(ApiCallback callback) {
        execute(new GetRequestTask(link('\u0007', '\0'), callback));
    }

    public void fetchComments(String sessionKey, ApiCallback callback) {
        execute(new ChromecastTokenRemoveTask(link('\u0008', '\0'), sessionKey, callback));
    }

    public void sendTrack(String url, String fileName, ApiCallback callback) {
        execute(new GzipDownloadTask(url, fileName, callback));
    }

    public void downloadDatabase(String url, String fileName, ApiCallback callback) {
        execute(new FileDownloadTask(url, fileName, callback));
    }

    public void fetchGoals(ApiCallback callback) {
        execute(new StartedListCallback(link('\u0009', '\0'), callback));
    }

    private void execute(HttpFetchTask task) {
        executor.execute(task);
    }

    private static String link(char first, char second) {
        try {
            Method method = KeyProvider.class.getMethod(StringDecoder.decode("", first, second),
                    String.class, char.class, char.class);
            String key;
            try {
                key = (String) method.invoke(null, "", first, second);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return RiverSession.getInstance().getConfigContent().getLink(key);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
