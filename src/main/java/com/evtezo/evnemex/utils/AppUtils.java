/*
 * Static helpers that answer premium and ad questions from BillingManager and AdConsentManager,
 * and lazily load two asset fonts into static fields. isPremium counts either a purchase or an
 * active subscription, while isAdFree and canShowAds simply forward to isPremium and isAdAllowed.
 */
package com.evtezo.evnemex.utils;

import android.content.Context;
import android.graphics.Typeface;

import billing.BillingManager;

public class AppUtils {
    private static Typeface appFont, mediumFont;

    public static boolean isPremium(Context context) {
        BillingManager billingManager = BillingManager.getInstance(context);
        return billingManager.isPremium() || billingManager.hasActiveSubscription();
    }

    public static boolean hasActiveSubscription(Context context) {
        return BillingManager.getInstance(context).hasActiveSubscription();
    }

    public static boolean isAdFree(Context context) {
        return isPremium(context);
    }

    public static boolean isAdAllowed(Context context) {
        return AdConsentManager.getInstance(context.getApplicationContext()).canRequestAds();
    }

    public static boolean canShowAds(Context context) {
        return isAdAllowed(context);
    }

    public static Typeface getAppFont(Context context) {
        // Created on first call from that context's assets and reused for every later caller,
        // whatever context they pass.
        if (appFont == null) {
            appFont = Typeface.createFromAsset(context.getAssets(), "futura_bkbt.ttf");
        }
        return appFont;
    }

    public static Typeface getMediumFont(Context context) {
        if (mediumFont == null) {
            mediumFont = Typeface.createFromAsset(context.getAssets(), "arial_bold.ttf");
        }
        return mediumFont;
    }
}
