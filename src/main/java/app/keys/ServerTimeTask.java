/*
 * Requests a ServerTime through ApiRequest and forwards each outcome to the ApiCallback. The
 * parsed object goes to onServerTimeReceived from both onSuccess and onParsed, an HTTP status to
 * onCode14, and a thrown error to onFailure41.
 */
package app.keys;

import it.sky.river.net.model.ServerTime;

public class ServerTimeTask extends ApiRequest<ServerTime> {



    public ServerTimeTask(String url, ApiCallback listener) {
        super(url, ServerTime.class, false, listener);
    }

    @Override
    public void onHttpError(int code) {
        listener.onCode14(code);
    }

    @Override
    public void onSuccess(ServerTime result) {
        listener.onServerTimeReceived(result);
    }

    @Override
    public void onFailure(Throwable err) {
        listener.onFailure41(err);
    }

    @Override
    public void onParsed(ServerTime response) {
        listener.onServerTimeReceived(response);
    }


}
