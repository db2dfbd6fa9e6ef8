package app.keys;

import okhttp3.Request;
import okhttp3.Response;

public class GetRequestTask extends HttpFetchTask {
    public GetRequestTask(String url, ApiCallback listener) {
        super(url, listener);
    }

    @Override
    public void run() {
        try{
            Request request = new Request.Builder()
                    .url(this.url)
                    .build();

            Response response = httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                if(listener.hasHandler()) {
                    this.listener.onFinished9();
                }else{
                    this.listener.onFinished7();
                }
            } else {
                listener.onCode15(response.code());
            }
        }catch (Throwable e){
            listener.onFailure45(e);
        }
    }
}
