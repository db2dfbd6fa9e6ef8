package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.ChromecastTokenGenerate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class TokenRequest extends HttpFetchTask {
    private String clientId;
    private String clientSecret;
    private String url2;
    private ObjectMapper mapper;

    public TokenRequest(String url, String clientId, String clientSecret, ApiCallback listener) {
        super(url, listener);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        url2 = url;

        mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            // Form field names come from string-table methods looked up by their decoded names
            String decodedClientId;
            String decodedClientSecret;
            String decodedUrl;
            Method mCaller = StringTable.class.
                    getMethod(StringDecoder.decodeKey("", (char) 20, (char) 78, (char) 0),
                            String.class,
                            char.class,
                            char.class,
                            char.class);
            try {
                decodedClientId = (String) mCaller.invoke(null, "", (char) 199, (char) 151, (char) 2);
            } catch (InvocationTargetException methodInvokeCause) {
                throw methodInvokeCause.getCause();
            }
            Method mCallerClientSecret = StringTable.class.
                    getMethod(StringDecoder.decodeName("", (char) 205, (char) 4),
                            String.class,
                            char.class,
                            char.class,
                            char.class);
            try {
                decodedClientSecret = (String) mCallerClientSecret.invoke(null, "", (char) 246, (char) 175, (char) 0);
            } catch (InvocationTargetException methodInvokeCause) {
                throw methodInvokeCause.getCause();
            }
            Method mCallerUrl2 = StringTable.class.
                    getMethod(StringDecoder.decodeName("", (char) 102, (char) 5),
                            String.class,
                            char.class,
                            char.class);
            try {
                decodedUrl = (String) mCallerUrl2.invoke(null, "", (char) 189, (char) 1);
            } catch (InvocationTargetException methodInvokeCause) {
                throw methodInvokeCause.getCause();
            }

            FormBody formBody = new FormBody.Builder()
                    .add(decodedClientId, clientId)
                    .add(decodedClientSecret, clientSecret)
                    .add(decodedUrl, Logger2.prepareUrl(url2))
                    .build();

            try {
                Request request = new Request.Builder()
                        .url(url2)
                        .post(formBody)
                        .build();
                Response response = httpClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    final byte[] requestSource = readBody(response);
                    Logger2.logBody(new String(requestSource));

                    ChromecastTokenGenerate content = mapper.readValue(requestSource, ChromecastTokenGenerate.class);

                    if (content != null && content.getToken() != null) {
                        String token = content.getToken().getToken();
                        Logger2.logToken(token);
                        listener.onStringResult(token);
                    } else {
                        listener.onTokenHttpError(-1);
                    }
                } else {
                    listener.onTokenHttpError(response.code());
                }
            } catch (Throwable e) {
                listener.onTokenFailure(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
