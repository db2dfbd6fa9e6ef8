package app.keys;

import android.content.Context;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.Messages;

import keys.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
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

    public void fetchConfig(ApiCallback callback) {
        execute(new PurchasedListListener(link('\u0009', '\0'), callback));
    }

    public void fetchSocialFeed(String ticketId, ApiCallback callback) {
        execute(new TicketActivateRequest(link('\n', '\0') + ticketId, callback));
    }

    public void fetchProfile(String channelId, ApiCallback callback) {
        try {
            execute(new OnAirRequest(getEndpoint(), channelId, callback));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void sendLink(String clientId, String value, ApiCallback callback) {
        execute(new TokenRequest(getEndpoint(), clientId, value, callback));
    }

    public void sendFlagged(String token, String suffix, String contentId, String tail, boolean alternate,
                            ApiCallback callback) {
        execute(new StreamFetchTask(getEndpoint(), token, suffix, contentId, tail, alternate, callback));
    }

    public void sendBatch(ApiCallback callback, String first, String second, String third, String fourth,
                          String fifth, String sixth, String seventh, String eighth) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key('\u000b', '\0'), first);
        params.put(key('\u000c', '\0'), second);
        params.put(key('\r', '\0'), third);
        params.put(key('\u000e', '\0'), fourth);
        params.put(key('\u000f', '\0'), fifth);
        params.put(key('\u0010', '\0'), sixth);
        params.put(key('\u0011', '\0'), seventh);
        params.put(key('\u0012', '\0'), eighth);
        execute(new RecommendationsRequest(link('\u0013', '\0'), callback, params));
    }

    public void postForm(ApiCallback callback, String first, String second, String third, String fourth,
                         int length) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key('\u0014', '\0'), first);
        params.put(key('\u0015', '\0'), second);
        params.put(key('\u0016', '\0'), third);
        params.put(key('\u0017', '\0'), fourth);
        params.put(key('\u0018', '\0'), String.valueOf(length));
        execute(new RecommendationsRequest(link('\u0019', '\0'), callback, params));
    }

    private void execute(HttpFetchTask task) {
        executor.execute(task);
    }

    private static String key(char first, char second) {
        try {
            Method method = KeyProvider.class.getMethod(StringDecoder.decode("", first, second),
                    String.class, char.class, char.class);
            try {
                return (String) method.invoke(null, "", first, second);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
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
