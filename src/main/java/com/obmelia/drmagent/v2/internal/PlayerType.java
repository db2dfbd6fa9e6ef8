package com.obmelia.drmagent.v2.internal;

public enum PlayerType {
    ANDROID_NATIVE(true, true),
    NXP_LIFEVIBES(true, true),
    NEXPLAYER(true, true),
    EXOPLAYER(false, false);

    private final boolean nativePlayer;
    private final boolean proxy;

    PlayerType(final boolean nativePlayer, final boolean proxy) {
        this.nativePlayer = nativePlayer;
        this.proxy = proxy;
    }

    public static boolean isNative(final PlayerType playerType) {
        return playerType != null && playerType.nativePlayer;
    }

    public static boolean usesProxy(final PlayerType playerType) {
        return playerType != null && playerType.proxy;
    }
}
