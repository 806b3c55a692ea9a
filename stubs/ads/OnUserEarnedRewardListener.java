package ads;

import rewarded.RewardItem;

/** Stand-in for the ad SDK's listener of an earned reward. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem item);
}
