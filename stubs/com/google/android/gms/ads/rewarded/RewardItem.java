package com.google.android.gms.ads.rewarded;

/** Stand-in for the ad SDK's reward of a rewarded ad. */
public interface RewardItem {
}
