package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.socialgateway.SGSocialOperation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

public abstract class SocialOperationTask extends HttpFetchTask {
    public abstract void onFailure(SGSocialOperation operation, Throwable error);

    public abstract void onHttpError(SGSocialOperation operation, int code);

    public abstract void onSuccess(SGSocialOperation operation);

    public static SGSocialOperation getOperation(SocialOperationTask operationTask) {
        return operationTask.operation;
    }

    private SGSocialOperation operation;
    public ObjectMapper mapper = new ObjectMapper();

    public SocialOperationTask(SGSocialOperation operation, ApiCallback wrappedCallback) {
        super(operation.getUrl(), wrappedCallback);
    }

    @Override
    public void run() {
        try {
            Request request = new Request.Builder().url(this.url).build();
            Response response = null;
            try {
                response = this.httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    this.operation = this.mapper.readValue(new String(readBody(response)), SGSocialOperation.class);
                    if (!this.listener.hasHandler()) {
                        onSuccess(this.operation);
                    } else {
                        this.listener.postToHandler(new Runnable() {
                            @Override
                            public void run() {
                                SocialOperationTask.this.onSuccess(SocialOperationTask.getOperation(SocialOperationTask.this));
                            }
                        });
                    }
                } else {
                    onHttpError(this.operation, response.code());
                }
            } catch (Throwable error) {
                String prefix;
                Method method = Decoder.class.getMethod(StringDecoder.decryptA("", '´', '\u0003'), new Class[]{String.class, Character.TYPE, Character.TYPE, Character.TYPE});
                Object[] args = new Object[]{"", 'È', '\n', '\u0000'};
                try {
                    prefix = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.logDetail(new StringBuilder().append(prefix).append(this.url).toString());
                Logger2.logError(error);
                if (response != null) {
                    try {
                        response.body().byteStream().close();
                    } catch (Exception closeError) {
                        Logger2.logError(closeError);
                        String message;
                        Method messageMethod = Decoder.class.getMethod(StringDecoder.decryptA("", '\u007f', '\u0003'), new Class[]{String.class, Character.TYPE, Character.TYPE});
                        Object[] messageArgs = new Object[]{"", '{', '\u0004'};
                        try {
                            message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Logger2.logDetail(message);
                        closeError.printStackTrace();
                    }
                }
                onFailure(this.operation, error);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
