package com.obmelia.drmagent.v2.async;

import com.obmelia.drmagent.v2.DRMAgent;

public interface DRMAgentInitializationListener {

    void onDRMAgentInstanceCreated(DRMAgent drmAgent);

    void onError(Exception e);
}
