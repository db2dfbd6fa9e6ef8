package app.keys;

import it.sky.river.net.model.socialgateway.SGSocialListForLogin;

public class SocialLoginTask extends XmlFetchTask<SGSocialListForLogin> {
    public SocialLoginTask(String url, ApiCallback listener) {
        super(url, SGSocialListForLogin.class, listener);
    }

    @Override
    public void deliverHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
        this.listener.onCode33(code);
    }

    @Override
    public void deliverSuccess(SGSocialListForLogin result) {
        this.listener.onSocialListForLoginReceived(result);
    }

    @Override
    public void deliverCached(SGSocialListForLogin result) {
        this.listener.onSocialListForLoginReceived(result);
    }

    @Override
    public void deliverError(Throwable error) throws IllegalAccessException, NoSuchMethodException {
        this.listener.onFailure15(error);
    }
}
