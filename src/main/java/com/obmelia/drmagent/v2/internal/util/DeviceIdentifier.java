package com.obmelia.drmagent.v2.internal.util;

import static com.obmelia.drmagent.v2.internal.DRMUtilities.logDebug;
import static com.obmelia.drmagent.v2.internal.DRMUtilities.logError;
import static com.obmelia.drmagent.v2.internal.DRMUtilities.logInfo;
import static com.obmelia.drmagent.v2.internal.DRMUtilities.logWarning;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class containing various methods/constants related to the device identifier.
 */
public final class DeviceIdentifier {
    
    private static final String LOGGING_TAG = "DeviceIndividualization";
    
    /**
     * The initial individualization level (two types of device identifier can be used).
     */
    public static int LEVEL_INITIAL = 0;
    
    /**
     * The individualized level (only the Android identifier can be used).
     */
    public static int LEVEL_INDIVIDUALIZED = 3;
    
    /**
     * Class specifying a request to retrieve the device identifier.
     */
    public final static class DeviceIdentifierRequest {
        
        /**
         * The current level.
         */
        public int level = LEVEL_INITIAL;
        
        /**
         * Whether to use the telephony manager device id.
         */
        public boolean useTelephonyManager;
        
        /**
         * Contains the telephony manager device identifier value.
         */
        public String telephonyManagerValue;
        
        /**
         * Whether to use the android device id.
         */
        public boolean useAndroidId;
        
        /**
         * Contains the android device id value.
         */
        public String androidIdValue;
        
        /**
         * Whether to use the legacy device id generation scheme.
         */
        public boolean useLegacyGenerator;
    }
    
    /**
     * Retrieves the parameters used for the device identification request, starting from a given context.
     *
     * @param context
     *            The context from which the individualization information is to be collected.
     * @param deviceInfoStorageDir
     *            The directory where device individualization files are located; it is used to determine whether or not
     *            individualization has already been performed or not
     * @param forceUseDeviceIdentifier
     *            Whether the android device identifier is used by default instead of the telephony manager identifier.
     * @return The request to be made for retrieving the individualization key.
     * @throws DRMAgentException
     *             If there is a problem in retrieving the parameters for identifying the device.
     */
    public static DeviceIdentifierRequest retrieveParameters(Context context, String deviceInfoStorageDir,
            boolean forceUseDeviceIdentifier) {
        
        // While assertions are enabled, a null context raises IllegalArgumentException before
        // anything is logged or read.
        Assertions.assertArgument(context != null);
        
        logInfo(LOGGING_TAG, "Retrieving device parameters from context: " + context);
        logDebug(LOGGING_TAG, "  Force Use Device Identifier: " + (forceUseDeviceIdentifier ? "yes" : "no"));
        
        final DeviceIdentifierRequest result = new DeviceIdentifierRequest();
        
        // A missing level key and a stored LEVEL_INITIAL read the same, so only these files can
        // tell a device that was individualized earlier from a fresh one.
        final boolean hasPreviouslyIndividualized = hasPreviousIndividualization(deviceInfoStorageDir);
        final SharedPreferences storage =
                context.getSharedPreferences("DeviceIndividualizationInfo",
                        Context.MODE_PRIVATE);
        // Returns LEVEL_INITIAL both when the key was never saved and when saveRequest stored that
        // level.
        int storedLevel = storage.getInt("LAST_DEVICE_INDIVIDUALIZATION_LEVEL_KEY", LEVEL_INITIAL);
        
        // A device that was never individualized and has no stored level starts directly at the individualized
        // level
        if (storedLevel == LEVEL_INITIAL && !hasPreviouslyIndividualized)
        {
            storedLevel = LEVEL_INDIVIDUALIZED;
        }
        
        result.level = storedLevel;
        
        String telephonyManagerDeviceId = null;
        
        if (result.level == LEVEL_INITIAL) {
            // Unless forced to use the android device id, the telephony manager device id is used by default
            boolean shouldUseTelephon = storage.getBoolean("USE_TELEPHONY_MANAGER_KEY",
                    forceUseDeviceIdentifier ? false : true);
            
            // Stored choices override forceUseDeviceIdentifier; the flag only supplies defaults
            // for keys that were never saved.
            boolean shouldUseAndroi = storage.getBoolean("USE_ANDROID_ID_KEY",
                    forceUseDeviceIdentifier ? true : false);
            
            result.useTelephonyManager = shouldUseTelephon;
            result.useAndroidId = shouldUseAndroi;
            
            if (result.useTelephonyManager) {
                // The value cached by saveRequest is preferred, so the identifier stays the same
                // across runs even if the telephony manager later reports something else.
                telephonyManagerDeviceId = storage.getString("TELEPHONY_MANAGER_VALUE", null);
                
                if (telephonyManagerDeviceId == null) {
                    // fallback
                    telephonyManagerDeviceId = getTelephonyDeviceId(context);
                    // When the telephony manager yields no id, the request switches to the Android
                    // id so it still carries an identifier.
                    if (telephonyManagerDeviceId == null) {
                        result.useTelephonyManager = false;
                        result.useAndroidId = true;
                    }
                }
            }
            
            // If both flags are true, the Android id wins and telephonyManagerValue stays null.
            if (result.useAndroidId) {
                result.useAndroidId = true;
                result.androidIdValue = getAndroidId(context);
            } else {
                result.telephonyManagerValue = telephonyManagerDeviceId;
            }
            
            // Defaults to the legacy generator whenever no choice has been stored.
            result.useLegacyGenerator = storage.getBoolean("USE_LEGACY_ID_GENERATOR", true);
            
            return result;
            
        } else {
            // only the standard android identifier can be used
            result.useAndroidId = true;
            // At any level other than LEVEL_INITIAL, no preference other than the level is read
            // and the telephony manager is never queried.
            result.androidIdValue = getAndroidId(context);
        }
        return result;
    }
    
    /**
     * Never returns null; a missing "android_id" setting becomes a DRMAgentException.
     */
    private static String getAndroidId(Context context) {
        final String deviceId = android.provider.Settings.Secure.getString
                (
                        context.getContentResolver(), "android_id"
                );
        
        if (deviceId == null) {
            logError(LOGGING_TAG, "No device id returned while querying system parameters");
            throw new DRMAgentException("No device id returned while querying system settings",
                    DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
        } else {
            return deviceId;
        }
    }
    
    /**
     * Returns the value of the source selected by useAndroidId, which is null if that value was
     * never filled in.
     */
    public static String getIdentifier(DeviceIdentifierRequest deviceIdentifierRequest) {
        return deviceIdentifierRequest.useAndroidId
                ? deviceIdentifierRequest.androidIdValue
                : deviceIdentifierRequest.telephonyManagerValue;
    }
    
    /**
     * Stores the same keys retrieveParameters reads, so the next call repeats this request's
     * choices. commit() writes synchronously before returning.
     */
    public static void saveRequest(Context context, DeviceIdentifierRequest request) {
        final SharedPreferences.Editor editor = context
                .getSharedPreferences("DeviceIndividualizationInfo", Context.MODE_PRIVATE)
                .edit();
        
        editor.putBoolean("USE_TELEPHONY_MANAGER_KEY", request.useTelephonyManager);
        // The telephony value is written only when it is in use and non-null; otherwise any value
        // stored earlier is left untouched.
        if (request.useTelephonyManager && request.telephonyManagerValue != null) {
            editor.putString("TELEPHONY_MANAGER_VALUE", request.telephonyManagerValue);
        }
        editor.putBoolean("USE_ANDROID_ID_KEY", request.useAndroidId);
        editor.putBoolean("USE_LEGACY_ID_GENERATOR", request.useLegacyGenerator);
        editor.putInt("LAST_DEVICE_INDIVIDUALIZATION_LEVEL_KEY", request.level);
        editor.commit();
    }
    
    /**
     * True if any one of the files exists and is readable. The loop does not stop at the first
     * match, so every file gets logged.
     */
    private static boolean hasPreviousIndividualization(String deviceInfoStorageDir) {
        boolean result = false;
        
        File deviceInfoFolder = new File(deviceInfoStorageDir);
        
        List<String> filesToCheck = Arrays.asList(new String[] {
                "playready.hds",
                "keyfile.dat",
                "widevine.db",
        });
        
        for (String fileToCheck : filesToCheck) {
            final File file = new File(deviceInfoFolder, fileToCheck);
            logDebug(LOGGING_TAG, "Evaluating %s to determine device individualization status", file);
            if (file.exists() && file.canRead()) {
                logDebug(LOGGING_TAG,
                        "File %s was found, device individualization has been previously performed", file);
                result = true;
            }
        }
        
        return result;
    }
    
    private static String getTelephonyDeviceId(Context context) {
        // A missing telephony service is an error here, not a null result.
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            throw new DRMAgentException("Cannot retrieve Telephony Manager", DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE);
        }
        
        try {
            
            // Phone type and SIM state are only logged; they never change the returned value.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
            {
                logDebug(LOGGING_TAG, "Device is not a phone (%d), will most likely not use device identifier",
                        telephonyManager.getPhoneType());
            }
            else
            {
                int simState = telephonyManager.getSimState();
                logDebug(LOGGING_TAG, "Evaluating simstate %d", simState);
                switch (simState)
                {
                    case TelephonyManager.SIM_STATE_READY:
                        logDebug(LOGGING_TAG, "Simstate indicates sim is ready");
                        break;
                    default:
                        logDebug(LOGGING_TAG,
                                "Simstate indicates sim is not ready, may lead to inconsistent device identifier");
                        break;
                }
            }
            // May return null; retrieveParameters then falls back to the Android id.
            final String deviceId = telephonyManager.getDeviceId();
            
            if (deviceId != null) {
                logDebug(LOGGING_TAG, "Device identifier retrieved from telephony manager");
            } else {
                logWarning(LOGGING_TAG, "No device id returned while querying telephony manager");
            } 
            
            return deviceId;
        } catch (DRMAgentException dae) {
            // Rethrown unchanged so the generic handler below does not wrap it a second time.
            throw dae;
        } catch (Exception e) {
            // Any other failure, such as a SecurityException when the phone-state permission is
            // missing, becomes a DRMAgentException that keeps the cause.
            logError(LOGGING_TAG, "Failed to get the device ID or subscriber ID: " + e.getMessage());
            throw new DRMAgentException("Failed to get the device ID or subscriber ID: " + e.getMessage(),
                    DRMError.CONFIGURATION_REQUIRED_DATA_NOT_AVAILABLE, e);
        }
    }
}
