package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Unity Ads. There is no ad service here: every show fails, reported to the listener
 * on the main looper as the real SDK does.
 */
public class UnityAds {

    /**
     * The real enum has more values.
     */
    public enum UnityAdsShowError { NOT_INITIALIZED }

    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsShowFailure(placementId,
                UnityAdsShowError.NOT_INITIALIZED, "no ad service"));
    }
}
