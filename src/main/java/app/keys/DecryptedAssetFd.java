package app.keys;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

public class DecryptedAssetFd extends AssetFileDescriptor {

    public DecryptedAssetFd(AssetFileDescriptor source, Context context) {
        super(source.getParcelFileDescriptor(), source.getStartOffset(), source.getLength());
    }

    public void decryptToTempFile(byte[] primaryKey, byte[] secondaryKey) {
    }
}
