package app.keys;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import helpers.StringDecoder;

import it.sky.river.R;
import it.sky.river.net.model.Messages;
import it.sky.river.net.model.ServerTime;
import it.sky.river.net.model.SocialFlag;
import it.sky.river.net.model.socialgateway.SGSocialOperation;

import keys.ContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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

    public void fetchMessages(ApiCallback callback) {
        execute(new MessagesRequest(link('\u0001', '\0'), Messages.class, callback));
    }

    public void fetchRatedList(ApiCallback callback) {
        execute(new RatedListCallback(link('\u0002', '\0'), callback));
    }

    public void fetchPopupTicket(ApiCallback callback) {
        execute(new PopupTicketListener(link('\u0003', '\0'), callback));
    }

    public void fetchAppCheck(ApiCallback callback) {
        execute(new CheckAppCallback(link('\u0004', '\0'), callback));
    }

    public void fetchFirstUse(ApiCallback callback) {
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

    public void fetchAvatar(String accountId, ApiCallback callback) {
        execute(new StartedListRequest(link('\u000c', '\0') + accountId, callback));
    }

    public void fetchConfig(ApiCallback callback) {
        execute(new PurchasedListListener(link('\u001a', '\0'), callback));
    }

    public void fetchSocialFeed(String ticketId, ApiCallback callback) {
        execute(new TicketActivateRequest(link('\u001b', '\0') + ticketId, callback));
    }

    public void fetchUserProfile(ApiCallback callback) {
        execute(new ProfileFetchTask(link('\r', '\0'), callback));
    }

    public void fetchServerTime() {
        execute(new ServerTimeTask(link('\u000e', '\0'), new ServerTimeCallback()));
    }

    static class ServerTimeCallback extends ApiCallback {

        @Override
        public void onServerTimeReceived(ServerTime serverTime) {
            RiverSession.getInstance().setStartTimeSeconds(Long.parseLong(serverTime.getServertime()));
        }
    }

    public void fetchOnAir(String id, ApiCallback callback) {
        try {
            execute(new OnAirRequest(link('\u0009', '\0'), id, callback));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void sendLink(String linkKey, String id, ApiCallback callback) {
        execute(new RedirectResolveTask(RiverSession.getInstance().getConfigContent().getLink(linkKey) + id, callback));
    }

    public void sendFlagged(String token, String suffix, String middle, String tail, boolean useAlternateKey,
            ApiCallback callback) {
        execute(new StreamFetchTask(link('\n', '\0'), token, suffix, middle, tail, useAlternateKey, callback));
    }

    public void fetchRelated(String id, String type, ApiCallback callback) {
        execute(new StreamTask(link('\u000b', '\0'), id, type, callback));
    }

    public void sendRemoteLog(String sessionId, String logKey, String eventKey, String appId, String email,
            String firstTag, String secondTag, String platform, String deviceId, String deviceName,
            String country, String timeZone, ApiCallback callback) {
        execute(new RemoteLogTask(RiverSession.getInstance().getConfigContent().getRemoteLogging().getUrl(),
                new String[]{sessionId, logKey, eventKey, appId, email, firstTag, secondTag, platform, deviceId,
                        deviceName, country, timeZone}, callback));
    }

    public void fetchFollowing(String catalogueId, ApiCallback callback) {
        execute(new ItemDetailCallback(link('\u000b', '\0') + catalogueId, callback));
    }

    public void fetchStartedList(ApiCallback callback) {
        execute(new StartedListCallback(link('\u000c', '\0'), callback));
    }

    public void sendBatch(ApiCallback callback, String first, String second, String third, String fourth,
                          String fifth, String sixth, String seventh, String eighth) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key('\u0040', '\0'), first);
        params.put(key('\u0041', '\0'), second);
        params.put(key('\u0042', '\0'), third);
        params.put(key('\u0043', '\0'), fourth);
        params.put(key('\u0044', '\0'), fifth);
        params.put(key('\u0045', '\0'), sixth);
        params.put(key('\u0046', '\0'), seventh);
        params.put(key('\u0047', '\0'), eighth);
        execute(new RecommendationsRequest(link('\u0048', '\0'), callback, params));
    }

    public void postForm(ApiCallback callback, String first, String second, String third, String fourth,
                         int length) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(key('\u0049', '\0'), first);
        params.put(key('\u004a', '\0'), second);
        params.put(key('\u004b', '\0'), third);
        params.put(key('\u004c', '\0'), fourth);
        params.put(key('\u004d', '\0'), String.valueOf(length));
        execute(new RecommendationsRequest(link('\u004e', '\0'), callback, params));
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

    public void search(String term, ApiCallback callback) {
        execute(new SearchTask(link('\u004f', '\0'), term, callback));
    }

    public void removeFavorite(String id, ApiCallback callback) {
        execute(new RemoveFavoriteRequest(link('\u0001', '\u0003') + key('\u0002', '\u0003') + id, callback));
    }

    public void addFavorite(String id, String type, ApiCallback callback) {
        execute(new PreferredListCallback(link('\u0003', '\u0003') + key('\u0004', '\u0003') + id
                + key('\u0005', '\u0003') + type, callback));
    }

    public void runOperation(SGSocialOperation operation, String id, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(key('\u0006', '\u0003'), id);
        execute(new LikeRequest(operation.getUrl(), callback, params));
    }

    public void fetchFlags(ApiCallback callback) {
        try {
            execute(new FlagsFetchTask(callback));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void sendFlags(ApiCallback callback, List<SocialFlag> flags) {
        Map<String, String> params = new LinkedHashMap<>();
        for (SocialFlag flag : flags) {
            params.put(flag.getKey(), String.valueOf(flag.getValue()));
        }
        try {
            execute(new FlagsShareRequest(callback, params));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void fetchUserInfo(String socialId, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put(key('\u0007', '\u0003'), socialId);
        execute(new SgUserInfoCallback(link('\u0008', '\u0003'), callback, params));
    }

    public void checkPin(String pin, ApiCallback callback) {
        execute(new PinRequest(link('\u0009', '\u0003'), pin, callback));
    }

    public void changePin(String currentPin, String newPin, ApiCallback callback) {
        execute(new PinSubmitRequest(link('\n', '\u0003'), currentPin, newPin, callback));
    }

    public void fetchPaged(String contentId, int rating, ApiCallback callback) {
        execute(new RecommendationTask(link('\u000b', '\u0003'), contentId, rating, callback));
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

    public void submitData(String url, MessagePayload payload, ApiCallback callback) {
        try {
            execute(new PayloadRequest(url, getEndpoint(), new ObjectMapper().writeValueAsString(payload), callback));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
