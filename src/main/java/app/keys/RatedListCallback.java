/*
 * Routes the outcomes of a RatedList request to ApiCallback. Unlike the other callbacks here,
 * parsed and successful results go to two different listener methods, onRatedListReceived and
 * onRatedListLoaded.
 */
package app.keys;

import it.sky.river.net.model.RatedList;

public class RatedListCallback extends ApiRequest<RatedList> {

	public RatedListCallback(String url, ApiCallback listener) {
		super(url, RatedList.class, listener);
	}
	
	@Override
	public void onHttpError(int statusCode) {
		listener.onRatedListError(statusCode);
	}
	
	/* Success Parsing */	
	@Override
	public void onParsed(RatedList parsed) {
		listener.onRatedListReceived(parsed);
	}
	
	@Override
	public void onFailure(Throwable e) {
		listener.onRatedListFailure(e);
	}

	@Override
	public void onSuccess(RatedList content) {
		listener.onRatedListLoaded(content);
	}
	
}
