package app.keys;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.keys.StringCipher;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.RiverApplication;
import it.sky.river.net.model.Stream4;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class StreamFetchTask extends HttpFetchTask {

    private ObjectMapper mapper;
    private String baseUrl;
    private boolean retryScheduled = false;


    private String authToken;
    private String urlTail;
    private String urlMiddle;
    private String urlSuffix;
    private boolean useAlternateKey;

    public StreamFetchTask(String baseUrl, String authToken, String suffix, String middle, String urlTail, boolean useAlternateKey, ApiCallback listener) {
        super(baseUrl, listener);
        this.authToken = authToken;
        this.urlSuffix = suffix;
        this.urlMiddle = middle;
        this.urlTail = urlTail;
        this.useAlternateKey = useAlternateKey;
        this.baseUrl = baseUrl;
        mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            StringBuilder urlS = new StringBuilder().append(baseUrl);

            Method firstSegment = EncodedStrings.class.getMethod(StringCipher.decode("", '\u00aa', '\u0001'), String.class, char.class, char.class);
            urlS.append((String) invokeStatic(firstSegment, "", 'P', '\u0004')).append(urlMiddle);

            Method secondSegment = EncodedStrings.class.getMethod(StringCipher.decode("", '\u00d1', '\u0003'), String.class, char.class, char.class, char.class);
            urlS.append((String) invokeStatic(secondSegment)).append(urlSuffix);

            Method thirdSegment = EncodedStrings.class.getMethod(StringCipher.decode("", '\u00ee', '\0'), String.class, char.class, char.class, char.class);
            urlS.append((String) invokeStatic(thirdSegment, "", '\u0083', '\u00f8', '\u0003')).append(urlTail);

            Method fourthSegment = EncodedStrings.class.getMethod(StringCipher.decode("", '\u0010', '\0'), String.class, char.class, char.class, char.class);
            urlS.append((String) invokeStatic(fourthSegment, "", '\u00c5', '\u00d3', '\0'));

            String tail;
            if (useAlternateKey) {
                Method alternateTail = EncodedStrings.class.getMethod(StringCipher.decode("", '\u0019', '\u0003'), String.class, char.class, char.class);
                tail = (String) invokeStatic(alternateTail, "", '\u0083', '\u0004');
            } else {
                Method defaultTail = EncodedStrings.class.getMethod(StringCipher.decodeExtended("", '\u0006', '\u00d7', '\u0003'), String.class, char.class, char.class, char.class);
                tail = (String) invokeStatic(defaultTail, "", '\u0097', '[', '\0');
            }

            final String url = urlS.append(tail).toString();
            byte[] response = new byte[1024 * 0];
            Throwable failure;
            fetch:
            {
                Request.Builder requestBuilder;
                try {
                    requestBuilder = new Request.Builder().url(url);
                } catch (Throwable t) {
                    failure = t;
                    break fetch;
                }

                Method headerNameLookup = EncodedStrings.class.getMethod(StringCipher.decodeExtended("", '\u0089', '1', '\u0002'), String.class, char.class, char.class, char.class);
                Object headerNameValue;
                try {
                    headerNameValue = invokeStatic(headerNameLookup, "", '9', '\u00f2', '\u0003');
                } catch (Throwable t) {
                    failure = t;
                    break fetch;
                }
                String headerName = (String) headerNameValue;

                Stream4 stream;
                Application application;
                try {
                    Request request = requestBuilder.addHeader(headerName, authToken).build();
                    Call call = super.httpClient.newCall(request);
                    Response httpResponse;
                    httpResponse = call.execute();
                    if (!httpResponse.isSuccessful()) {
                        listener.onCode32(1124);
                        return;
                    }

                    response = super.readBody(httpResponse);
                    Logger2.log(new String(response));

                    stream = mapper.readValue(response, Stream4.class);
                    if (stream.getStream().getError() != null) {
                        if (!super.isF5Error(response) || retryScheduled) {
                            listener.onCode32(stream.getStream().getError().getCode());
                            retryScheduled = false;
                        } else {
                            retryScheduled = true;
                        }
                        return;
                    }
                    application = RiverApplication.getInstance();
                } catch (Throwable t) {
                    failure = t;
                    break fetch;
                }

                Method prefsNameLookup = EncodedStrings.class.getMethod(StringCipher.decodeExtended("", '\u00c1', '\u0083', '\u0001'), String.class, char.class, char.class, char.class);
                Object prefsNameValue;
                try {
                    prefsNameValue = invokeStatic(prefsNameLookup, "", 'i', '\u00a4', '\u0002');
                } catch (Throwable t) {
                    failure = t;
                    break fetch;
                }
                String prefsName = (String) prefsNameValue;

                SharedPreferences.Editor editor;
                try {
                    editor = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                } catch (Throwable t) {
                    failure = t;
                    break fetch;
                }

                Method changedKeyLookup = EncodedStrings.class.getMethod(StringCipher.decodeExtended("", '\n', '\u0083', '\0'), String.class, char.class, char.class);
                Object changedKeyValue;
                try {
                    changedKeyValue = invokeStatic(changedKeyLookup, "", '\u00ac', '\u0005');
                } catch (Throwable t) {
                    failure = t;
                    break fetch;
                }
                String changedKey = (String) changedKeyValue;

                try {
                    editor.putBoolean(changedKey, true).commit();
                    listener.onStreamContent4Result(stream.getStream());
                    return;
                } catch (Throwable t) {
                    failure = t;
                }
            }

            if (!super.isF5Error(response)) {
                listener.onFailure14(failure);
                retryScheduled = false;
            } else
                retryScheduled = true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Invokes a static string lookup and rethrows whatever the invoked method threw.
    private static Object invokeStatic(Method method, Object... args) throws Throwable {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Rethrows any throwable unchecked, so run() can propagate checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
