package rewarded;

import ads.LoadAdError;

/** Stand-in for the ad SDK's rewarded ad load callback. */
public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
