package com.obmelia.drmagent.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DRMAgentJobsTest {

    @Before
    public void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("native.dir");
    }

    private static DRMAgent agent(byte[] activationData) {
        return DRMAgent.DRMAgentFactory.getInstance(new DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest(
                RuntimeEnvironment.getApplication(), activationData));
    }

    @Test
    public void nativeCoreRefusesTheActivationDataSoNoAgentStarts() {
        try {
            agent(new byte[] {'I', 'N', 'S', 'I'});
            fail("the agent started without accepted activation data");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.RAD_PARSE_ERROR, e.getDRMError());
        }
        try {
            DRMAgent.DRMAgentFactory.getInstance();
            fail("an agent is there after the refusal");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.INVALID_STATE, e.getDRMError());
        }
    }

    @Test
    public void activationDataWithoutItsMarkerIsRejectedBeforeTheCore() {
        try {
            agent(new byte[] {'N', 'O', 'N', 'E'});
            fail("malformed activation data accepted");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.RAD_PARSE_ERROR, e.getDRMError());
            assertEquals("RAD file isn't valid.", e.getMessage());
        }
    }
}
