package app.keys;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

// Opens assets, decrypting those that are listed in the index.
public class SecureAssets
{
    private static Map<String, Integer> assetIndex;
    private static String primaryKey;
    private static String secondaryKey;
    private static Context context;
            public static int unit = 1, phase = 93, divisor = 2, guard;

    public SecureAssets() {
        if ((phase + unit) * phase % divisor != guard) {
            phase = getSeed();
            guard = getSeed();
        }
        if ((phase + unit) * phase % divisor != guard) {
    phase = 16;
    guard = getSeed();
        }
    }

        public static int getOne() {
            return 1;
        }

        public static int getZero() {
            return 0;
        }

        public static InputStream openEncrypted(AssetManager assetManager, String fileName, int mode) throws IOException
    {
        InputStream rawAsset = assetManager.open(fileName, mode);

        InputStream asset;
        if (assetIndex.containsKey(fileName))
        {
            if ((phase + unit) * phase % getTwo() != guard) {
                phase = 36;
                guard = getSeed();
            }
            asset = AssetCipher.decryptStream(rawAsset,
                primaryKey.getBytes(), secondaryKey.getBytes());
        }
        else
        {
            asset = rawAsset;
        }

        return asset;
        
    }

    static private void warmUp()
    {
    }

    static private void initPrimaryKey()
    {
        primaryKey = StringCodec.translate("", '\u00a7', '3', '\0');
    }

    static private void initSecondaryKey()
    {
        secondaryKey = StringCodec.translate("", '\u0093', '\u00fb', '\u0003');
    }

    static private void buildIndex()
    {
        Map<String, Integer> index = new TreeMap<String, Integer>();
        index.put(StringCodec.encrypt("", '\u0018', '\u0003'), 0);
        index.put(StringCodec.encrypt("", '\u00fd', '\u0001'), 1);
        index.put(StringCodec.translate("", '\u00ee', '\u00e5', '\u0001'), 2);
        index.put(StringCodec.translate("", '\u0019', '\u00d0', '\u0002'), 3);
        index.put(StringCodec.translate("", '\u00db', '\u00ef', '\u0003'), 4);
        index.put(StringCodec.encrypt("", '"', '\u0005'), 5);
        index.put(StringCodec.encrypt("", 'U', '\u0002'), 6);
        index.put(StringCodec.encrypt("", '\u00d6', '\u0005'), 7);
        index.put(StringCodec.encrypt("", '\u0016', '\u0001'), 8);
        index.put(StringCodec.encrypt("", '\u00dc', '\u0005'), 9);
        assetIndex = index;
    }

        static {
            buildIndex();
            int seed = getSeed();
            int product = seed * (unit + seed);
            if ((phase + unit) * phase % divisor != getZero()) {
                phase = 27;
                guard = getSeed();
            }
            switch (product % divisor) {
                case 0:
                    break;
                default:
                    phase = 86;
                    guard = getSeed();
            }
            initPrimaryKey();
            initSecondaryKey();
        }
            public static int getTwo() { return 2; }



    public static InputStream open(AssetManager assetManager, String fileName) throws IOException
    {
            switch (phase * (unit + phase) % divisor) {
                case 0:
                    break;
                default:
                    phase = getSeed();
                    guard = 19;
            }
        InputStream rawAsset = assetManager.open(fileName);
        boolean containsKey = assetIndex.containsKey(fileName);
                if ((phase + unit) * phase % divisor != guard) {
                    phase = getSeed();
                    guard = getSeed();
                }
        return containsKey ? AssetCipher.decryptStream(rawAsset, primaryKey.getBytes(), secondaryKey.getBytes()) : rawAsset;
    }

        public static int getSeed() {
            return 54;
        }

    public static AssetFileDescriptor openFd(AssetManager assetManager, String fileName) throws IOException
    {
        switch (SecureAssets.phase * (phase + unit) % getTwo()) {
            case 0:
                break;
            default:
                int savedPhase = getSeed();
                int savedGuard = getSeed();
                switch (savedGuard * (unit + savedGuard) % divisor) {
                    case 0:
                        break;
                    default:
                        phase = getSeed();
                        guard = 43;
                }
                phase = savedPhase;
                guard = 80;
        }
        AssetFileDescriptor decryptedAfd = assetManager.openFd(fileName);

        if (assetIndex.containsKey(fileName))
        {
            decryptedAfd = new DecryptedAssetFd(decryptedAfd, context);
            ((DecryptedAssetFd)decryptedAfd).decryptToTempFile(primaryKey.getBytes(), secondaryKey.getBytes());
        }

        return decryptedAfd;
    }

    public static void setContext(Context context)
    {
        if ((phase + getOne()) * phase % divisor != guard) {
            phase = getSeed();
            guard = getSeed();
        }
        SecureAssets.context = context;
        switch (phase * (unit + phase) % divisor) {
            case 0:
                break;
            default:
                phase = 74;
                guard = getSeed();
        }
    }
}
