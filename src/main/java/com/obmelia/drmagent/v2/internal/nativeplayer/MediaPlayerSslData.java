package com.obmelia.drmagent.v2.internal.nativeplayer;

import com.obmelia.drmagent.v2.DRMAgentException;
import com.obmelia.drmagent.v2.DRMError;
import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * Holds the client certificate, client key and server CA bytes set by native code. Each getter
 * writes one of them to a fixed file name in the cached data directory.
 */
public class MediaPlayerSslData {
	private static final String TAG = "MediaPlayerSslData";

	private static final String SSL_PLAYER_CERT_FILENAME = "keyStore.crt";
	private static final String SSL_PLAYER_KEY_FILENAME = "keyStore.key";
	private static final String SSL_SERVER_CERT_AUTH_FILENAME = "trustStore.crt";

	/** Client certificate data */
	byte[] _playerCertData;

	/** Client key data */
	byte[] _playerKeyData;

	/** Server certificate authority data */
	byte[] _serverCAData;
	
    /**
     * Any failure is logged and rethrown as DRMAgentException with IO_FILE_CREATION_FAILED, and
     * that includes a null array, which makes write throw.
     */
    private void saveByteArrayData(byte[] data,  String filePath, boolean append) {
        try (BufferedOutputStream fos = 
                    new BufferedOutputStream(new FileOutputStream(filePath , append))) {
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            DRMUtilities.logError(TAG, "Unexpected error " + e.toString());
            e.printStackTrace();

            throw new DRMAgentException("Error saving bytes in file " + filePath, DRMError.IO_FILE_CREATION_FAILED);
        }
    }

    /**
     * The path is plain concatenation, so cachedDataDir must end with a separator. Append is
     * false, so each call replaces the earlier file.
     */
    private String setSslFilePath(String sslFilename, byte[] sslData) {
        try {
            
            String sslFilePath = DRMUtilities.cachedDataDir + sslFilename;
    
            /** saves byte array data in file */
            saveByteArrayData(sslData,  sslFilePath, false);

            return sslFilePath;
        } catch (Exception e) {
            DRMUtilities.logError(TAG, "Unexpected error " + e.toString());
            e.printStackTrace();

            throw new DRMAgentException("Error setting path of SSL file " + sslFilename, DRMError.IO_FILE_CREATION_FAILED);
        }
    }
    
    /** Saves the player certificate to a file and returns its path */
    String getSslPlayerCertPath() {
        // Calling any getter again rewrites its file.
        return setSslFilePath(SSL_PLAYER_CERT_FILENAME, this._playerCertData);
    }
    
    /** Saves the player key to a file and returns its path */
    String getSslPlayerKeyPath() {
        return setSslFilePath(SSL_PLAYER_KEY_FILENAME, this._playerKeyData);
    }
    
    /** Saves the server CA to a file and returns its path */
    String getSslServerCAPath() {
        return setSslFilePath(SSL_SERVER_CERT_AUTH_FILENAME, this._serverCAData);
    }
}
