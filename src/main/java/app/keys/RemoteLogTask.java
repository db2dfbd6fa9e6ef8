package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RemoteLogTask extends HttpFetchTask {
    private String[] values;

    public RemoteLogTask(String url, String[] values, ApiCallback listener) {
        super(url, listener);
        this.values = values;
    }

    @Override
    public void run() {
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i = 0; i < values.length; i++) {
                Method keyMethod = KeyProvider.class.getMethod(StringDecoder.decode("", (char) i, '\u0001'),
                        String.class, char.class, char.class);
                String key;
                try {
                    key = (String) keyMethod.invoke(null, "", (char) i, '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                formBuilder.add(key, values[i] == null ? "" : values[i]);
            }
            Request request = new Request.Builder().url(url).post(formBuilder.build()).build();
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                listener.onFinished6();
            } else {
                Logger2.logError(String.valueOf(response.code()));
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
    }
}
