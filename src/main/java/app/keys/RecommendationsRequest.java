/*
 * Requests Recommendations with caller-supplied auth headers and routes outcomes to the
 * ApiCallback. Success and parsed responses go to onRecommendationsReceived, HTTP errors go to
 * onCode6, and failures go to onFailure37.
 */
package app.keys;

import it.sky.river.net.model.Recommendations;

import java.util.Map;

public class RecommendationsRequest extends ApiRequest<Recommendations> {
	public RecommendationsRequest(String endpoint, ApiCallback listener, Map<String, String> authHeaders) {
        super(endpoint, Recommendations.class, false, authHeaders, listener);
	}

	@Override
	public void onSuccess(Recommendations response) {
        listener.onRecommendationsReceived(response);
	}

	/**
	 * Unlike the other request handlers shown, these overrides declare no checked exceptions.
	 */
	@Override
	public void onHttpError(int httpCode) {
        listener.onCode6(httpCode);
	}

	@Override
	public void onParsed(Recommendations response) {
        listener.onRecommendationsReceived(response);
	}

	@Override
	public void onFailure(Throwable error) {
        listener.onFailure37(error);
	}
}
