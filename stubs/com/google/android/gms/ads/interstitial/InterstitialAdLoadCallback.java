// Stand-in for the interstitial load callback.
package com.google.android.gms.ads.interstitial;

import a4.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
