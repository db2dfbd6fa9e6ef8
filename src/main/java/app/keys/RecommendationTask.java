package app.keys;

import helpers.StringDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.sky.river.net.model.Recommendation_set;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Request;
import okhttp3.Response;

public class RecommendationTask extends HttpFetchTask {

    private String requestPath;
    private int itemId;
    public ObjectMapper mapper;

    public RecommendationTask(String url, String path, int id, ApiCallback api) {
        super(url, api);

        requestPath = path;
        itemId = id;

        mapper = new ObjectMapper();
    }

    @Override
    public void run() {
        try {
            String result;
            String request;

            request = url + invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeName( "", 'v', '\u0087', '\u0003' ), String.class, char.class, char.class, char.class ), "", '\u0094', 'D', '\u0001' )
                    + requestPath
                    + invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeShortName( "", '\u00e8', '\u0004' ), String.class, char.class, char.class ), "", '\u00ce', '\u0005' )
                    + Integer.toString(itemId);
            Recommendation_set recommendations = null;
            Response response;

            try {
                Request httpRequest = new Request.Builder()
                        .url( request )
                        .build();
                response = httpClient.newCall( httpRequest ).execute();

                if (!response.isSuccessful()) {
                    listener.onCode29( response.code() );
                    return;
                }

                result = new String(readBody(response));

                //Deserialize
                recommendations = mapper.readValue(result, Recommendation_set.class);
            } catch (Throwable e) {
                Logger2.logException(e);
                listener.onFailure11( e );
                return;
            }

            Method logPrefixMethod = StringCipher.class.getMethod( StringDecoder.decodeShortName( "", '/', '\u0004' ), String.class, char.class, char.class );
            String logPrefix;
            try {
                logPrefix = invokeCipher( logPrefixMethod, "", '\u00c5', '\u0002' );
            } catch (Throwable e) {
                Logger2.logException(e);
                listener.onFailure11( e );
                return;
            }

            try {
                Logger2.log(logPrefix + result);
                listener.onRecommendationSetResult(recommendations);
            } catch (Throwable e) {
                Logger2.logException(e);
                listener.onFailure11( e );
            }
        } catch (Throwable t) {
            throw rethrow( t );
        }
    }

    // calls a decoding method of StringCipher, unwrapping the exception it throws
    private static String invokeCipher( Method method, Object... args ) throws Throwable {
        try {
            return (String) method.invoke( null, args );
        } catch ( InvocationTargetException e ) {
            throw e.getCause();
        }
    }

    // rethrows checked exceptions without declaring them
    private static <E extends Throwable> RuntimeException rethrow( Throwable thrown ) throws E {
        throw (E) thrown;
    }

    public interface RecommendationCallback {
        void onRecommendations(Recommendation_set list);

        void onRecommendationFailure(Throwable t);

        void onRecommendationError(int errorCode);
    }
}
