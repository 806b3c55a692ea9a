package com.google.android.gms.ads;

/** Stand-in for the ad SDK's ad load error. */
public class LoadAdError {
}
