package com.obmelia.drmagent.v2.async;

import android.os.Looper;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMScheme;
import com.obmelia.drmagent.v2.internal.ArgumentValidator;
import com.obmelia.drmagent.v2.internal.work.WorkExecutor;
import com.obmelia.drmagent.v2.internal.work.WorkItem;

import java.net.URI;

/**
 * The DRMAgentAsyncHelper provides methods to asynchronously get access to {@link DRMAgent} instances (using {@link DRMAgent.DRMAgentFactory}), {@link DRMContent} instances (using
 * {@link DRMAgent}), and update revocation data of the underlying DRM Engine (using {@link DRMAgent}).
 *
 */
public class DRMAgentAsyncHelper {

    /**
     * @param drmAgent
     *            the DRMAgent instance
     * @param uri
     *            the content URI
     * @param drmContentFormat
     *            the DRM Content Format
     * @param drmScheme
     *            the DRM Scheme
     * @param drmContentInitializationListener
     *            the DRMContentInitializationListener to be notified when the content instance has been created or an error occurred
     * @see DRMAgent#getDRMContent(URI, DRMContentFormat, DRMScheme)
     */
    public static void getDRMContent(final DRMAgent drmAgent, final URI uri, final DRMContentFormat drmContentFormat, final DRMScheme drmScheme, final DRMContentInitializationListener drmContentInitializationListener) {

        // Every argument is checked here, on the caller's thread, before any work is queued. A
        // rejected argument never reaches the executor, so no listener callback follows it.
        ArgumentValidator.validate("drmAgent", drmAgent);
        ArgumentValidator.validate("uri", uri);
        ArgumentValidator.validate("drmContentFormat", drmContentFormat);
        ArgumentValidator.validate("drmScheme", drmScheme);
        ArgumentValidator.validate("drmContentInitializationListener", drmContentInitializationListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<DRMContent>() {

            // performWork makes the blocking agent call. Its return value is stored so that
            // onWorkComplete can read it back from the task.
            @Override
            public void performWork() {
                setCreatedObject(drmAgent.getDRMContent(uri, drmContentFormat, drmScheme));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                // Failures from the agent call go to the listener rather than to the caller of
                // getDRMContent, which has already returned by the time the work runs.
                drmContentInitializationListener.onError(e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                // This cast relies on performWork having stored a DRMContent through
                // setCreatedObject. If the WorkItem type parameter changes without this cast
                // changing too, the error shows up only at run time.
                drmContentInitializationListener.onDRMContentInstanceCreated((DRMContent) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * @param drmAgent
     *            the DRMAgent instance
     * @param drmHeader
     *            the DRM Header
     * @param drmContentFormat
     *            the DRM Content Format
     * @param drmScheme
     *            the DRM Scheme
     * @param drmContentInitializationListener
     *            the DRMContentInitializationListener to be notified when the content instance has been created or an error occurred
     * @see DRMAgent#getDRMContent(byte[], DRMContentFormat, DRMScheme)
     */
    public static void getDRMContent(final DRMAgent drmAgent, final byte[] drmHeader, final DRMContentFormat drmContentFormat, final DRMScheme drmScheme,
            final DRMContentInitializationListener drmContentInitializationListener) {

        ArgumentValidator.validate("drmAgent", drmAgent);
        // The header array is captured by reference and not copied here. Any change the caller
        // makes to its contents before performWork runs changes what the agent receives.
        ArgumentValidator.validate("drmHeader", drmHeader);
        ArgumentValidator.validate("drmContentFormat", drmContentFormat);
        ArgumentValidator.validate("drmScheme", drmScheme);
        ArgumentValidator.validate("drmContentInitializationListener", drmContentInitializationListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<DRMContent>() {

            @Override
            public void performWork() {
                setCreatedObject(drmAgent.getDRMContent(drmHeader, drmContentFormat, drmScheme));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                drmContentInitializationListener.onError(e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmContentInitializationListener.onDRMContentInstanceCreated((DRMContent) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * @param drmAgent
     *            the DRMAgent instance
     * @param uri
     *            the content URI
     * @param drmContentFormat
     *            the DRM Content Format
     * @param drmContentInitializationListener
     *            the DRMContentInitializationListener to be notified when the content instance has been created or an error occurred
     * @see DRMAgent#getDRMContent(URI, DRMContentFormat)
     */
    public static void getDRMContent(final DRMAgent drmAgent, final URI uri, final DRMContentFormat drmContentFormat, final DRMContentInitializationListener drmContentInitializationListener) {

        // These are the same checks as the other URI overload, minus the scheme. This variant
        // calls the agent with only the URI and format.
        ArgumentValidator.validate("drmAgent", drmAgent);
        ArgumentValidator.validate("uri", uri);
        ArgumentValidator.validate("drmContentFormat", drmContentFormat);
        ArgumentValidator.validate("drmContentInitializationListener", drmContentInitializationListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<DRMContent>() {

            @Override
            public void performWork() {
                setCreatedObject(drmAgent.getDRMContent(uri, drmContentFormat));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                drmContentInitializationListener.onError(e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmContentInitializationListener.onDRMContentInstanceCreated((DRMContent) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * @param drmAgentInstanceCreationRequest
     *            the DRMAgentInstanceCreationRequest parameter object
     * @param drmAgentInitializationListener
     *            the DRMAgentInitializationListener to be notified when the DRMAgent instance has been created or an error occurred
     * @see DRMAgent.DRMAgentFactory#getInstance(DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest)
     */
    public static void getInstance(final DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest drmAgentInstanceCreationRequest, final DRMAgentInitializationListener drmAgentInitializationListener) {
        // Here the listener is validated before the request, the reverse of the parameter order.
        // If both are null, the reported argument is the listener.
        ArgumentValidator.validate("DRMAgentInitializationListener", drmAgentInitializationListener);
        ArgumentValidator.validate("DRMAgentInstanceCreationRequest", drmAgentInstanceCreationRequest);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<DRMAgent>() {

            @Override
            public void performWork() {
                // The agent is created through the factory rather than taken from an existing
                // instance, so this method takes no DRMAgent argument.
                setCreatedObject(DRMAgent.DRMAgentFactory.getInstance(drmAgentInstanceCreationRequest));
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                drmAgentInitializationListener.onError(e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                drmAgentInitializationListener.onDRMAgentInstanceCreated((DRMAgent) ((WorkItem) task).getCreatedObject());
            }
        });
    }

    /**
     * @param drmAgent
     *            the DRMAgent instance
     * @param drmScheme
     *            the DRM Scheme
     * @param updateRevocationDataListener
     *            the UpdateRevocationDataListener to be notified when the revocation data has been updated or an error occurred
     * @see DRMAgent#updateRevocationData(DRMScheme)
     */
    public static void updateRevocationData(final DRMAgent drmAgent, final DRMScheme drmScheme, final UpdateRevocationDataListener updateRevocationDataListener) {

        ArgumentValidator.validate("drmAgent", drmAgent);
        ArgumentValidator.validate("drmScheme", drmScheme);
        ArgumentValidator.validate("updateRevocationDataListener", updateRevocationDataListener);

        // Execute the work
        WorkExecutor.getInstance().execute(Looper.getMainLooper(), new WorkItem<Object>() {

            @Override
            public void performWork() {
                // Nothing is passed to setCreatedObject, which is why the work item is typed
                // Object and onWorkComplete never reads a created object.
                drmAgent.updateRevocationData(drmScheme);
            }
        }, new WorkExecutor.WorkCallback() {

            @Override
            public void onWorkError(final Exception e) {
                updateRevocationDataListener.onError(e);
            }

            @Override
            public void onWorkComplete(final WorkExecutor.Task task) {
                // The listener receives no result value, only the notice that the revocation
                // update finished.
                updateRevocationDataListener.onRevocationDataUpdated();
            }
        });
    }
}
