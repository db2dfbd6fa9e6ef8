/*
 * Runs a blocking GET for the stored URL on the inherited client and tells the listener only the
 * outcome (success, HTTP error code or thrown error), without reading the body.
 */
package app.keys;

import okhttp3.Request;
import okhttp3.Response;

public class UrlFetchTask extends HttpFetchTask {

    public UrlFetchTask(String url, ApiCallback listener) {
        super(url, listener);
    }

    @Override
    public void run() {
        Request req = new Request.Builder().url(url).build();
        // Try-with-resources closes the response on every path, including the early return.
        try (Response resp = httpClient.newCall(req).execute()) {
            if (!resp.isSuccessful()) {
                listener.onUrlHttpError(resp.code());
                return;
            }
            listener.onUrlFetched();
        } catch (Throwable e) {
            Logger2.logError(e);
            listener.onUrlError(e);
        }
    }

}
