package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.SetPin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PinSubmitRequest extends HttpFetchTask {
    private ObjectMapper objectMapper;
    private String firstValue;
    private String secondValue;
    private String url;

    public PinSubmitRequest(String url, String firstValue, String secondValue, ApiCallback apiCallback) {
        super(url, apiCallback);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.url = url;
        this.objectMapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            // Form field names are produced by StringCodec methods whose names are decoded first and then invoked reflectively.
            FormBody.Builder formBuilder = new FormBody.Builder();
            Method firstKeyMethod = StringCodec.class
                    .getMethod(StringDecoder.decodeNameExtended("", '[', '\u0093', '\u0003'),
                    String.class, char.class, char.class);
            Object[] firstKeyArgs = {"", 'M', '\0'};
            Object firstKey;
            try {
                firstKey = firstKeyMethod.invoke(null, firstKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            FormBody.Builder withFirst = formBuilder.add((String) firstKey, this.firstValue);
            Method secondKeyMethod = StringCodec.class
                    .getMethod(StringDecoder.decodeName("", '}', '\u0004'),
                    String.class, char.class, char.class);
            Object[] secondKeyArgs = {"", '\u00b8', '\u0002'};
            Object secondKey;
            try {
                secondKey = secondKeyMethod.invoke(null, secondKeyArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            FormBody body = withFirst.add((String) secondKey, this.secondValue).build();
            try {
                Request request = new Request.Builder()
                        .url(this.url)
                        .post(body)
                        .build();

                Response response = this.httpClient.newCall(request).execute();
                byte[] responseBody;
                String s;
                SetPin setPin;
                if (response.isSuccessful()) {
                    responseBody = readBody(response);
                    s = new String(responseBody);
                    Logger2.logBody(s);
                    setPin = this.objectMapper.readValue(responseBody, SetPin.class);
                    if (setPin.getF5Error() == null) {
                        if (setPin.isPinOk()) {
                            this.listener.onSetPinResult(setPin);
                        } else {
                            this.listener.onErrorCode(setPin.getPinError().getCode());
                        }
                    } else {
                        this.listener.onErrorCode(setPin.getF5Error().getError().getCode());
                    }
                } else {
                    this.listener.onErrorCode(response.code());
                }
            } catch (Throwable th) {
                this.listener.onFailure(th);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
