// Stand-in for the rewarded ad load callback (letters as the callers name them).
package s4;

import a4.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public abstract void a(LoadAdError loadAdError);

    public abstract void b(RewardedAd rewardedAd);
}
