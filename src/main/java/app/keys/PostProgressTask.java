package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.SetProgress;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a progress update to the server and hands the parsed {@link SetProgress} to the listener.
 */
public class PostProgressTask extends HttpFetchTask {

    private String sessionId;
    private String contentId;
    private int pageNumber;
    public ObjectMapper mapper;

    public PostProgressTask(String url, String sessionId, String contentId, int pageNumber, ApiCallback listener) {
        super(url, listener);

        this.sessionId = sessionId;
        this.contentId = contentId;
        this.pageNumber = pageNumber;
        this.mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            SetProgress setProg;
            String contents;

            FormBody.Builder formBuilder = new FormBody.Builder();

            // Form keys are resolved at runtime through ResourceKeys
            Method sessionKeyMethod = ResourceKeys.class.getMethod(StringDecoder.decodeA("", '\u00db', '\u001c', '\u0001'),
                    String.class, char.class, char.class);
            Object sessionKey;
            try {
                sessionKey = sessionKeyMethod.invoke(null, "", '\u0014', '\u0005');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder = formBuilder.addEncoded((String) sessionKey, sessionId);

            Method contentKeyMethod = ResourceKeys.class.getMethod(StringDecoder.decodeB("", '#', '\u0004'),
                    String.class, char.class, char.class);
            Object contentKey;
            try {
                contentKey = contentKeyMethod.invoke(null, "", 'D', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder = formBuilder.addEncoded((String) contentKey, contentId);

            Method pageKeyMethod = ResourceKeys.class.getMethod(StringDecoder.decodeA("", '\u00f3', 'H', '\u0003'),
                    String.class, char.class, char.class);
            Object pageKey;
            try {
                pageKey = pageKeyMethod.invoke(null, "", ':', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            formBuilder = formBuilder.addEncoded((String) pageKey, Integer.toString(pageNumber));


            FormBody fbody = formBuilder.build();


            try {

                Request request = new Request.Builder().url(url).post(fbody).build();
                Call call = httpClient.newCall(request);
                Response response = call.execute();
                int statusCode = response.code();
                if (!response.isSuccessful()) {
                    listener.onHttpError(statusCode);
                    return;
                }
                byte[] raw = readBody(response);

                contents = new String(raw);


                setProg = mapper.readValue(contents, SetProgress.class);

            } catch (Throwable e) {
                Logger2.logError(e);
                listener.onFailure(e);
                return;
            }

            Method prefixMethod = ResourceKeys.class.getMethod(StringDecoder.decodeA("", '\u00b6', '\u0014', '\0'),
                    String.class, char.class, char.class);
            Object prefix;
            try {
                try {
                    prefix = prefixMethod.invoke(null, "", '\u00be', '\u0005');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            } catch (Throwable e) {
                Logger2.logError(e);
                listener.onFailure(e);
                return;
            }
            String logPrefix = (String) prefix;

            try {
                Logger2.logMessage(new StringBuilder().append(logPrefix).append(contents).toString());
                listener.onSetProgressResult(setProg);
            } catch (Throwable e) {
                Logger2.logError(e);
                listener.onFailure(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any throwable without having to declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
