package app.keys;

import it.sky.river.net.model.Stream;

public class StreamCallback extends ApiRequest<Stream> {

    public StreamCallback(String tag, ApiCallback callback) {
        super(tag, Stream.class, callback);
    }

    @Override
    public void onHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
        RemoteLog.setAttemptCount(ThrottleState.getRetryCount());
        RemoteLog.setErrorCode(ThrottleState.getPendingCount());
        RemoteLog.setStartTimeMillis(ThrottleState.getLastRequestTime());

        listener.onStreamHttpError(code);
    }

    @Override
    public void onParsed(Stream stream) {
        RemoteLog.setAttemptCount(ThrottleState.getRetryCount());
        RemoteLog.setErrorCode(ThrottleState.getPendingCount());
        RemoteLog.setStartTimeMillis(ThrottleState.getLastRequestTime());

        listener.onStreamContentReceived(stream.getStream());
    }

    @Override
    public void onFailure(Throwable throwable) throws IllegalAccessException, NoSuchMethodException {
        RemoteLog.setAttemptCount(ThrottleState.getRetryCount());
        RemoteLog.setErrorCode(ThrottleState.getPendingCount());
        RemoteLog.setStartTimeMillis(ThrottleState.getLastRequestTime());

        listener.onStreamFailure(throwable);
    }

    @Override
    public void onSuccess(Stream stream) {
        RemoteLog.setAttemptCount(ThrottleState.getRetryCount());
        RemoteLog.setErrorCode(ThrottleState.getPendingCount());
        RemoteLog.setStartTimeMillis(ThrottleState.getLastRequestTime());

        listener.onStreamContentResult(stream.getStream());
    }
}
