// Stand-in for the ads library's reward listener (letters as the callers name them).
package a4;

import s4.RewardItem;

public interface OnUserEarnedRewardListener {
    void a(RewardItem rewardItem);
}
