package app.keys;

import helpers.StringDecoder;

import it.sky.river.net.model.ConfigContent;
import it.sky.river.net.model.socialgateway.GetFlagsCondivisione;
import keys.AppConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import keys.AppConfig;

public class FlagsFetchTask extends XmlFetchTask<GetFlagsCondivisione> {

    public FlagsFetchTask(ApiCallback listener) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        super(configLink(), GetFlagsCondivisione.class, listener);
    }

    private static String configLink() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ConfigContent content = AppConfig.getInstance().getConfig();
        // The decoder method is resolved by its encoded name
        Method decoder = StringResolver.class.getMethod(
                StringDecoder.decodeExtended("", '\u00fa', 'N', '\u0001'),
                String.class, char.class, char.class);
        String linkKey;
        try {
            linkKey = (String) decoder.invoke(null, "", 'z', '\0');
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        }
        return content.getLink(linkKey);
    }

    public FlagsFetchTask(String url, ApiCallback listener) {
        super(url, GetFlagsCondivisione.class, listener);
    }

    @Override
    public void deliverSuccess(GetFlagsCondivisione response) {
        this.listener.onFlagsReceived(response);

    }

    @Override
    public void deliverHttpError(int code) {
        this.listener.onFlagsHttpError(code);
    }

    @Override
    public void deliverError(Throwable e) {
        this.listener.onFlagsError(e);
    }

    @Override
    public void deliverCached(GetFlagsCondivisione el) {
        this.listener.onFlagsResult(el);
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
