// Stand-in for the rewarded ad's reward item.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
