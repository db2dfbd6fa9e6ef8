package it.sky.river.drm;

import android.content.Context;

import com.obmelia.drmagent.v2.DRMAgent;
import com.obmelia.drmagent.v2.DRMContent;
import com.obmelia.drmagent.v2.DRMContentFormat;
import com.obmelia.drmagent.v2.DRMScheme;

import java.net.URI;

public class DRMAgentDelegate {

    public static DRMAgent DRMAGENT;

    public static synchronized void initialize(Context context) {
        if (DRMAGENT == null) {
            DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest request =
                    new DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest(context, null);
            DRMAGENT = DRMAgent.DRMAgentFactory.getInstance(request);
        }
    }

    public static DRMContent getDRMContent(Context context, URI uri, DRMContentFormat format, DRMScheme scheme) {
        initialize(context);
        return DRMAGENT.getDRMContent(uri, format, scheme);
    }

    public static void setMediaPlayer(Context context) {
        initialize(context);
    }
}
