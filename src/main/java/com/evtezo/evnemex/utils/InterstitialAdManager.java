/*
 * Keeps at most one loaded interstitial ad for the whole process and shows it on demand. The
 * single instance starts a load when it is created. showAd shows the held ad once, drops it and
 * then asks loadAd for the next one, while premium users skip both loading and showing.
 */
package com.evtezo.evnemex.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    // AdMob's sample interstitial unit; the code names no interstitial unit of its own.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static InterstitialAdManager instance;
    private final Context context;
    private InterstitialAd interstitialAd;

    private InterstitialAdManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
        loadAd();
    }

    public static synchronized InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(context);
        }
        return instance;
    }

    private void loadAd() {
        // Returns early while an ad is already held, so repeated calls never replace a loaded ad.
        if (AppUtils.isAdFree(context) || interstitialAd != null) {
            return;
        }
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }

    public void showAd(Activity activity) {
        if (AppUtils.isAdFree(activity)) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // An interstitial can be shown only once, so the reference is cleared before the next
            // load is requested.
            interstitialAd = null;
        }
        loadAd();
    }
}
