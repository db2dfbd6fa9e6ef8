package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.F5Element;
import it.sky.river.net.model.SetPin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class HttpFetchTask implements Runnable {
    public static final int bufferSize = 16 * 1024;
    public String url;
    public OkHttpClient httpClient;
    public ApiCallback listener;
    private HttpFetchTask selfRef;
    private boolean started;

    private static final int connectTimeoutMillis = 30 * 1000;
    private static final int readTimeoutMillis = 30 * 1000;

    public HttpFetchTask(String url, ApiCallback listener) {
        try {
            // The decoder method is resolved by its encoded name
            Method decoder = StringResolver.class.getMethod(
                    StringDecoder.decodeExtended("", 'r', '4', '\u0003'),
                    String.class, char.class, char.class, char.class);
            try {
                this.url = (String) decoder.invoke(null, "", '\u0085', '$', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            requireListener(listener);
            selfRef = this;
            this.url = url;
            this.listener = listener;
            this.httpClient = ClientFactory.getInstance().createClient(selfRef);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void requireListener(ApiCallback listener) {
        try {
            if (listener == null) {
                Method decoder = StringResolver.class.getMethod(
                        StringDecoder.decode("", '\u00c0', '\0'),
                        String.class, char.class, char.class);
                String message;
                try {
                    message = (String) decoder.invoke(null, "", 'z', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                throw new RuntimeException(message);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public byte[] readBody(Response response) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = response.body().byteStream();
            Method headerDecoder = StringResolver.class.getMethod(
                    StringDecoder.decodeExtended("", '\u00f8', '\u00bd', '\u0003'),
                    String.class, char.class, char.class);
            String headerName;
            try {
                headerName = (String) headerDecoder.invoke(null, "", '\u00f7', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String header = response.header(headerName);
            if (header != null) {
                Method valueDecoder = StringResolver.class.getMethod(
                        StringDecoder.decode("", '\u00be', '\u0004'),
                        String.class, char.class, char.class);
                String gzipValue;
                try {
                    gzipValue = (String) valueDecoder.invoke(null, "", '\u00b5', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (header.equalsIgnoreCase(gzipValue))
                    in = new GZIPInputStream(in);
            }
            int i;
            byte[] buffer = new byte[bufferSize];
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
            in.close();
            return out.toByteArray();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void deliverSetPin(Response response, ObjectMapper objectMapper) throws IOException, IllegalAccessException, NoSuchMethodException {
        if (response.isSuccessful()) {
            byte[] responseBody = readBody(response);

            Logger2.logBody(new String(responseBody));

            SetPin setPinResponse = objectMapper.readValue(responseBody, SetPin.class);
            if(setPinResponse.getF5Error() == null) {
                if(setPinResponse.isPinOk()) {
                    listener.onSetPinReceived(setPinResponse);
                } else {
                    listener.onErrorCode(setPinResponse.getPinError().getCode());
                }
            } else {
                listener.onErrorCode(setPinResponse.getF5Error().getError().getCode());
            }

        } else {

            listener.onErrorCode(response.code());
        }
    }

    public boolean isF5Error(byte[] error) {
        try {
            F5Element el = new ObjectMapper().readValue(error, F5Element.class);
            if (el.getErrorStream() != null || el.getF5Error() != null) {
                if (el.getF5Error() != null && el.getF5Error().getError().getCode() == 4001) {
                    return true;
                } else if (el.getErrorStream() != null && el.getErrorStream().getError().getCode() == 127) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
