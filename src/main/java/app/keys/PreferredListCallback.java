/*
 * Connects a PreferredList request to ApiCallback. onSuccess and onParsed both deliver the list
 * through getPreferredList, and HTTP status codes and throwables go to overloads of
 * getPreferredListFailed.
 */
package app.keys;

import it.sky.river.net.model.PreferredList;

public class PreferredListCallback extends ApiRequest<PreferredList> {

	public PreferredListCallback(String url, ApiCallback listener) {
		super(url, PreferredList.class, listener);
	}

	@Override
	public void onSuccess(PreferredList content) {
		listener.getPreferredList(content);
	}

	/* Error Parsing */
	@Override
	public void onHttpError(int statusCode) throws IllegalAccessException, NoSuchMethodException {
		// Checked exceptions thrown by the listener call propagate to whoever invokes onHttpError.
		listener.getPreferredListFailed(statusCode);
	}
	@Override
	public void onParsed(PreferredList parsed) {
		listener.getPreferredList(parsed);
	}
	@Override
	public void onFailure(Throwable e) throws NoSuchMethodException {
		listener.getPreferredListFailed(e);
	}

}
