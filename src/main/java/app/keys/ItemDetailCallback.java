/*
 * Wraps an ApiRequest for ItemDetailWrapper and forwards each outcome to ApiCallback. Parsed and
 * successful responses both reach onItemDetailReceived with the whole wrapper, HTTP status codes
 * reach onCode30, and thrown failures reach onFailure12.
 */
package app.keys;

import it.sky.river.net.model.ItemDetailWrapper;

public class ItemDetailCallback extends ApiRequest<ItemDetailWrapper> {

    public ItemDetailCallback(String url, ApiCallback listener) {
        // The cached flag defaults to false; the second constructor lets the caller choose it.
        super(url, ItemDetailWrapper.class, false, listener);
    }
    public ItemDetailCallback(String url, ApiCallback listener, boolean cached) {
        super(url, ItemDetailWrapper.class, cached, listener);
    }


    @Override
    public void onHttpError(int statusCode) {
        listener.onCode30(statusCode);
    }

    @Override
    public void onParsed(ItemDetailWrapper parsed) {
        listener.onItemDetailReceived(parsed);
    }

    @Override
    public void onFailure(Throwable e) {
        listener.onFailure12(e);
    }

    @Override
    public void onSuccess(ItemDetailWrapper content) {
        listener.onItemDetailReceived(content);
    }

}
