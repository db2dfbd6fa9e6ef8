/*
 * Passes a PreferredList response to the shared ApiCallback through getPreferredList, whether it
 * arrives through onParsed or onSuccess. Failures go to getPreferredListFailed, whose overload is
 * chosen by argument type: an int HTTP status or a Throwable.
 */
package app.keys;

import it.sky.river.net.model.PreferredList;

public class RemoveFavoriteRequest extends ApiRequest<PreferredList> {

    public RemoveFavoriteRequest(String url, ApiCallback listener) {
        super(url, PreferredList.class, false, listener);
    }

    @Override
    public void onHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
        listener.getPreferredListFailed(code);
    }

    @Override
    public void onParsed(PreferredList model) {
        listener.getPreferredList(model);
    }

    @Override
    public void onFailure(Throwable throwable) throws NoSuchMethodException {
        listener.getPreferredListFailed(throwable);
    }

    @Override
    public void onSuccess(PreferredList header) {
        listener.getPreferredList(header);
    }
}
