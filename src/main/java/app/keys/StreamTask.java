package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Stream4;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

public class StreamTask extends HttpFetchTask {

    private String pathPart;
    private String queryPart;
    private String baseUrl;

    private ObjectMapper mapper;

    public StreamTask(String pBaseUrl, String pPathPart, String pQueryPart, ApiCallback pListener)
    {
        super(pBaseUrl, pListener);
        pathPart = pPathPart;
        queryPart = pQueryPart;
        baseUrl = pBaseUrl;

        mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            Method firstPartMethod = Decoder.class.getMethod(
                    StringDecoder.decodePair("", '\u0082', '\u0004'), String.class, char.class, char.class);
            String firstPart;
            try {
                firstPart = (String) firstPartMethod.invoke(null, new Object[]{"", '\u00b1', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method secondPartMethod = Decoder.class.getMethod(
                    StringDecoder.decodePair("", 'K', '\u0004'), String.class, char.class, char.class, char.class);
            String secondPart;
            try {
                secondPart = (String) secondPartMethod.invoke(null, new Object[]{"", '\u00ef', '\u00b1', '\0'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String link = baseUrl + firstPart + pathPart + secondPart + queryPart;

            try {
                Request request = new Request.Builder().url(link).build();

                Response response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {

                    byte[] body = readBody(response);

                    Logger2.log(new String(body));
                    Stream4 streamData = mapper.readValue(body, Stream4.class);
                    if (streamData.getStream().getError() == null)
                        listener.onStreamContent4Result(streamData.getStream());
                    else
                        listener.onCode32(streamData.getStream().getError().getCode());

                } else {
                    listener.onCode32(1124);
                }
            } catch (Throwable t) {
                listener.onFailure(t);
            }

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
