package com.obmelia.drmagent.v2.internal;

import android.content.Context;

import com.obmelia.drmagent.v2.DRMAgentConfiguration;

public class ModularDRMAgentApi13Impl extends DRMAgentImpl {

    public final PlayerBridge bridge = new PlayerBridge();

    protected ModularDRMAgentApi13Impl(final Context context, final long nativeHandle, final DRMAgentConfiguration configuration) {
        super(context, nativeHandle, configuration);
    }

    public static final class PlayerBridge {

        private Object instance;

        public Object getInstance() {
            return instance;
        }
    }
}
