package app.keys;

import android.util.Log;

import helpers.StringDecoder;

import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.socialgateway.GetFlagsCondivisione;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class FlagsShareRequest extends XmlFetchTask<GetFlagsCondivisione> {
    private String tag = FlagsShareRequest.class.getSimpleName();

    public FlagsShareRequest(ApiCallback apiCallback) throws Throwable {
        super(buildUrl(), GetFlagsCondivisione.class, apiCallback);
    }

    public FlagsShareRequest(ApiCallback apiCallback, String ic) throws Throwable {
        super(buildUrl(ic), GetFlagsCondivisione.class, apiCallback);
    }

    public FlagsShareRequest(String url, Class<? extends GetFlagsCondivisione> resultClass, ApiCallback apiCallback) {
        super(url, resultClass, apiCallback);
    }

    public FlagsShareRequest(ApiCallback apiCallback, Map<String, String> params) throws Throwable {
        super(buildUrl(), GetFlagsCondivisione.class, apiCallback, params);
    }

    // Each string is produced by a StringCodec method whose name is decoded first and then invoked reflectively.
    private static String buildUrl() throws Throwable {
        ConfigContent content = RiverSession.getInstance().getConfigContent();
        Method method = StringCodec.class
                .getMethod(StringDecoder.decodeName("", '\u00c7', '\0'),
                String.class, char.class, char.class, char.class);
        Object[] args = {"", '9', '\u00dc', '\u0001'};
        Object linkKey;
        try {
            linkKey = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return content.getLink((String) linkKey);
    }

    private static String buildUrl(String ic) throws Throwable {
        StringBuilder builder = new StringBuilder();
        ConfigContent content = RiverSession.getInstance().getConfigContent();
        Method method = StringCodec.class
                .getMethod(StringDecoder.decodeName("", 'N', '\u0001'),
                String.class, char.class, char.class, char.class);
        Object[] args = {"", '\u009a', '\u00a7', '\u0001'};
        Object linkKey;
        try {
            linkKey = method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        StringBuilder urlBuilder = builder.append(content.getLink((String) linkKey));
        Method separatorMethod = StringCodec.class
                .getMethod(StringDecoder.decodeName("", '\u0080', '\u0001'),
                String.class, char.class, char.class, char.class);
        Object[] separatorArgs = {"", '\u001c', '\u00a4', '\0'};
        Object separator;
        try {
            separator = separatorMethod.invoke(null, separatorArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return urlBuilder.append((String) separator).append(ic).toString();
    }

    @Override
    public void deliverHttpError(int code) throws IllegalAccessException, NoSuchMethodException {
        try {
            Method method = StringCodec.class
                    .getMethod(StringDecoder.decodeNameExtended("", '\u0001', '\u00e8', '\u0002'),
                    String.class, char.class, char.class);
            Object[] args = {"", '#', '\u0001'};
            Object prefix;
            try {
                prefix = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Log.e(this.tag, new StringBuilder().append((String) prefix).append(code).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void deliverSuccess(GetFlagsCondivisione flagsCondivisione) {
        try {
            Method method = StringCodec.class
                    .getMethod(StringDecoder.decodeName("", '\u00ba', '\u0003'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", ')', '\u00b8', '\0'};
            Object prefix;
            try {
                prefix = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Log.e(this.tag, new StringBuilder().append((String) prefix).append(flagsCondivisione.toString()).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void deliverCached(GetFlagsCondivisione flagsCondivisione) throws IllegalAccessException, NoSuchMethodException {
        try {
            Method method = StringCodec.class
                    .getMethod(StringDecoder.decodeName("", '\'', '\u0003'),
                    String.class, char.class, char.class);
            Object[] args = {"", 'Q', '\0'};
            Object prefix;
            try {
                prefix = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Log.e(this.tag, new StringBuilder().append((String) prefix).append(flagsCondivisione.toString()).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void deliverError(Throwable error) throws IllegalAccessException, NoSuchMethodException {
        try {
            Method method = StringCodec.class
                    .getMethod(StringDecoder.decodeName("", '\u0087', '\0'),
                    String.class, char.class, char.class, char.class);
            Object[] args = {"", '\u0091', '\u00e9', '\0'};
            Object prefix;
            try {
                prefix = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Log.e(this.tag, new StringBuilder().append((String) prefix).append(error.getMessage()).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
