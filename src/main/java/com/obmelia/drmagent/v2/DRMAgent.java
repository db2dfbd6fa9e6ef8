package com.obmelia.drmagent.v2;

import android.content.Context;

import com.obmelia.drmagent.v2.internal.DRMAgentImpl;

import java.net.URI;
import java.util.Map;
import java.util.UUID;

public interface DRMAgent {

    DRMContent getDRMContent(URI uri, DRMContentFormat drmContentFormat, DRMScheme drmScheme);

    DRMContent getDRMContent(URI uri, DRMContentFormat drmContentFormat);

    DRMContent getDRMContent(byte[] drmHeader, DRMContentFormat drmContentFormat, DRMScheme drmScheme);

    boolean acquireLicense(AcquireLicenseRequest acquireLicenseRequest);

    boolean joinDomain(JoinDomainRequest joinDomainRequest);

    InstallEntitlementResponse installEntitlement(InstallEntitlementRequest installEntitlementRequest);

    void updateRevocationData(DRMScheme drmScheme);

    UUID getPlayReadyDeviceID();

    DRMAgentConfiguration getDRMAgentConfiguration();

    void setDRMAgentConfiguration(DRMAgentConfiguration drmAgentConfiguration);

    SecureDeviceResult performSecureDeviceCheck(Context context);

    Map<String, Object> getDRMSecureStore();

    void cleanup(DRMPurgeOption drmPurgeOption);

    final class DRMAgentFactory {

        private DRMAgentFactory() {
        }

        public static DRMAgent getInstance() {
            return DRMAgentImpl.getInstance();
        }

        public static DRMAgent getInstance(final DRMAgentInstanceCreationRequest request) {
            return DRMAgentImpl.createInstance(request);
        }

        public static DRMAgentVersionInfo getDRMVersion() {
            return DRMAgentImpl.getDRMVersion();
        }

        public static final class DRMAgentInstanceCreationRequest {

            private final Context mContext;
            private final byte[] mRuntimeActivationData;
            private DRMAgentConfiguration mDRMAgentConfiguration;
            private DRMLogLevel mDRMLogLevel = DRMLogLevel.NONE;

            public DRMAgentInstanceCreationRequest(final Context context, final byte[] runtimeActivationData) {
                mContext = context;
                mRuntimeActivationData = runtimeActivationData;
            }

            public Context getContext() {
                return mContext;
            }

            public byte[] getRuntimeActivationData() {
                return mRuntimeActivationData;
            }

            public DRMAgentConfiguration getDRMAgentConfiguration() {
                return mDRMAgentConfiguration;
            }

            public void setDRMAgentConfiguration(final DRMAgentConfiguration drmAgentConfiguration) {
                mDRMAgentConfiguration = drmAgentConfiguration;
            }

            public DRMLogLevel getDRMLogLevel() {
                return mDRMLogLevel;
            }

            public void setDRMLogLevel(final DRMLogLevel drmLogLevel) {
                mDRMLogLevel = drmLogLevel;
            }
        }
    }
}
