package com.google.android.gms.ads;

/** Stand-in for the ad SDK's error of an ad that fails to show. */
public class AdError {
}
