/*
 * Handles a fetch of an SGLikeOperationResponse and routes each outcome to the ApiCallback. Fresh
 * and cached results both go to onSocialNetworkLikeOperationComplete, HTTP error codes go to
 * onCode41, and thrown errors go to onFailure23.
 */
package app.keys;

import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;

import java.util.Map;

public class LikeRequest extends XmlFetchTask<SGLikeOperationResponse> {

    public LikeRequest(String url, ApiCallback listener1) {
        super(url, SGLikeOperationResponse.class, listener1, null);
    }

    /**
     * Same as the two-argument form, but hands the given query parameters to XmlFetchTask instead
     * of null.
     */
    public LikeRequest(String url, ApiCallback listener1, Map<String, String> queryParams) {
        super(url, SGLikeOperationResponse.class, listener1, queryParams);
    }

    @Override
    public void deliverSuccess(SGLikeOperationResponse sgLikeOperationResponse) {
        listener.onSocialNetworkLikeOperationComplete(sgLikeOperationResponse);
    }

    @Override
    public void deliverHttpError(int responseCode) {
        this.listener.onCode41(responseCode);
    }

    /**
     * Cached and fresh results reach the listener through the same callback, so the listener
     * cannot tell them apart.
     */
    @Override
    public void deliverCached(SGLikeOperationResponse sgLikeOperationResponse) {
        listener.onSocialNetworkLikeOperationComplete(sgLikeOperationResponse);
    }

    @Override
    public void deliverError(Throwable t) {
        listener.onFailure23(t);
    }
}
