/*
 * Handles a fetch of an SGSocialListForOperation and hands each outcome to the ApiCallback. Fresh
 * and cached lists both go to onSocialListForOperationReceived, HTTP failures go to onCode33, and
 * thrown errors go to onFailure15.
 */
package app.keys;

import it.sky.river.net.model.socialgateway.SGSocialListForOperation;

public class SocialListRequest extends XmlFetchTask<SGSocialListForOperation> {

    /**
     * Uses the three-argument XmlFetchTask constructor, unlike LikeRequest, which also passes
     * query parameters.
     */
    public SocialListRequest(String url, ApiCallback listener1) {
        super(url, SGSocialListForOperation.class, listener1);
    }

    @Override
    public void deliverSuccess(SGSocialListForOperation sgSocialListForOperation) {
        listener.onSocialListForOperationReceived(sgSocialListForOperation);
    }

    @Override
    public void deliverHttpError(int responseCode) throws IllegalAccessException, NoSuchMethodException {
        listener.onCode33(responseCode);
    }

    @Override
    public void deliverError(Throwable t) throws IllegalAccessException, NoSuchMethodException {
        listener.onFailure15(t);
    }

    @Override
    public void deliverCached(SGSocialListForOperation sgSocialListForOperation) {
        listener.onSocialListForOperationReceived(sgSocialListForOperation);
    }
}
