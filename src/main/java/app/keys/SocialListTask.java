/*
 * Makes XmlFetchTask produce an SGSocialList, with the params map appended to the URL as a query
 * string before the request is sent. Each of the four outcomes goes to one of the listener's
 * social-list methods.
 */
package app.keys;

import it.sky.river.net.model.socialgateway.SGSocialList;

import java.util.Map;

public class SocialListTask extends XmlFetchTask<SGSocialList> {

    public SocialListTask(String url, ApiCallback listener, Map<String, String> params ) {
        super( url, SGSocialList.class, listener, params );
    }

    @Override
    public void deliverHttpError( int errorCode ) throws IllegalAccessException, NoSuchMethodException {
        listener.onSocialListHttpError( errorCode );
    }

    @Override
    public void deliverSuccess(SGSocialList object) {
        listener.onSocialListReceived(object);
    }

    /**
     * Reports a cached list through the same method as a fresh one, so the listener handles both
     * the same way.
     */
    @Override
    public void deliverCached( SGSocialList object ) {
        listener.onSocialListReceived( object );
    }

    @Override
    public void deliverError(Throwable t) throws IllegalAccessException, NoSuchMethodException {
        listener.onSocialListFailure(t);
    }

}
