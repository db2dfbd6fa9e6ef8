package it.sky.river.drm;

import android.content.Context;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMScheme;

import app.keys.SecureAssets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class DRMAgentDelegate {

    public static final String ACTIVATION_DATA_ASSET = "activation.rad";

    public static DRMAgent DRMAGENT;

    public static synchronized void initialize(Context context) {
        if (DRMAGENT == null) {
            DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest request =
                    new DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest(context, readActivationData(context));
            DRMAGENT = DRMAgent.DRMAgentFactory.getInstance(request);
        }
    }

    private static byte[] readActivationData(Context context) {
        try (InputStream in = SecureAssets.open(context.getAssets(), ACTIVATION_DATA_ASSET)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                data.write(buffer, 0, count);
            }
            return data.toByteArray();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public static DRMContent getDRMContent(Context context, URI uri, DRMContentFormat format, DRMScheme scheme) {
        initialize(context);
        return DRMAGENT.getDRMContent(uri, format, scheme);
    }

    public static void setMediaPlayer(Context context) {
        initialize(context);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
