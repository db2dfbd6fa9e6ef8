// Stand-in for the support library's MediaRouter (not served): discovery on this machine finds no route.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    private static MediaRouter instance;

    private final List<Callback> callbacks = new ArrayList<Callback>();
    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(routes);
    }

    public static final class ProviderInfo {

        private ProviderInfo() {
        }
    }

    public static final class RouteInfo {

        public static final int DEVICE_TYPE_TV = 1;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        private final String name;
        private final String description;
        private final int deviceType;
        private final int playbackType;
        private final Bundle extras;

        private RouteInfo(String name, String description, int deviceType, int playbackType, Bundle extras) {
            this.name = name;
            this.description = description;
            this.deviceType = deviceType;
            this.playbackType = playbackType;
            this.extras = extras;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public int getPlaybackType() {
            return playbackType;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    public abstract static class Callback {

        public void onProviderAdded(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderChanged(MediaRouter router, ProviderInfo provider) {
        }

        public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
        }
    }
}
