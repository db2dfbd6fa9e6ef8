package app.keys;

import android.os.Bundle;

public interface ResultCallback2 {
    void onError2(int loaderId, String... params);

    void onSuccess2(EventHandler listener);

    void onEvent(int loaderId, boolean forceStart, Bundle data, String... params);

    void onStatus(int loaderId, boolean forceStart, String... params);

    void onData(int loaderId, Bundle data, String... params);
}
