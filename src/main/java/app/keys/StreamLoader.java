package app.keys;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import helpers.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

public class StreamLoader extends AsyncTaskLoader<LoadResult> {
    private ChangeObserver observer;
    private LoadResult result;
    private String[] arguments;
    private int loaderId;

    private Bundle extras;

    public StreamLoader(Context context, int id, Bundle payload, String... args) {
        super(context);
        loaderId = id;
        arguments = args;
        extras = payload;
    }

    @Deprecated
    private static int hashArguments(String[] args) {
        int hash = 0;
        for (String arg : args) {
            hash += arg.hashCode();
        }
        return hash;
    }

    @Override
    public LoadResult loadInBackground() {
        try {
            int id = loaderId;
            Integrity.getInstance().startTiming(id);
            Logger2.logLoaderStart(id, arguments);

            LoadResult result = new TaskRouter(getContext()).execute(id, arguments);

            result.setState(extras);
            if (extras != null) {
                extras.clear();
                extras = null;
            }

            StringBuilder sb = new StringBuilder();
            // The string-table method is looked up by its decoded name and yields the log prefix
            Method prefixDecoder = StringTable.class.
                    getMethod(StringDecoder.decodeName("", (char) 33, (char) 4),
                            String.class,
                            char.class,
                            char.class);
            String prefix;
            try {
                prefix = (String) prefixDecoder.invoke(null, "", (char) 165, (char) 2);
            } catch (InvocationTargetException methodInvokeCause) {
                throw methodInvokeCause.getCause();
            }

            Logger2.logBody(sb.append(prefix).append(result.toString()).toString());
            Integrity.getInstance().stopTiming(id);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void deliverResult(LoadResult data) {
        if (isReset()) {
            releaseResult(data);
        } else {
            if (isStarted()) {
                super.deliverResult(data);
            }
            if (data != null) {
                if (data != data) {
                    releaseResult(data);
                }
            }
        }
    }

    @Override
    public void onCanceled(LoadResult data) {
        super.onCanceled(data);
        releaseResult(result);
    }

    @Deprecated
    public int getPendingCount() {
        int key = hashArguments(arguments);
        return loaderId - key;
    }

    @Override
    public void onReset() {
        onStopLoading();
        if (result != null) {
            releaseResult(result);
            result = null;
        }
        if (extras != null) {
            extras.clear();
            extras = null;
        }

        if (observer != null) {
            observer = null;
        }
    }

    @Override
    public void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (observer == null) {
            observer = new ChangeObserver();
        }
        boolean takeContentChanged = takeContentChanged();
        if (takeContentChanged || result == null) {
            forceLoad();
        }
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }

    private void releaseResult(LoadResult result) {
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class ChangeObserver implements Observer {
        @Override
        public void update(Observable observable, Object data) {

        }
    }

}
