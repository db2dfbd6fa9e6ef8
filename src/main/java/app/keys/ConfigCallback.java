/*
 * Turns the outcome of a request for a Config model into calls on the shared ApiCallback,
 * reporting HTTP status errors and thrown failures through separate callbacks.
 */
package app.keys;

import it.sky.river.net.model.Config;

public class ConfigCallback extends ApiRequest<Config> {

    public ConfigCallback(String url, ApiCallback listener) {
        super(url, Config.class, listener);
    }

    @Override
    public void onParsed(Config model) {
        // Only the model's content reaches the listener, not the Config wrapper itself; onSuccess
        // at 24 does the same.
        listener.onConfigReceived(model.getContent());
    }

    @Override
    public void onHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
        listener.onConfigError(code);
    }

    @Override
    public void onSuccess(Config header) {
        listener.onConfigReceived(header.getContent());
    }

    @Override
    public void onFailure(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
        listener.onConfigFailure(throwable);
    }
}
