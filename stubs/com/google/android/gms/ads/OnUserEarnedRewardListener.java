package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Stand-in for the ad SDK's listener of an earned reward. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
