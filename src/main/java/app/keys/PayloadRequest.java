package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PayloadRequest extends HttpFetchTask {
    private String endpoint;
    private String payload;

    public PayloadRequest(String url, String endpoint, String payload, ApiCallback callback) {
        super(url, callback);
        this.endpoint = endpoint;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            Method mediaTypeDecoder = ReflectedKeys.class
                    .getMethod(StringDecoder.decodeWithExtraKey("", '\u00ed', '\u00b1', '\u0003'), String.class, char.class, char.class, char.class);
            Object mediaTypeName;
            try {
                mediaTypeName = mediaTypeDecoder.invoke(null, "", '\u00cd', '\r', '\u0001');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method headerDecoder = HeaderKeys.class.getMethod(StringDecoder.decode("", '\'', '\u00ad', '\u0001'), String.class, char.class, char.class);
            Object headerName;
            try {
                headerName = headerDecoder.invoke(null, "", '!', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse((String) mediaTypeName), payload);

            try {
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader((String) headerName, endpoint)
                        .post(requestBody)
                        .build();
                Response response = httpClient.newCall(request).execute();

                deliverSetPin(response, new ObjectMapper());
            } catch (Throwable t) {
                listener.onFailure(t);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
