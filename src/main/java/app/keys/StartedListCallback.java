/*
 * Delivers a StartedList response to the shared ApiCallback's onStartedListReceived from both
 * onParsed and onSuccess. An HTTP error status is passed to onCode18 and a thrown failure to the
 * listener's onFailure, so the two kinds of failure arrive through different methods.
 */
package app.keys;

import it.sky.river.net.model.StartedList;

public class StartedListCallback extends ApiRequest<StartedList> {

    public StartedListCallback(String url, ApiCallback listener) {
        super(url, StartedList.class, false, listener);
    }

    @Override
    public void onParsed(StartedList model) {
        listener.onStartedListReceived(model);
    }

    @Override
    public void onHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
        listener.onCode18(code);
    }

    @Override
    public void onSuccess(StartedList header) {
        listener.onStartedListReceived(header);
    }

    @Override
    public void onFailure(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
        listener.onFailure(throwable);
    }
}
