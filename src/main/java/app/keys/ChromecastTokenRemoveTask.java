package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.ChromecastTokenRemove;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

public class ChromecastTokenRemoveTask extends HttpFetchTask {
    private String headerValue;
    private String url5;
    private ObjectMapper mapper;

    public ChromecastTokenRemoveTask(String url, String headerValue, ApiCallback listener) {
        super(url, listener);
        this.headerValue = headerValue;
        url5 = url;
        mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url5);
        } catch (Throwable e) {
            listener.onFailure29(e);
            return;
        }

        Method method = decoderMethod(StringDecoder.decodeWithTwoKeys("", '\u0019', '\u0001'),
                String.class, char.class, char.class, char.class);
        String headerName;
        try {
            headerName = decode(method, "", 'R', '\u00fb', '\u0001');
        } catch (Throwable e) {
            listener.onFailure29(e);
            return;
        }

        Response response;

        try {
            final Request request = builder
                    .addHeader(headerName, headerValue)
                    .build();

            response = this.httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                byte[] info = readBody(response);

                Logger2.logMessage(new String(info));

                final ChromecastTokenRemove rem = mapper.readValue(info, ChromecastTokenRemove.class);

                if (rem == null) {
                    listener.onCode47(-1);
                    return;
                }

                if (rem.getRemoveToken() == null || rem.getRemoveToken().getError() == null) {
                    listener.onFinished12();
                } else {
                    listener.onCode47(rem.getRemoveToken().getError().getCode());
                }
            } else {
                listener.onCode47(response.code());
            }
        } catch (Throwable e) {
            listener.onFailure29(e);
        }
    }

    /**
     * Looks up the string decoding method of StringCipher with the given name.
     */
    private static Method decoderMethod(String name, Class<?>... parameterTypes) {
        try {
            return StringCipher.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw ChromecastTokenRemoveTask.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Invokes a static decoding method and passes on whatever it throws.
     */
    private static String decode(Method method, Object... args) throws Throwable {
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
