package app.keys;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public abstract class XmlFetchTask<T> extends HttpFetchTask {
    public Class<? extends T> type;//deserialized class.
    private Serializer serializer = new Persister();
    private Map<String, String> params = null;
    public XmlFetchTask(String url, Class<? extends T> clazz, ApiCallback callback ) {
        this( url, clazz, callback,  null );
    }
    public XmlFetchTask(String url, Class<? extends T> clazz, ApiCallback cb, Map<String, String> params ) {
        super( url, cb );
        type = clazz;
        this.params = params;
    }

    public void deliverResult(final T result) {
        if ( listener.hasHandler() )
            listener.postToHandler(new Runnable() {
                @Override
                public void run() {
                    deliverSuccess( result );
                }
            } );
        else
            deliverSuccess( result );
    }

    public abstract void deliverHttpError(int errorCode ) throws IllegalAccessException, NoSuchMethodException;
    public abstract void deliverSuccess(T object);
    public abstract void deliverCached(T object) throws IllegalAccessException, NoSuchMethodException;
    public abstract void deliverError(Throwable t) throws IllegalAccessException, NoSuchMethodException;

    public String appendParams( String url ) throws Throwable {
        StringBuilder b = new StringBuilder( url );

        if ( params != null && params.size() > 0 ) {
            Iterator<String> iter = params.keySet().iterator();
            int index = 0;
            String key;
            while ( iter.hasNext() ) {
                if ( index == 0)
                    b.append( invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeName( "", '7', '\u008d', '\0' ), String.class, char.class, char.class ), "", '\u00f1', '\u0003' ) );
                else
                    b.append( invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeName( "", '\u00a9', '\u00e2', '\u0001' ), String.class, char.class, char.class ), "", 'y', '\u0004' ) );

                key = iter.next();
                b.append( key );
                b.append( invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeName( "", 'S', '\u00b4', '\0' ), String.class, char.class, char.class, char.class ), "", 'R', 'B', '\u0001' ) );
                b.append( params.get( key ) );
                index++;
            }
        }

        return b.toString();
    }

    @Override
    public void run() {
        try {
            Response response = null;
            Throwable error = null;

            try {

                if (Runtime.getRuntime().freeMemory() < 200000)
                    Runtime.getRuntime().gc();

                url = appendParams( this.url );
                Logger2.log(url);

                Request request = new Request.Builder()
                        .url(url)
                        .build();
                response = httpClient.newCall( request ).execute();

                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String s = new String( Logger2.readStream( body.byteStream() ) );
                    body.close();
                    Logger2.log(s);
                    T obj =serializer.read(type, s,false );
                    deliverResult(obj);
                    return;
                }

                response.close();
                deliverHttpError(response.code());
                return;
            } catch (Throwable e) {
                Logger2.log( invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeShortName( "", '`', '\0' ), String.class, char.class, char.class, char.class ), "", '\u0085', '\u00f4', '\u0001' ) + url );
                Logger2.logException(e);
                error = e;
            }

            // release the response stream before reporting the error
            if ( response != null )
                try {
                    response.body().byteStream().close();
                } catch ( Exception e ) {
                    Logger2.logException(e);
                    Logger2.log( invokeCipher( StringCipher.class.getMethod( StringDecoder.decodeShortName( "", '9', '\u0003' ), String.class, char.class, char.class ), "", '\u0094', '\u0001' ) );
                    e.printStackTrace();
                }

            deliverError(error);
        } catch ( Throwable t ) {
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
}
