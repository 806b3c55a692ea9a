package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad listener: the outcome of an ad load. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
