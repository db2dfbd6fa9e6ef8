/*
 * Requests a CatalogueVersion from an endpoint through ApiRequest and passes each outcome to the
 * ApiCallback. Success and parsed results go to the same receiver method, HTTP errors pass only
 * the status code, and failures pass the throwable.
 */
package app.keys;

import it.sky.river.net.model.CatalogueVersion;

public class CatalogueVersionRequest extends ApiRequest<CatalogueVersion> {

    public CatalogueVersionRequest(String endpoint, ApiCallback listener) {
        super(endpoint, CatalogueVersion.class, listener);
    }

    @Override
    public void onSuccess(CatalogueVersion response) {
        // Only the response's content is forwarded, not the CatalogueVersion object itself.
        listener.onCatalogueVersionReceived(response.getContent());
    }

    @Override
    public void onHttpError(int httpCode) throws IllegalAccessException, NoSuchMethodException {
        listener.onCatalogueVersionError(httpCode);
    }

    @Override
    public void onParsed(CatalogueVersion response) {
        listener.onCatalogueVersionReceived(response.getContent());
    }

    @Override
    public void onFailure(Throwable error) throws IllegalAccessException, NoSuchMethodException {
        listener.onCatalogueVersionFailure(error);
    }
}
