/*
 * Base for tasks that start work once an ExoplayerDelegate session is ready. onSessionReady stores
 * the session and its callback, then runs the subclass's execute on a new thread. The quality
 * evaluator handed over by the session is kept and forwarded to the SmoothQualityEvaluator field
 * when one is set.
 */
package com.obmelia.drmagent.v2.internal.exoplayer;

import com.obmelia.drmagent.v2.internal.DRMContentImpl;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

public abstract class BaseDownloadTask implements ExoplayerDelegate.SessionListener {
    protected final DRMContentImpl content;
    protected final DataSourceFactory dataSourceFactory;
    protected MediaPlayer.VideoQualityLevelEvaluator qualityEvaluator;
    protected ExoplayerDelegate session;
    protected ExoplayerDelegate.SourceCallback listener;
    protected SmoothQualityEvaluator evaluator;

    public BaseDownloadTask(DRMContentImpl content, DataSourceFactory contentSource) {
        this.content = content;
        this.dataSourceFactory = contentSource;
    }

    @Override
    public final void onSessionReady(ExoplayerDelegate session,
            ExoplayerDelegate.SourceCallback listener) {
        this.session = session;
        this.listener = listener;
        // execute runs on a new thread, away from the caller of onSessionReady. It sees session
        // and listener because both are assigned before start.
        new Thread(new Runnable() {

            @Override
            public void run() {
                execute();
            }
        }).start();
    }

    protected abstract void execute();

    @Override
    public final void onQualityEvaluator(MediaPlayer.VideoQualityLevelEvaluator qualityEvaluator) {
        this.qualityEvaluator = qualityEvaluator;
        // Propagate
        if(null != evaluator) {
            evaluator.setQualityLevelEvaluator(qualityEvaluator);
        }
    }

}
