/*
 * Forwards the outcomes of a Topics request to ApiCallback. Parsed and successful responses both
 * reach onTopicsReceived, HTTP status codes go to onCode5, and thrown failures go to onFailure36.
 */
package app.keys;

import it.sky.river.net.model.Topics;

public class TopicsCallback extends ApiRequest<Topics> {

    public TopicsCallback(String url, ApiCallback listener) {
        super(url, Topics.class, listener);
    }


    @Override
    public void onHttpError(int statusCode) {
        listener.onCode5(statusCode);
    }

    @Override
    public void onParsed(Topics parsed) {
        listener.onTopicsReceived(parsed);
    }

    @Override
    public void onFailure(Throwable e) {
        listener.onFailure36(e);
    }

    @Override
    public void onSuccess(Topics content) {
        listener.onTopicsReceived(content);
    }

}
