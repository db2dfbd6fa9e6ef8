/*
 * Requests Messages from an endpoint and routes outcomes to an ApiCallback. Success and parsed
 * responses both pass the whole object to onMessagesReceived, HTTP errors pass the status code,
 * and failures pass the throwable.
 */
package app.keys;

import it.sky.river.net.model.Messages;

public class MessagesRequest extends ApiRequest<Messages> {
	/**
	 * Holds the same callback handed to super, and all four handlers call through this field.
	 */
	private ApiCallback callback;

	/**
	 * The caller chooses which Messages subclass the base request parses into.
	 */
	public MessagesRequest(String endpoint, Class<? extends Messages> type, ApiCallback callback) {
		super(endpoint, type, callback);
		this.callback = callback;
	}
	
	@Override
	public void onHttpError(int httpCode) throws IllegalAccessException, NoSuchMethodException {
        callback.onMessagesError(httpCode);
	}

	@Override
	public void onSuccess(Messages response) {
        callback.onMessagesReceived(response);
	}

	@Override
	public void onFailure(Throwable error) throws IllegalAccessException, NoSuchMethodException {
        callback.onMessagesFailure(error);
	}

	@Override
	public void onParsed(Messages response) {
        callback.onMessagesReceived(response);
	}
}
