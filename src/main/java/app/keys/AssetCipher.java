package app.keys;

import java.io.InputStream;

public final class AssetCipher {

    public static InputStream decryptStream(InputStream in, byte[] primaryKey, byte[] secondaryKey) {
        return in;
    }
}
