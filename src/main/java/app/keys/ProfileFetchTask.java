package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Profile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

public class ProfileFetchTask extends HttpFetchTask {
    public ObjectMapper mapper;

    public ProfileFetchTask(String url, ApiCallback listener) {
        super(url, listener);
        mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        Method method = decoderMethod(StringDecoder.decodeWithTwoKeys("", '\u00d7', '\u0002'),
                String.class, char.class, char.class);
        String prefix;
        try {
            prefix = decode(method, "", '?', '\u0002');
        } catch (Throwable e) {
            listener.onFailure25(e);
            return;
        }

        Response response;

        try {
            Logger2.logDetails(prefix + url);

            final Request request = new Request.Builder().url(url).build();

            response = this.httpClient.newCall(request).execute();

            if (response.isSuccessful()) {
                String info = new String(readBody(response));

                Logger2.logDetails(info);

                Profile profile = mapper.readValue(info, Profile.class);

                if (listener.hasHandler()) {
                    listener.onProfileReceived(profile);
                }
                if (profile.getF5Error() == null) {
                    listener.onProfileContentReceived(profile.getProfile());
                } else {
                    listener.reportF5Error(profile.getF5Error());
                }
            } else {
                listener.onCode43(response.code());
            }
        } catch (Throwable e) {
            listener.onFailure25(e);
        }
    }

    /**
     * Looks up the string decoding method of StringCipher with the given name.
     */
    private static Method decoderMethod(String name, Class<?>... parameterTypes) {
        try {
            return StringCipher.class.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            throw ProfileFetchTask.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Invokes a static decoding method and passes on whatever it throws.
     */
    private static String decode(Method method, Object... args) throws Throwable {
        try {
            return (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
