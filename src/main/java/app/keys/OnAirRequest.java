package app.keys;

import helpers.StringDecoder;

import it.sky.river.net.model.OnAir;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Richiesta delle informazioni on air.
 * 
 * @see OnAir
 */
public class OnAirRequest extends ApiRequest<OnAir> {

	public OnAirRequest(String river, String api, ApiCallback listener) throws Throwable {
		super(buildUrl(river, api), OnAir.class, listener);
	}

	private static String buildUrl(String river, String api) throws Throwable {
		StringBuilder builder = new StringBuilder().append(river).append(api);
		Method method = StringCipher.class.getMethod(StringDecoder.decodeWithSeed("", '\u00de', '\u0089', '\u0002'), String.class, char.class, char.class);
		Object suffix;
		try {
			suffix = method.invoke(null, new Object[]{"", 'W', '\u0002'});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		return builder.append((String) suffix).append(RiverSession.getInstance().getLastSyncSeconds()).toString();
	}

	@Override
    public void onParsed(OnAir results){
    }

    @Override
    public void onHttpError(int errorCode) throws IllegalAccessException, NoSuchMethodException {
        listener.onCode25(errorCode);
    }

    @Override
    public void onSuccess(OnAir response) {
        listener.onOnAirReceived(response);
    }

    @Override
    public void onFailure(Throwable error) throws IllegalAccessException, NoSuchMethodException {
        listener.onFailure7(error);
    }
}
