package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.NotifyError;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostNotifyTask extends HttpFetchTask {
    private static final String FORM_PARAM_1 = "";
    private static final String FORM_PARAM_5 = "";
    private static final String FORM_PARAM_3 = "";
    private static final String FORM_PARAM_6 = "";
    private static final String FORM_PARAM_2 = "";
    private static final String FORM_PARAM_7 = "";
    private static final String FORM_PARAM_4 = "";
    private ObjectMapper mapper;
    private String formValue1;
    private String formValue2;
    private String formValue3;
    private String formValue4;
    private String formValue5;
    private String formValue6;
    private String formValue7;

    public PostNotifyTask(String url, String param1, String param2, String param3,
                          String param4, String param5, String param6, String param7,
                          ApiCallback listener) {
        super(url, listener);
        this.url = url;
        this.formValue1 = param1;
        this.formValue2 = param2;
        this.formValue3 = param3;
        this.formValue4 = param4;
        this.formValue5 = param5;
        this.formValue6 = param6;
        this.formValue7 = param7;
        this.mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            // Build the POST request body; the field names are resolved reflectively
            FormBody.Builder formBuilder = new FormBody.Builder();

            Method keyMethod1 = KeyResolver.class.getMethod(StringDecoder.decode("", 'V', '\u00f0', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs1 = {"", '\u00de', 'Q', '\u0002'};
            Object key1;
            try {
                key1 = keyMethod1.invoke(null, keyArgs1);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder.add((String) key1, formValue1);

            Method keyMethod2 = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00c2', '\r', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs2 = {"", '\u0016', ':', '\0'};
            Object key2;
            try {
                key2 = keyMethod2.invoke(null, keyArgs2);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder.add((String) key2, formValue2);

            Method keyMethod3 = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '^', '\u0002'),
                    String.class, char.class, char.class);
            Object[] keyArgs3 = {"", '\u00fb', '\u0002'};
            Object key3;
            try {
                key3 = keyMethod3.invoke(null, keyArgs3);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder.add((String) key3, formValue3);

            Method keyMethod4 = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00a3', 'c', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs4 = {"", '\u00fe', '\u00e2', '\u0001'};
            Object key4;
            try {
                key4 = keyMethod4.invoke(null, keyArgs4);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder.add((String) key4, formValue4);

            Method keyMethod5 = KeyResolver.class.getMethod(StringDecoder.decode("", '\u00f7', 'l', '\u0002'),
                    String.class, char.class, char.class);
            Object[] keyArgs5 = {"", 'A', '\0'};
            Object key5;
            try {
                key5 = keyMethod5.invoke(null, keyArgs5);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder.add((String) key5, formValue5);

            Method keyMethod6 = KeyResolver.class.getMethod(StringDecoder.decode("", '\u008c', ';', '\u0001'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs6 = {"", '\u00f4', '\u0085', '\u0001'};
            Object key6;
            try {
                key6 = keyMethod6.invoke(null, keyArgs6);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder.add((String) key6, formValue6);

            Method keyMethod7 = KeyResolver.class.getMethod(StringDecoder.decodeShort("", '\'', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] keyArgs7 = {"", '\u00e9', '\u0018', '\u0001'};
            Object key7;
            try {
                key7 = keyMethod7.invoke(null, keyArgs7);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            FormBody requestBody = formBuilder.add((String) key7, formValue7).build();

            try {
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = httpClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    byte[] responseBytes = readBody(response);
                    String rawJson = new String(responseBytes);
                    Logger2.log("" + (rawJson));

                    NotifyError error = mapper.readValue(responseBytes, NotifyError.class);

                    if (this.listener != null) {
                        this.listener.onNotifyError(error);
                    }
                } else if (this.listener != null) {
                    this.listener.onCode10(response.code());
                }
            } catch (Throwable connectionError) {
                if (this.listener != null) {
                    this.listener.onFailure42(connectionError);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
