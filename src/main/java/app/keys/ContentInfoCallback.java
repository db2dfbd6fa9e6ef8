package app.keys;

import it.sky.river.net.model.ContentInfo;

public class ContentInfoCallback extends ApiRequest<ContentInfo> {

    public ContentInfoCallback(String name, String tag, ApiCallback callback, boolean useToken) {
        super(tag, ContentInfo.class, useToken, callback);
    }

    @Override
    public void onHttpError(int code) {
        listener.onContentInfoHttpError(code);
    }

    @Override
    public void onParsed(ContentInfo response) {
        listener.onContentInfoReceived(response);
    }

    @Override
    public void onFailure(Throwable error) {
        listener.onContentInfoFailure(error);
    }

    @Override
    public void onSuccess(ContentInfo response) {
        listener.onContentInfoResult(response);
    }

}
