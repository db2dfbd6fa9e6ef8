/*
 * Adapts an ApiRequest for BandResource responses to the shared ApiCallback listener. Parsed and
 * successful results both pass only the resource's getContent() value to onBandResourceReceived,
 * while HTTP status codes and thrown failures each go to their own listener method.
 */
package app.keys;

import it.sky.river.net.model.BandResource;

public class BandResourceCallback extends ApiRequest<BandResource> {

    public BandResourceCallback(String url, ApiCallback listener) {
        super(url, BandResource.class, listener);
    }


    @Override
    public void onHttpError(int statusCode) {
        listener.onCode44(statusCode);
    }

    @Override
    public void onParsed(BandResource parsed) {
        listener.onBandResourceReceived(parsed.getContent());
    }

    @Override
    public void onFailure(Throwable e) {
        listener.onFailure26(e);
    }

    @Override
    public void onSuccess(BandResource content) {
        listener.onBandResourceReceived(content.getContent());
    }

}
