package app.keys;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class SessionCheckTask extends HttpFetchTask {
    public ApiCallback listener4;

    public SessionCheckTask(String url, ApiCallback listener) {
        super(url, listener);
        this.listener4 = listener;
    }

    @Override
    public void run() {
        Request request = new Request.Builder()
                .url(this.url)
                .get()
                .build();

        try {
            // Execute synchronously
            Response response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                if(listener4.hasHandler()){
                    listener4.onFinished1();
                }else {
                    listener4.reportDecodedMessage();
                }
            } else {
                listener4.onCode26(response.code());
            }
        } catch (IOException e) {
            listener4.onFailure13(e);
        }
    }
}
