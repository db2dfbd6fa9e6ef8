/*
 * Turns the outcome of an ApiRequest for CheckApp into calls on the listener: HTTP errors,
 * transport failures and decoded payloads each go to their own onCheckApp method. Content is
 * passed on as getCheckapp() rather than as the whole CheckApp.
 */
package app.keys;

import it.sky.river.net.model.CheckApp;

public class CheckAppCallback extends ApiRequest<CheckApp>{

    public CheckAppCallback(String url,ApiCallback listener){
        super(url, CheckApp.class,listener);
    }

    @Override
    public void onHttpError(int statusCode) throws IllegalAccessException, NoSuchMethodException {

        this.listener.onCheckAppError(statusCode);

    }

    @Override
    public void onSuccess(CheckApp checkApp) {
        this.listener.onCheckAppContentReceived(checkApp.getCheckapp());
    }

    @Override
    public void onFailure(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
        this.listener.onCheckAppFailure(throwable);
    }

    @Override
    public void onParsed(CheckApp checkApp) {
        // Forwards the same content as onSuccess, so the listener sees no difference between the
        // two paths.
        this.listener.onCheckAppContentReceived(checkApp.getCheckapp());
    }
}
