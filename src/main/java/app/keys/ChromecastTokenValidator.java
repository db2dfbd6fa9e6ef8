package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.ChromecastTokenValidate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

public class ChromecastTokenValidator extends HttpFetchTask {

	private String token;
	private String url3;

	private ObjectMapper mapper;



	public ChromecastTokenValidator(String url, String token, ApiCallback listener) {
		super(url, listener);
		this.token = token;
		this.url3 = url;
		this.mapper = new ObjectMapper();
	}

	@Override
	public void run() {
		String url = url3;
		Request.Builder requestBuilder;
		
		try {
			requestBuilder = new Request.Builder().url(url);
		} catch (Throwable e) {
			listener.onFailure16(e);
			return;
		}
		

		// The header name comes from a decoder method that is looked up reflectively
		Method method;
		try {
			method = ObfuscatedStrings.class.getMethod(
					StringDecoder.decode("", (char)24, (char)71, (char)0),
					String.class,
					char.class,
					char.class
			);
		} catch (Throwable e) {
			// A failed method lookup escapes run() through rethrow instead of reaching
			// onFailure16, unlike every other failure in this method.
			throw rethrow(e);
		}

		Object result;
		try {
			try {
				result = method.invoke(null, "", (char)166, (char)5);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		} catch (Throwable e) {
			listener.onFailure16(e);
			return;
		}
		String validationTokenField = (String) result;

		try {
			Request request = requestBuilder.addHeader(validationTokenField , token)
					.build();

			Response response = httpClient.newCall(request).execute();
			if (response.isSuccessful()) {
				// The body bytes are read once and reused for both logging and mapping.
				byte[] bufferBody = readBody(response);

				Logger2.logResponse(new String(bufferBody));

				ChromecastTokenValidate chromecastTokenValidate = mapper.readValue(bufferBody, ChromecastTokenValidate.class);
				if(chromecastTokenValidate != null){
					listener.onBooleanResult(chromecastTokenValidate.isValid());
				} else {
					// -1 is never a real HTTP status, so it marks a body that mapped to null.
					listener.onCode34(-1);
				}
			} else {
				listener.onCode34(response.code());
			}
		} catch (Throwable e) {
			listener.onFailure16(e);
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
