package app.keys;

import it.sky.river.net.model.PreferredList;

public class PreferredListTask extends ModelFetchTask<PreferredList> {
    public PreferredListTask( String url, ApiCallback listener ) {
        super( url, PreferredList.class, listener );
    }

    @Override
    public void deliverPreferredList(PreferredList object) {
        listener.getPreferredList(object);
    }

    @Override
    public void onHttpError( int errorCode ) throws IllegalAccessException, NoSuchMethodException {
        listener.getPreferredListFailed( errorCode );
    }

    @Override
    public void deliverCachedPreferredList(PreferredList object) {
        listener.getPreferredList(object);
    }


    @Override
    public void onFailure(Throwable e) throws NoSuchMethodException {
        listener.getPreferredListFailed( e );
    }

}
