package app;

import app.keys.DrmFragment;

public abstract class PlayerFragment extends DrmFragment {

    public void release() {
        releasePlayer();
    }
}
