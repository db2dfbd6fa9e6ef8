package app.keys;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.RiverApplication;
import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.F5Element;
import it.sky.river.net.model.F5Error;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

public abstract class ApiRequest<T extends F5Element> extends HttpFetchTask {

    public ObjectMapper objectMapper;
    public Class<? extends T> responseClass;
    private Map<String, String> queryParams;
    private boolean errorRetried;
    private static final int RESPONSE_TIMEOUT_SECONDS = 90;


    public ApiRequest(String url, Class<? extends T> responseClass, ApiCallback listener) {
        this(url, responseClass, true, listener);
    }

    public ApiRequest(String url, Class<? extends T> responseClass,
                      boolean availableOffline, ApiCallback callback) {
        this(url, responseClass, availableOffline, null, callback);

    }

    public ApiRequest(String url, Class<? extends T> responseClass,
                      boolean availableOffline, Map<String, String> queryParams,
                      ApiCallback callback) {
        super(url, callback);
        this.responseClass = responseClass;
        this.queryParams = queryParams;

        objectMapper = new ObjectMapper();
        objectMapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

    }

    public abstract void onHttpError(int responseCode) throws IllegalAccessException, NoSuchMethodException;

    private class ResultHolder<T> {

        private final BlockingQueue<T> resultQueue = new ArrayBlockingQueue<>(1);
        private int timeoutSeconds;

        public ResultHolder(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
        }

        public void setResult(T result) {
            this.resultQueue.add(result);
        }

        public T awaitResult() {
            T result = null;

            try {
                result = this.resultQueue.poll(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                //do nothing
            }

            return result;
        }
    }

    public void dispatchSuccess(final T t, final int responseSize, final int responseCode, final long reqStartMillis) {
        if (listener.hasHandler()) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    onSuccess(t);
                }
            };
            listener.postToHandler(runnable);
        } else {
            // inline update from the fetch thread
            ThrottleState.update(responseSize, responseCode, reqStartMillis);
            onSuccess(t);
        }
    }

    public void dispatchF5Error(final F5Error f5Error, final HttpFetchTask task) {
        ensureSession(new ErrorInfo(f5Error, RiverApplication.cookieJar.getAllSessionCookieValue(), task));
    }

    public abstract void onSuccess(T t);

    public String ensureSession(final ErrorInfo errorInfo) {
        synchronized (this) {

            final ResultHolder<String> resultHolder = new ResultHolder<>(RESPONSE_TIMEOUT_SECONDS);
            final String sessionCookie = RiverApplication.cookieJar.getAllSessionCookieValue();

            if (TextUtils.isEmpty(errorInfo.getEndpoint()) ||
                    errorInfo.getEndpoint().equalsIgnoreCase(sessionCookie)) {

                if ((errorInfo.getError() != null && errorInfo.getError().getError().getCode() == 4001)
                        || errorInfo.getCode() == 127) {

                    class SessionRefreshTask implements Runnable {
                        @Override
                        public void run() {
                            new AccountManager().loginWithoutRemember(RiverApplication.getInstance(), Logger2.getUsername(), Logger2.getPassword(), new SessionLoginCallback(), "");
                        }

                        class SessionLoginCallback extends ErrorLogger {

                            @Override
                            public void logStartup() {

                            }

                            @Override
                            public void logError(it.sky.river.net.model.Error error) {
                                resultHolder.setResult("");
                            }

                            @Override
                            public void logWarning() {
                                resultHolder.setResult(RiverApplication.cookieJar.getAllSessionCookieValue());
                                errorInfo.getTask().run();
                            }
                        }
                    }

                    new Handler(Looper.getMainLooper()).postDelayed(new SessionRefreshTask(), 100);
                } else {
                    if (!errorRetried) {
                        errorRetried = true;
                        errorInfo.getTask().run();
                    }
                    resultHolder.setResult("");
                }
            } else {
                resultHolder.setResult("");
            }

            return resultHolder.awaitResult();
        }
    }

    public abstract void onFailure(Throwable t) throws IllegalAccessException, NoSuchMethodException;

    public String appendQueryParams(String url) throws Throwable {
        StringBuilder sb = new StringBuilder(url);

        if (queryParams != null && queryParams.size() > 0) {
            int i = 0;
            for (String key : queryParams.keySet()) {
                String keyPrefix;
                if (i == 0) {
                    try {
                        keyPrefix = (String) DecodeTarget.class
                                .getMethod(StringDecoder.decodeName("", '\u00a8', '\u0002'),
                                        String.class, char.class, char.class, char.class)
                                .invoke(null, "", '\u001b', '\u00d2', '\u0003');
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                } else {
                    try {
                        keyPrefix = (String) DecodeTarget.class
                                .getMethod(StringDecoder.decodeName("", 'a', '\u0004'),
                                        String.class, char.class, char.class)
                                .invoke(null, "", '{', '\u0005');
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                }
                sb.append(keyPrefix);
                sb.append(key);
                String valuePrefix;
                try {
                    valuePrefix = (String) DecodeTarget.class
                            .getMethod(StringDecoder.decodeName("", '\u00c5', '\u0005'),
                                    String.class, char.class, char.class, char.class)
                            .invoke(null, "", '_', 'z', '\u0003');
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                sb.append(valuePrefix);
                sb.append(queryParams.get(key));
                i++;
            }
        }

        return sb.toString();
    }

    public abstract void onParsed(T parsedOutput) throws IllegalAccessException, NoSuchMethodException;

    @Override
    public void run() {
        try {
            Response response = null;

            Application application = RiverApplication.getInstance();
            String preferencesName;
            try {
                preferencesName = (String) DecodeTarget.class
                        .getMethod(StringDecoder.decodeNameWithKey("", '\u00a1', '\u009c', '\u0002'),
                                String.class, char.class, char.class, char.class)
                        .invoke(null, "", '\u00ff', '\u000e', '\u0002');
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            final SharedPreferences pref = application.getSharedPreferences(preferencesName, application.MODE_PRIVATE);

            String url = this.url;
            Request request = null;

            try {

                if (Runtime.getRuntime().freeMemory() < 200000) {
                    Runtime.getRuntime().gc();
                }

                url = appendQueryParams(url);

                Logger2.logDebug(url);

                if (RiverSession.getInstance().getConfigContent() != null) {
                    ConfigContent configContent = RiverSession.getInstance().getConfigContent();
                    String linkKey;
                    try {
                        linkKey = (String) DecodeTarget.class
                                .getMethod(StringDecoder.decodeName("", ';', '\0'),
                                        String.class, char.class, char.class)
                                .invoke(null, "", ' ', '\u0002');
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    if (url.contains(configContent.getLink(linkKey)) && !TextUtils.isEmpty(Logger2.getAuthToken())) {
                        String authPreferenceKey;
                        try {
                            authPreferenceKey = (String) DecodeTarget.class
                                    .getMethod(StringDecoder.decodeNameWithKey("", 's', '9', '\0'),
                                            String.class, char.class, char.class)
                                    .invoke(null, "", '\u008a', '\0');
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getCause();
                        }
                        if (pref.getBoolean(authPreferenceKey, false)) {
                            Request.Builder builder = new Request.Builder();
                            String authHeaderName;
                            try {
                                authHeaderName = (String) DecodeTarget.class
                                        .getMethod(StringDecoder.decodeNameWithKey("", '\u00d4', '\u00c8', '\u0001'),
                                                String.class, char.class, char.class)
                                        .invoke(null, "", '\u000e', '\u0002');
                            } catch (InvocationTargetException invocationException) {
                                throw invocationException.getCause();
                            }
                            request = builder
                                    .addHeader(authHeaderName, Logger2.getAuthToken())
                                    .url(url)
                                    .build();
                        }
                    }
                }

                if (request == null) {
                    request = new Request.Builder()
                            .url(url)
                            .build();
                }

                response = httpClient.newCall(request).execute();

                final long reqStartMillis = Calendar.getInstance().getTimeInMillis();

                if (response.isSuccessful()) {
                    byte[] input = readBody(response);
                    Logger2.logMessage(new String(input));

                    T responseObject = objectMapper.readValue(input, responseClass);

                    if (responseObject.getF5Error() == null) {
                        dispatchSuccess(responseObject, input.length, response.code(), reqStartMillis);

                    } else {
                        dispatchF5Error(responseObject.getF5Error(), this);

                    }
                } else {
                    ThrottleState.update(0, response.code(), reqStartMillis);
                    onHttpError(response.code());
                }
            } catch (Exception e) {
                String failurePrefix;
                try {
                    failurePrefix = (String) DecodeTarget.class
                            .getMethod(StringDecoder.decodeNameWithKey("", '\u0088', '%', '\u0003'),
                                    String.class, char.class, char.class)
                            .invoke(null, "", '\u00ad', '\u0004');
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                Logger2.logDebug(failurePrefix + url);
                Logger2.logException(e);

                if (response != null) {
                    try {
                        response.body().bytes();
                    } catch (Exception e1) {
                        Logger2.logException(e1);
                        String failureMessage;
                        try {
                            failureMessage = (String) DecodeTarget.class
                                    .getMethod(StringDecoder.decodeName("", '\u00be', '\u0005'),
                                            String.class, char.class, char.class, char.class)
                                    .invoke(null, "", '\u0003', 'R', '\u0002');
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getCause();
                        }
                        Logger2.logDebug(failureMessage);
                        e1.printStackTrace();
                    }
                }

                ThrottleState.update(0, -1, Calendar.getInstance().getTimeInMillis());
                onFailure(e);

            } finally {
                if (response != null) {
                    try {
                        response.body().close();
                    } catch (Throwable t) {
                        Logger2.logMessage(t.getMessage());
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
