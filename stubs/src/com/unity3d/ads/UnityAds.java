// Stand-in for Unity Ads 3.x (not served here): placements are ready once initialize was called;
// show() reports start, then finish COMPLETED (or NOT_INITIALIZED), posted to the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    private static final List<IUnityAdsListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    private UnityAds() {
    }

    /**
     * gameId and testMode are ignored and no ads are loaded, so isReady calls every placement
     * ready as soon as this runs, unlike the SDK, which reports readiness per placement once its
     * ad has loaded.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void setListener(IUnityAdsListener listener) {
        LISTENERS.clear();
        addListener(listener);
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(IUnityAdsListener listener) {
        LISTENERS.remove(listener);
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ready) {
                for (IUnityAdsListener l : LISTENERS) {
                    l.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
                }
                return;
            }
            for (IUnityAdsListener l : LISTENERS) {
                l.onUnityAdsStart(placementId);
            }
            for (IUnityAdsListener l : LISTENERS) {
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
