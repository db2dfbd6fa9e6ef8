package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.SetPin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PinRequestTask extends HttpFetchTask {
    private PinRequest body;
    public ObjectMapper objectMapper;

    public PinRequestTask(String url, PinRequest body, ApiCallback listener) {
        super(url, listener);
        this.url = url;
        objectMapper = new ObjectMapper();
        this.body = body;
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
            MediaType JSON = MediaType.parse((String) mediaTypeName);

            String jsonBody = "";

            try {
                jsonBody = objectMapper.writeValueAsString(body);
            } catch (JsonProcessingException e) {
            }

            RequestBody requestBody = RequestBody.create(JSON, jsonBody);


            try {

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                Response response = httpClient.newCall(request).execute();

                deliverSetPin(response, objectMapper);
            } catch (Throwable t) {
                listener.onFailure(t);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
