/*
 * Fetches a StartedList through ApiRequest and reports each stage to the callback without passing
 * the list on. Success calls onFinished8, parsing calls onFinished2, HTTP errors call onCode31,
 * and failures call onFailure13.
 */
package app.keys;

import it.sky.river.net.model.StartedList;

public class StartedListRequest extends ApiRequest<StartedList> {

    public ApiCallback listener3;

    @Override
    public void onHttpError(int responseCode) throws IllegalAccessException, NoSuchMethodException {
        listener3.onCode31(responseCode);

    }

    @Override
    public void onParsed(StartedList startedList) throws IllegalAccessException, NoSuchMethodException {
        listener3.onFinished2();
    }

    @Override
    public void onFailure(Throwable t) {
        listener3.onFailure13(t);
    }

    @Override
    public void onSuccess(StartedList startedList) {
        listener3.onFinished8();
    }

    public StartedListRequest(String url, ApiCallback listener1) {
        super(url, StartedList.class, listener1);
        // listener3 is null until this line runs, which is after the ApiRequest constructor has
        // returned.
        this.listener3 = listener1;
    }
}
