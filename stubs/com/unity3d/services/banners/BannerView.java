package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity Ads banner: an empty view. There is no ad service here: every load
 * fails, reported to the listener on the main looper as the real SDK does.
 */
public class BannerView extends FrameLayout {
    private Listener listener;

    /**
     * Placement and size are ignored; this banner stays empty.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo());
            }
        });
    }

    /** Releases the banner: a load still pending reports nothing. */
    public void destroy() {
        listener = null;
    }

    public static class Listener {
        public void onBannerLoaded(BannerView bannerView) {
        }

        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }
    }
}
