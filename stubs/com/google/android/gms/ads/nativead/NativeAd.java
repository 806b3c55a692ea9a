package com.google.android.gms.ads.nativead;

/** Stand-in for the ad SDK's native ad; the stand-in loader never hands one out. */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
