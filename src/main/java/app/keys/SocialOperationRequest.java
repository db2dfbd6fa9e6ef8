/*
 * Passes the three outcomes of a social operation to the listener. Each callback also hands back
 * the SGSocialOperation itself, so a listener with several operations in flight can tell which one
 * finished.
 */
package app.keys;

import it.sky.river.net.model.socialgateway.SGSocialOperation;

public class SocialOperationRequest extends SocialOperationTask {

    public SocialOperationRequest(SGSocialOperation socialOperation, ApiCallback listener) {
        super(socialOperation, listener);
    }

    @Override
    public void onHttpError(SGSocialOperation operation, int code) {
        listener.onSocialOperationCode(operation, code);
    }

    @Override
    public void onFailure(SGSocialOperation operation, Throwable error) {
        listener.onSocialOperationFailure(operation, error);
    }

    @Override
    public void onSuccess(SGSocialOperation operation) {
        listener.onSocialOperationDone( operation);
    }
}
