/*
 * Shows the billing screen from BillingHelper and, when the user closes it without buying, offers
 * a rewarded ad instead, reporting the outcome to the caller through setResult. The caller's
 * "fromActivity" extra sets source, which decides whether the ad offer exists at all and which
 * wording it uses. The ad is preloaded in onCreate, and the rewardedAd, adLoading and watchPending
 * fields are shared between the load callbacks and the dialog buttons, so a watch tap made while
 * the ad is still loading is completed by the load callback. Each path that finishes the activity
 * sets a "value" extra of "purchase", "watchAds" or "noThanks", except the "NoDialog" paths, which
 * return RESULT_OK without data.
 */
package com.evtezo.evnemex.ui.activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.AppUtils;
import com.evtezo.evnemex.utils.MediaFileHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import purchase.BillingBuilder;
import purchase.BillingHelper;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Registered as the BillingHelper listener in onCreate, so onPremiumClosed and onPurchaseUpdated
 * arrive from the billing view it hosts.
 */
public class PurchasePremiumActivity extends Activity implements BillingHelper.Listener {
    private BillingHelper billingHelper = null;
    private Dialog adDialog = null;

    /**
     * Holds a loaded ad that is ready to show; it is cleared when the ad is dismissed or fails to
     * show, so each loaded ad is shown at most once, and with no new load started a later watch
     * tap falls through to the error dialogs.
     */
    private RewardedAd rewardedAd;
    /**
     * True from the start of loadRewardedAd until either load callback runs; watch taps use it to
     * tell "still loading" apart from "load finished without an ad".
     */
    private boolean adLoading = false;
    /**
     * Set only when the user taps watch while adLoading is true; the load callbacks then show the
     * ad or the failure dialog, and each exit path clears it so a late callback only stores the
     * ad.
     */
    private boolean watchPending = false;

    /**
     * Comes from the "fromActivity" extra: "NoDialog" skips the ad offer and returns bare results,
     * "Watermark" selects the watermark wording in the offer and any other value the sticker
     * wording; it is also echoed back as the "from" extra.
     */
    private String source = "";

    private void loadRewardedAd() {
        adLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id comes from resources, and the request is issued once per activity, from
        // onCreate.
        RewardedAd.load(this, getResources().getString(R.string.rewarded_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        rewardedAd = null;
                        adLoading = false;
                        // A user waiting on the LOADING dialog has it replaced by FAILED_LOADING;
                        // with no pending tap the failure stays silent, and the next watch tap
                        // finds adLoading false.
                        if (watchPending) {
                            watchPending = false;
                            showAdDialog(AdDialogType.FAILED_LOADING);
                        }
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {}

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {}

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdImpression() {}
                        });
                        adLoading = false;
                        // The pending tap is honoured here: the LOADING dialog is closed and the
                        // ad is shown at once, so the user does not need to tap watch again.
                        if (watchPending) {
                            watchPending = false;
                            if (adDialog != null && adDialog.isShowing()) {
                                adDialog.dismiss();
                                adDialog = null;
                            }
                            showRewardedAd();
                        }
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context becomes the base, so the getResources() lookups here go through
        // ViewPumpContextWrapper.wrap.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public enum AdDialogType {INTERNET, LOADING, FAILED_LOADING};

    /**
     * Builds the one-button alert for the three ad states; keeping it in the adDialog field lets
     * the load callbacks close it later.
     */
    private void showAdDialog(AdDialogType dialogType) {
        // The dialog it replaces (LOADING when the load fails) is closed first.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        // A fresh Dialog is built on every call and replaces whatever adDialog held before.
        adDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        adDialog.setContentView(R.layout.exitalert_dialog);
        adDialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(adDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerText = adDialog.findViewById(R.id.header_text);
        RelativeLayout headerRel = adDialog.findViewById(R.id.header_rel);
        TextView msgText = adDialog.findViewById(R.id.msg);
        Button yesButton = adDialog.findViewById(R.id.yes);
        Button noButton = adDialog.findViewById(R.id.no);

        // OK is the default label; only LOADING swaps it for cancel, because there the button
        // aborts the wait.
        noButton.setText(getResources().getString(R.string.ok));
        if (dialogType == AdDialogType.INTERNET) {
            headerText.setText(getResources().getString(R.string.no_network));
            msgText.setText(getResources().getString(R.string.check_internet));
            yesButton.setVisibility(View.GONE);
        }
        else if (dialogType == AdDialogType.LOADING) {
            headerText.setText(getResources().getString(R.string.txt_loading_ad));
            msgText.setText(getResources().getString(R.string.txt_loading_ad_des));
            yesButton.setVisibility(View.GONE);
            noButton.setText(getResources().getString(R.string.cancel));
        }
        else if (dialogType == AdDialogType.FAILED_LOADING) {
            headerText.setText(getResources().getString(R.string.txt_failedloading_ad));
            msgText.setText(getResources().getString(R.string.txt_failedloading_ad_des));
            yesButton.setVisibility(View.GONE);
        }

        // The one visible button acts the same for every type: it drops any pending watch and
        // returns "noThanks", so cancelling a LOADING dialog also ends the activity.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adDialog != null && adDialog.isShowing()) {
                    adDialog.dismiss();
                    adDialog = null;
                }
                watchPending = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        lp.dimAmount=0.7f;
        adDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;

        if (adDialog != null) {
            if (adDialog.isShowing()) {
                adDialog.dismiss();
            }
            adDialog.show();
        }
        // The full width, wrap height and 0.7 dim set on lp reach the window only here, after
        // show.
        adDialog.getWindow().setAttributes(lp);
        adDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Finishes only from the reward callback, so an ad closed without a reward leaves the activity
     * open; with no loaded ad it returns "noThanks" right away.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // "watchAds" with an empty "path" is the result that reports an earned reward.
                    watchPending = false;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("value", "watchAds");
                    returnIntent.putExtra("from", source);
                    returnIntent.putExtra("path", "");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });
        }
        else {
            watchPending = false;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("value", "noThanks");
            returnIntent.putExtra("from", source);
            returnIntent.putExtra("path", "");
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }

    /**
     * With an ad offer available, closing the billing view hides it and shows the offer as a
     * second step; with "NoDialog" it ends the activity at once.
     */
    @Override
    public void onPremiumClosed() {
        if (!source.equals("NoDialog")) {
            findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
            showWatermarkDialog();
        }
        else {
            watchPending = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPurchaseUpdated() {
        if (AppUtils.isPremium(this)) {
            if (!source.equals("NoDialog")) {
                watchPending = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "purchase");
                returnIntent.putExtra("from", source);
                setResult(Activity.RESULT_OK,returnIntent);
            }
            else {
                watchPending = false;
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Offers the rewarded ad in place of buying; setCancelable(false) means the user must pick one
     * of its two buttons.
     */
    public void showWatermarkDialog() {
        final Dialog watermarkDialog = new Dialog( this,android.R.style.Theme_DeviceDefault_Dialog);
        watermarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.setContentView(R.layout.remove_watermark_dialog);
        watermarkDialog.setCancelable(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(watermarkDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView headerTV = watermarkDialog.findViewById(R.id.headertext);
        TextView msgTV = watermarkDialog.findViewById(R.id.remove_watermark_msg);
        Button noBtn = watermarkDialog.findViewById(R.id.no_thanks);
        Button watchAdBtn = watermarkDialog.findViewById(R.id.watch_ad);

        if (source.equals("Watermark")) {
            headerTV.setText(getResources().getString(R.string.remove_watermark));
            msgTV.setText(getResources().getString(R.string.remove_watermark_vid_msg));
        }
        else {
            headerTV.setText(getResources().getString(R.string.useart));
            msgTV.setText(getResources().getString(R.string.remove_sticker_vid_msg));
        }

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watermarkDialog != null && watermarkDialog.isShowing()) {
                    watermarkDialog.dismiss();
                }
                watchPending = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

        watchAdBtn.setText(getResources().getString(R.string.watchnow));
        watchAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watermarkDialog != null && watermarkDialog.isShowing()) {
                    watermarkDialog.dismiss();
                }
                // Three cases: a ready ad is shown; a load in progress shows LOADING and marks the
                // tap pending; otherwise the load has ended without an ad, and the network check
                // picks FAILED_LOADING when connected or INTERNET when not.
                if (rewardedAd != null) {
                    showRewardedAd();
                }
                else if (adLoading) {
                    showAdDialog(AdDialogType.LOADING);
                    watchPending = true;
                }
                else {
                    AdDialogType dialogType = (MediaFileHelper.getInstance().isNetworkAvailable(PurchasePremiumActivity.this))
                            ? AdDialogType.FAILED_LOADING : AdDialogType.INTERNET;
                    showAdDialog(dialogType);
                }
            }
        });

        lp.dimAmount=0.7f;
        watermarkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        if (watermarkDialog.isShowing()) {
            watermarkDialog.dismiss();
        }
        watermarkDialog.show();
        watermarkDialog.getWindow().setAttributes(lp);
        watermarkDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A back press while the billing view is visible turns into the ad offer, like closing the
     * view; a back press with the view already hidden returns "noThanks".
     */
    @Override
    public void onBackPressed() {
        if (!source.equals("NoDialog")) {
            if (findViewById(R.id.premiumViewContainer).getVisibility() == View.VISIBLE) {
                findViewById(R.id.premiumViewContainer).setVisibility(View.GONE);
                showWatermarkDialog();
                return;
            }
            else {
                watchPending = false;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", "noThanks");
                setResult(Activity.RESULT_OK,returnIntent);
            }
        }
        else {
            watchPending = false;
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_premium);

        // Builds the billing view from the three SKU ids in resources, with placement
        // "banner_iap_new"; start() is called before its view is added to the container below.
        billingHelper = BillingBuilder.create(this,this)
                .setMonthlySku(getResources().getString(R.string.monthly_subs))
                .setYearlySku(getResources().getString(R.string.yearly_subs))
                .setOneTimeSku(getResources().getString(R.string.onetime_sku))
                .setPlacement("banner_iap_new")
                .setPrices("","")
                .build();
        billingHelper.start();

        RelativeLayout premiumViewContainer = findViewById(R.id.premiumViewContainer);
        premiumViewContainer.addView(billingHelper.getView());

        // Without extras or without the key, source stays "", which counts as a non-"NoDialog"
        // source and gets the ad offer.
        if(getIntent().getExtras() != null) {
            source = getIntent().getExtras().getString("fromActivity", source);
        }

        // The ad is preloaded only when the offer can be shown, so "NoDialog" callers never cause
        // an ad request.
        if (!source.equals("NoDialog")) {
            loadRewardedAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing helper before the activity's own teardown.
        billingHelper.onDestroy();
        super.onDestroy();
    }
}
