package app.keys;

import it.sky.river.net.model.Messages;

public class MessagesRequest extends ApiRequest<Messages> {
	private ApiCallback callback;

	public MessagesRequest(String endpoint, Class<? extends Messages> type, ApiCallback callback) {
		super(endpoint, type, callback);
		this.callback = callback;
	}
	
	@Override
	public void doOnHttpError(int httpCode) throws IllegalAccessException, NoSuchMethodException {
        callback.onMessagesHttpError(httpCode);
	}

	@Override
	public void doOnSuccess(Messages response) {
        callback.onMessagesReceived(response);
	}

	@Override
	public void doOnFailure(Throwable error) throws IllegalAccessException, NoSuchMethodException {
        callback.onMessagesFailure(error);
	}

	@Override
	public void doOnParsed(Messages response) {
        callback.onMessagesReceived(response);
	}
}
