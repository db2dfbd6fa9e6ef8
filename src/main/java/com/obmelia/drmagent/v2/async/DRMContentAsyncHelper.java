package com.obmelia.drmagent.v2.async;

import android.content.Context;
import android.os.Looper;

import com.obmelia.drmagent.v2.DRMCacheInfo;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMLicenseAcquisitionHandler;
import com.obmelia.drmagent.v2.internal.ArgumentValidator;
import com.obmelia.drmagent.v2.internal.work.WorkExecutor;
import com.obmelia.drmagent.v2.internal.work.WorkItem;
import com.obmelia.drmagent.v2.mediaplayer.MediaPlayer;

import java.net.URI;

/**
 * The DRMContentAsyncHelper provides methods to manage {@link DRMContent} instances asynchronously.
 *
 */
public class DRMContentAsyncHelper {

    /**
     * Helper method to asynchronously retrieve the {@link DRMCacheInfo} of a {@link DRMContent}.
     *
     * @param drmContent
     *            the DRMContent instance
     * @param drmCacheInfoRetrievingListener
     *            the DRMCacheInfoRetrievingListener to be notified of the cache info retrieval
     * @see DRMContent#getDRMCacheInfo()
     */
    public static void getDRMCacheInfo(final DRMContent drmContent, final DRMCacheInfoRetrievingListener drmCacheInfoRetrievingListener) {

        // Arguments are checked synchronously before queuing. A null argument fails in the caller,
        // and neither listener method is called.
        ArgumentValidator.validate("drmContent", drmContent);
        ArgumentValidator.validate("drmCacheInfoRetrievingListener", drmCacheInfoRetrievingListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<DRMCacheInfo>() {

            @Override
            public void performWork() {
                setCreatedObject(drmContent.getDRMCacheInfo());
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                // Every callback passes the captured drmContent back to the listener. This lets
                // one listener serve several content instances and still tell the calls apart.
                drmCacheInfoRetrievingListener.onError(drmContent, e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                // The cast expects the DRMCacheInfo stored in performWork, so it must stay in step
                // with the WorkItem type parameter.
                drmCacheInfoRetrievingListener.onDRMCacheInfoRetrieved(drmContent, (DRMCacheInfo) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * Helper method to asynchronously open a {@link DRMContent}.
     *
     * @param drmContent
     *            the DRMContent instance
     * @param drmLicenseAcquisitionHandler
     *            the DRMLicenseAcquisitionHandler to be used for this content open operation
     * @param drmContentOpenListener
     *            the DRMContentOpenListener to be notified of DRMContent opening operation
     * @see DRMContent#open(DRMLicenseAcquisitionHandler)
     */
    public static void open(final DRMContent drmContent, final DRMLicenseAcquisitionHandler drmLicenseAcquisitionHandler, final DRMContentOpenListener drmContentOpenListener) {

        ArgumentValidator.validate("drmContent", drmContent);
        // Unlike the two-argument open, this overload requires a license acquisition handler and
        // rejects a null one.
        ArgumentValidator.validate("drmLicenseAcquisitionHandler", drmLicenseAcquisitionHandler);
        ArgumentValidator.validate("drmContentOpenListener", drmContentOpenListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<URI>() {

            @Override
            public void performWork() {
                // open returns a URI, which is stored for onWorkComplete. That is why the work
                // item is typed URI.
                setCreatedObject(drmContent.open(drmLicenseAcquisitionHandler));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                drmContentOpenListener.onError(drmContent, e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmContentOpenListener.onDRMContentOpened(drmContent, (URI) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * Helper method to asynchronously open a {@link DRMContent}.
     *
     * @param drmContent
     *            the DRMContent instance
     * @param drmContentOpenListener
     *            the DRMContentOpenListener to be notified of DRMContent opening operation
     * @see DRMContent#open()
     */
    public static void open(final DRMContent drmContent, final DRMContentOpenListener drmContentOpenListener) {

        ArgumentValidator.validate("drmContent", drmContent);
        ArgumentValidator.validate("drmContentOpenListener", drmContentOpenListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<URI>() {

            @Override
            public void performWork() {
                // This matches the overload above, but it calls open() without a license
                // acquisition handler.
                setCreatedObject(drmContent.open());
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                drmContentOpenListener.onError(drmContent, e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmContentOpenListener.onDRMContentOpened(drmContent, (URI) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * Helper method to asynchronously retrieve a {@link MediaPlayer} for a {@link DRMContent}.
     *
     * @param drmContent
     *            the DRMContent instance
     * @param context
     *            the Context instance to be used to create the MediaPlayer
     * @param drmLicenseAcquisitionHandler
     *            the DRMLicenseAcquisitionHandler to be used for this operation.
     * @param drmContentRetrievingPlayerListener
     *            the DRMContentRetrievingPlayerListener to be notified of the MediaPlayer retrieval
     * @see DRMContent#retrieveMediaPlayer(Context, DRMLicenseAcquisitionHandler)
     */
    public static void retrieveMediaPlayer(final DRMContent drmContent, final Context context, final DRMLicenseAcquisitionHandler drmLicenseAcquisitionHandler,
            final DRMContentRetrievingPlayerListener drmContentRetrievingPlayerListener) {

        ArgumentValidator.validate("drmContent", drmContent);
        // The Context is held by the work item until performWork runs, so it stays referenced at
        // least that long.
        ArgumentValidator.validate("context", context);
        ArgumentValidator.validate("drmLicenseAcquisitionHandler", drmLicenseAcquisitionHandler);
        ArgumentValidator.validate("drmContentRetrievingPlayerListener", drmContentRetrievingPlayerListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<MediaPlayer>() {

            @Override
            public void performWork() {
                // MediaPlayer here is the type from the drmagent mediaplayer package, not the
                // platform one. The cast in onWorkComplete depends on that type.
                setCreatedObject(drmContent.retrieveMediaPlayer(context, drmLicenseAcquisitionHandler));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                // Errors reach the listener together with the content instance. They are never
                // thrown to the caller, which has returned by then.
                drmContentRetrievingPlayerListener.onError(drmContent, e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmContentRetrievingPlayerListener.onMediaPlayerRetrieved(drmContent, (MediaPlayer) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * Helper method to asynchronously retrieve a {@link MediaPlayer} for a {@link DRMContent}.
     *
     * @param drmContent
     *            the DRMContent instance
     * @param context
     *            the Context instance to be used to create the MediaPlayer
     * @param drmContentRetrievingPlayerListener
     *            the DRMContentRetrievingPlayerListener to be notified of the MediaPlayer retrieval
     * @see DRMContent#retrieveMediaPlayer(Context)
     */
    public static void retrieveMediaPlayer(final DRMContent drmContent, final Context context, final DRMContentRetrievingPlayerListener drmContentRetrievingPlayerListener) {

        ArgumentValidator.validate("drmContent", drmContent);
        ArgumentValidator.validate("context", context);
        ArgumentValidator.validate("drmContentRetrievingPlayerListener", drmContentRetrievingPlayerListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<MediaPlayer>() {

            @Override
            public void performWork() {
                setCreatedObject(drmContent.retrieveMediaPlayer(context));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                drmContentRetrievingPlayerListener.onError(drmContent, e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmContentRetrievingPlayerListener.onMediaPlayerRetrieved(drmContent, (MediaPlayer) ((WorkItem) task).getCreatedObject());
            }
        });
    }
}
