package app.keys;

import android.net.Uri;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.GetPin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class PinRequest extends HttpFetchTask {

    private String pinValue;

    private String baseUrl;

    private ObjectMapper mapper;

    public PinRequest(String pBaseUrl, String pPinValue, ApiCallback pListener) {
        super(pBaseUrl, pListener);
        pinValue = pPinValue;

        baseUrl = pBaseUrl;
        mapper = new ObjectMapper();

    }

    @Override
    public void run() {
        try {
            Uri uri = Uri.parse(baseUrl);
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().
                    scheme(uri.getScheme())
                    .host(uri.getHost())
                    .addPathSegments(uri.getPath().substring(1));
            if (uri.getPort() != -1) {
                urlBuilder.port(uri.getPort());
            }
            Method paramNameMethod = Decoder.class.getMethod(
                    StringDecoder.decodeTriple("", '\u00a5', '\u00ac', '\u0003'), String.class, char.class, char.class);
            String paramName;
            try {
                paramName = (String) paramNameMethod.invoke(null, new Object[]{"", '\u0003', '\u0005'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            HttpUrl fullurl = urlBuilder
                    .addEncodedQueryParameter(paramName, pinValue)
                    .build();
            Method logPrefixMethod = Decoder.class.getMethod(
                    StringDecoder.decodeTriple("", '\u00ea', '/', '\u0001'), String.class, char.class, char.class, char.class);
            String logPrefix;
            try {
                logPrefix = (String) logPrefixMethod.invoke(null, new Object[]{"", '\u00c2', '\u00d3', '\u0001'});
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.logUrl(logPrefix + baseUrl);
            try
            {
                Request request = new Request.Builder().url(fullurl).build();

                Response response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    byte[] body = readBody(response);

                    Logger2.log(new String(body));

                    GetPin getPinResult = mapper.readValue(body, GetPin.class);

                    if (getPinResult.getF5Error() == null)
                        listener.onGetPinResult(getPinResult);
                    else listener.reportF5Error(getPinResult.getF5Error());

                } else listener.onErrorCode(response.code());
            } catch (Throwable t) {
                listener.onException(t);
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
