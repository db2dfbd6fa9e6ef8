package app.keys;

import android.os.Bundle;

public class LoadResult {
    private Bundle state;

    public void setState(Bundle state) {
        this.state = state;
    }

    public Bundle getBundle() {
        return state;
    }
}
