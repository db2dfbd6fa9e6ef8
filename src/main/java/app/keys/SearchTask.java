package app.keys;

import android.net.Uri;

import helpers.StringDecoder;
import keys.StringProvider;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import it.sky.river.net.model.Search;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * task che si occupa di interrogare il server remoto per ricerche sui contenuti disponibili
 */
public class SearchTask extends HttpFetchTask {

    private String queryValue;
    private ObjectMapper mapper;
    private String baseUrl;

    public SearchTask(String url, String queryValue, ApiCallback listener) {
        super(url, listener);
        this.queryValue = queryValue;
        this.baseUrl = url;
        mapper = new ObjectMapper();
        // abilito la possibilita' di non parsare l'elemento radice del json
        mapper.configure(SerializationFeature.WRAP_ROOT_VALUE, true);
        mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
    }//end costruttore


    @Override
    public void run() {
        try {
            Uri myUri = Uri.parse(baseUrl);
            HttpUrl.Builder b = new HttpUrl.Builder()
                    .scheme(myUri.getScheme())
                    .addPathSegments(myUri.getPath().substring(1))
                    .host(myUri.getHost());
            if (myUri.getPort() != -1) {
                b.port(myUri.getPort());
            }

            // il nome del parametro di ricerca viene risolto via reflection
            Method queryNameMethod = StringProvider.class
                    .getMethod(StringDecoder.decode("", '\u001c', 'Y', '\0'), String.class, char.class, char.class);
            Object queryName;
            try {
                queryName = queryNameMethod.invoke(null, "", '\u008f', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            HttpUrl url = b.addEncodedQueryParameter((String) queryName, queryValue).build();

            Method logPrefixMethod = StringProvider.class
                    .getMethod(StringDecoder.decode("", '\u008b', 'Q', '\u0002'), String.class, char.class, char.class);
            Object logPrefix;
            try {
                logPrefix = logPrefixMethod.invoke(null, "", '?', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Logger2.logUrl((String) logPrefix + baseUrl);
            Response response = null;
            try {
                final Request request = new Request.Builder().url(url).build();
                response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    Search results = mapper.readValue(response.body().bytes(), Search.class);
                    this.listener.onSearchResult(results);
                } else {
                    this.listener.onSearchHttpError(response.code());
                }
            } catch (Exception e) {
                this.listener.onSearchFailure(e);
            } finally {
                if (response != null) {
                    try {
                        response.body().close();
                    } catch (Throwable t) {
                        Logger2.logError(t.getMessage());
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rilancia qualsiasi eccezione senza doverla dichiarare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
