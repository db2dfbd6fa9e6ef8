package app;

import app.keys.DrmFragment;

public abstract class PlayerFragment extends DrmFragment {

    public void release() {
        releasePlayer();
    }

    public void setPaused(boolean paused) {
        if (mediaPlayer == null) {
            return;
        }
        if (paused) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }
}
