package keys;

import dalvik.system.PathClassLoader;

public final class DexLoader {

    public static ClassLoader load(String path) {
        return new PathClassLoader(path, DexLoader.class.getClassLoader());
    }
}
