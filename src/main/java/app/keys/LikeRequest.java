package app.keys;

import it.sky.river.net.model.socialgateway.SGLikeOperationResponse;

import java.util.Map;

public class LikeRequest extends XmlFetchTask<SGLikeOperationResponse> {

    public LikeRequest(String url, ApiCallback listener1) {
        super(url, SGLikeOperationResponse.class, listener1, null);
    }

    public LikeRequest(String url, ApiCallback listener1, Map<String, String> queryParams) {
        super(url, SGLikeOperationResponse.class, listener1, queryParams);
    }

    @Override
    public void doOnLoaded(SGLikeOperationResponse sgLikeOperationResponse) {
        listener.onSocialNetworkLikeOperationComplete(sgLikeOperationResponse);
    }

    @Override
    public void doOnHttpError(int responseCode) {
        this.listener.onCode41(responseCode);
    }

    @Override
    public void doOnResult(SGLikeOperationResponse sgLikeOperationResponse) {
        listener.onSocialNetworkLikeOperationComplete(sgLikeOperationResponse);
    }

    @Override
    public void doOnFailure(Throwable t) {
        listener.onFailure23(t);
    }
}
