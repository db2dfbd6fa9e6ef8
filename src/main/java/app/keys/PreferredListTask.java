/*
 * Passes the results of a PreferredList request on to the ApiCallback. Both a fetched and a parsed
 * list go to getPreferredList, and both an HTTP status code and a thrown error go to the
 * getPreferredListFailed overloads.
 */
package app.keys;

import it.sky.river.net.model.PreferredList;

public class PreferredListTask extends ApiRequest<PreferredList> {
    public PreferredListTask( String url, ApiCallback listener ) {
        super( url, PreferredList.class, listener );
    }

    @Override
    public void onSuccess(PreferredList object) {
        listener.getPreferredList(object);
    }

    @Override
    public void onHttpError( int errorCode ) throws IllegalAccessException, NoSuchMethodException {
        listener.getPreferredListFailed( errorCode );
    }

    /**
     * Gives the same callback as onSuccess, so the listener cannot tell which of the two paths
     * produced the list.
     */
    @Override
    public void onParsed(PreferredList object) {
        listener.getPreferredList(object);
    }


    @Override
    public void onFailure(Throwable e) throws NoSuchMethodException {
        listener.getPreferredListFailed( e );
    }

}
