package app.keys;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class DataLoadFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<LoadResult>, ResultCallback2 {
    private EventHandler listener;

    @Override
    public void onError2(int loaderId, String... params) {
        onData(loaderId, null, params);
    }

    @Override
    public void onSuccess2(EventHandler listener) {
        this.listener = listener;
    }

    /**
     * Avvia il {@link Loader} con indice specificato passandogli la lista di dati come parametri.<br>
     * Se richiesto, ferma il {@link Loader} precedente con lo stesso indice e riparte da zero.
     * @param loaderId L'indice del {@link Loader} da eseguire.
     * @param forceStart Indica se distruggere il {@link Loader} esistente prima di avviarlo.
     * @param data I dati aggiuntivi da passare al {@link Loader}, può essere nullo.
     * @param params I parametri da passare al {@link Loader}.
     */
    @Override
    public void onEvent(int loaderId, boolean forceStart, Bundle data, String... params) {
        try {
            if (forceStart == true) {
                getLoaderManager().destroyLoader(loaderId);
            }

            Bundle bundle = new Bundle();
            // Le chiavi del Bundle vengono decodificate a runtime tramite riflessione.
            Method paramsKeyMethod = TextDecoder.class.getMethod(
                    StringDecoder.decodeKeyed("", '\u00f4', '*', '\u0003'),
                    String.class, char.class, char.class);
            String params_key;
            try {
                params_key = (String) paramsKeyMethod.invoke(null, "", '\u00f4', '\0');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            bundle.putStringArray(params_key, params);
            if (data != null) {
                Method dataKeyMethod = TextDecoder.class.getMethod(
                        StringDecoder.decode("", 'i', '\u0005'),
                        String.class, char.class, char.class, char.class);
                String data_key;
                try {
                    data_key = (String) dataKeyMethod.invoke(null, "", '\u0014', '\u00b9', '\u0001');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                bundle.putBundle(data_key, data);
            }

            if (getActivity() != null) {
                getLoaderManager().initLoader(loaderId, bundle, this);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onStatus(int loaderId, boolean forceStart, String... params) {
        onEvent(loaderId, forceStart, null, params);
    }

    @Override
    public void onData(int loaderId, Bundle data, String... params) {
        onEvent(loaderId, false, data, params);
    }

    /**
     * Inoltra il risultato del {@link Loader} all'{@link EventHandler} in base all'indice
     * del {@link Loader}, poi distrugge il {@link Loader}.
     * @param loader Il {@link Loader} appena terminato.
     * @param data Il dato appena caricato.
     */
    @Override
    public void onLoadFinished(Loader<LoadResult> loader, LoadResult data) {
        int loaderId = loader.getId();
        switch (loaderId) {
            case 1:
                listener.onItemsFromLoader1(((ItemsResult) data).getItems());
                break;
            case 2:
                listener.onItemsFromLoader2(((ItemsResult) data).getItems());
                break;
            case 3:
                listener.onPageFromLoader3((ItemsResult) data);
                break;
            case 4:
                listener.onItemsFromLoader4(((ItemsResult) data).getItems());
                break;
            case 5:
                listener.onResultFromLoader5((Loader5Result) data);
                break;
            case 7:
                listener.onPageFromLoader7((ItemsResult) data);
                break;
            case 8:
                listener.onItemsFromLoader8(((ItemsResult) data).getItems());
                break;
            case 10:
                listener.onItemsFromLoader10(((ItemsResult) data).getItems());
                break;
            case 11:
                listener.onPageFromLoader11((ItemsResult) data);
                break;
            case 12:
                listener.onPageFromLoader12((ItemsResult) data);
                break;
            case 13:
                listener.onPageFromLoader13((ItemsResult) data);
                break;
            case 14:
                listener.onItemsFromLoader14(((ItemsResult) data).getItems());
                break;
            case 15:
                listener.onAlertFromLoader15((AlertData) data);
                break;
            case 16:
                listener.onItemsFromLoader16(((ItemsResult) data).getItems());
                break;
            case 17:
                listener.onAlertFromLoader17((AlertData) data);
                break;
            case 18:
                listener.onResultFromLoader18((Loader18Result) data);
                break;
            case 19:
                listener.onPageFromLoader19((ItemsResult) data);
                break;
            case 20:
                listener.onPageFromLoader20((ItemsResult) data);
                break;
            case 21:
                listener.onPageFromLoader21((ItemsResult) data);
                break;
            case 22:
                listener.onPageFromLoader22((ItemsResult) data);
                break;
            case 23:
                listener.onItemsFromLoader23(((ItemsResult) data).getItems());
                break;
            case 24:
            case 46:
                listener.onItemsFromLoader24(((ItemsResult) data).getItems());
                break;
            case 25:
                listener.onPageFromLoader25((ItemsResult) data);
                break;
            case 26:
                listener.onPageFromLoader26((ItemsResult) data);
                break;
            case 27:
                listener.onItemsFromLoader27(((ItemsResult) data).getItems());
                break;
            case 28:
                listener.onItemsFromLoader28(((ItemsResult) data).getItems());
                break;
            case 29:
                listener.onItemsFromLoader29(((ItemsResult) data).getItems());
                break;
            case 30:
                listener.onItemsFromLoader28(((ItemsResult) data).getItems());
                break;
            case 31:
                listener.onItemsFromLoader28(((ItemsResult) data).getItems());
                break;
            case 32:
                listener.onItemsFromLoader32(((ItemsResult) data).getItems());
                break;
            case 33:
                listener.onPageFromLoader33((ItemsResult) data);
                break;
            case 34:
                listener.onResultFromLoader34((Loader34Result) data);
                break;
            case 35:
                listener.onPageFromLoader35((ItemsResult) data);
                break;
            case 36:
                listener.onPageFromLoader36((ItemsResult) data);
                break;
            case 37:
                listener.onItemsFromLoader37(((ItemsResult) data).getItems());
                break;
            case 38:
                listener.onPageFromLoader38((ItemsResult) data);
                break;
            case 39:
                listener.onPageFromLoader39((ItemsResult) data);
                break;
            case 40:
                listener.onResultFromLoader40((Loader40Result) data);
                break;
            case 41:
                listener.onResultFromLoader40((Loader40Result) data);
                break;
            case 42:
                listener.onResultFromLoader5((Loader5Result) data);
                break;
            case 43:
                listener.onItemsFromLoader43(((ItemsResult) data).getItems());
                break;
            case 44:
                listener.onItemsFromLoader44(((ItemsResult) data).getItems());
                break;
            case 45:
                listener.onPageFromLoader7((ItemsResult) data);
                break;
            case 47:
                listener.onResultFromLoader47((Loader47Result) data);
                break;
            case 48:
                listener.onPageFromLoader48((ItemsResult) data);
                break;
            case 49:
                listener.onResultFromLoader49((Loader49Result) data);
                break;
            case 50:
                listener.onPageFromLoader50((ItemsResult) data);
                break;
        }
        getLoaderManager().destroyLoader(loaderId);
    }

    @Override
    public void onLoaderReset(Loader<LoadResult> loader) {}

    @Override
    public LoaderManager getLoaderManager() {
        return super.getLoaderManager();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Crea il {@link StreamLoader} e lo ritorna. Il Loader verrà
     * istanziato dal {@link LoaderManager} uno per indice.
     * @param id L'indice del Loader da creare.
     * @param args Bundle contenente i parametri da utilizzare all'interno del {@link StreamLoader}.
     */
    @Override
    public Loader<LoadResult> onCreateLoader(int id, Bundle args) {
        try {
            Method paramsKeyMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '\u00e0', '\u0005'),
                    String.class, char.class, char.class, char.class);
            String params_key;
            try {
                params_key = (String) paramsKeyMethod.invoke(null, "", '\u00ad', '\u0091', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String[] params = args.getStringArray(params_key);

            Method dataKeyMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '_', '\u0003'),
                    String.class, char.class, char.class);
            String data_key;
            try {
                data_key = (String) dataKeyMethod.invoke(null, "", 'u', '\u0002');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Bundle data = args.getBundle(data_key);

            return new StreamLoader(getLandingActivity().getBaseContext(), id, data, params);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroy() {
        try {
            Method destroyLogMethod = TextDecoder.class.getMethod(
                    StringDecoder.decode("", '\u00cd', '\0'),
                    String.class, char.class, char.class, char.class);
            String destroyLog;
            try {
                destroyLog = (String) destroyLogMethod.invoke(null, "", '\u00f3', ';', '\u0003');
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Logger2.log(destroyLog);
            if (getLoaderManager().hasRunningLoaders() == true) {
                Method runningLoadersLogMethod = TextDecoder.class.getMethod(
                        StringDecoder.decode("", 's', '\u0002'),
                        String.class, char.class, char.class);
                String runningLoadersLog;
                try {
                    runningLoadersLog = (String) runningLoadersLogMethod.invoke(null, "", '\u00cf', '\0');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(runningLoadersLog);
                getLoaderManager().destroyLoader(getTargetRequestCode());
                Method loaderDestroyedLogMethod = TextDecoder.class.getMethod(
                        StringDecoder.decodeKeyed("", '\u00f4', '\u00be', '\u0001'),
                        String.class, char.class, char.class);
                String loaderDestroyedLog;
                try {
                    loaderDestroyedLog = (String) loaderDestroyedLogMethod.invoke(null, "", '\u0017', '\u0002');
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Logger2.log(loaderDestroyedLog);
            }
            super.onDestroy();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public void requestData(int loaderId, Object... params) {
        onError2(loaderId, Arrays.copyOf(params, params.length, String[].class));
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
