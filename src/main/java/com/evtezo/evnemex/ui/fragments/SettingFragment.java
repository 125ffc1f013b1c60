/*
 * Shows the settings screen and turns taps on its rows into outgoing intents: PIN change, store
 * pages, a share sheet, a feedback email, the privacy policy and the premium purchase screen.
 * onCreateView inflates the layout and hands it to ButterKnife. ButterKnife fills the @BindView
 * fields and routes each listed click to onViewClicked, which dispatches by view id to the private
 * helpers. Premium is a round trip: openPremiumPurchase starts the purchase activity for a result,
 * then onActivityResult and onResume check AppUtils.hasActiveSubscription to relabel the premium
 * row. goBack and the purchase result path assume the host is MainActivity.
 */
package com.evtezo.evnemex.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.activities.PurchasePremiumActivity;
import com.evtezo.evnemex.utils.EvneMex;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.evtezo.evnemex.utils.AppUtils;

import pinlock.PinSetupActivity;

public class SettingFragment extends Fragment {

    /**
     * These fields are filled by SettingFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and they are null before that call.
     */
    @BindView(R.id.llayoutChangePassword)
    LinearLayout llayoutChangePassword;
    @BindView(R.id.llayoutMoreApps)
    LinearLayout llayoutMoreApps;
    @BindView(R.id.llayoutRateApp)
    LinearLayout llayoutRateApp;
    @BindView(R.id.llayoutShareApp)
    LinearLayout llayoutShareApp;
    @BindView(R.id.llayoutPrivacyPolicy)
    LinearLayout llayoutPrivacyPolicy;
    @BindView(R.id.llayoutHelpFeedback)
    LinearLayout llayoutHelpFeedback;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    AlertDialog pendingDialog = null;
    @BindView(R.id.llayoutGoPremium)
    LinearLayout llayoutGoPremium;
    /**
     * Once a subscription is found, this label's text switches to managePurchase, while the row
     * itself still opens the purchase screen.
     */
    @BindView(R.id.tvGoPremium)
    TextView tvGoPremium;

    /**
     * The mailto URI built from admin_email makes ACTION_SENDTO match email apps, and the chooser
     * lets the user pick the client each time.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", getResources().getString(R.string.admin_email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_1));

        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_feedback)));

    }

    /**
     * Builds the developer page address from the moreApp string and opens it with a plain
     * ACTION_VIEW.
     */
    private void openMoreAppsPage() {
        String url = "https://play.google.com/store/apps/developer?id=" +
                getResources().getString(R.string.moreApp);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void openRateAppPage() {
        // The market scheme is tried first so an installed store app opens directly; if nothing
        // handles it, startActivity throws ActivityNotFoundException and the catch retries with
        // the web address for the same package name.
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void shareApp() {
        // Any failure while building or launching the share sheet is printed instead of
        // propagating out of the click handler.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getResources().getString(R.string.app_name));
            String appPlayStoreUrl = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
            // The shared text is share_app_text, then the web store address for this package, then
            // two newlines.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text) + appPlayStoreUrl + "\n\n");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPremiumPurchase() {
        Intent intent = new Intent(getContext(), PurchasePremiumActivity.class);
        // Request code 1923 must equal the one checked in onActivityResult, or the purchase result
        // is ignored.
        intent.putExtra("fromActivity", "NoDialog");
        startActivityForResult(intent, 1923);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs again on every resume, so a subscription that became active while the fragment
        // was not in front shows on return.
        if (AppUtils.hasActiveSubscription(getContext())) {
            tvGoPremium.setText(com.evtezo.evnemex.R.string.managePurchase);
        }
    }

    /**
     * Requires the fragment to be attached to a MainActivity, because any other host makes the
     * cast throw ClassCastException.
     */
    public void goBack() {
        ((MainActivity) getContext()).returnToImageFolders();
    }

    @OnClick({R.id.llayoutChangePassword, R.id.llayoutMoreApps, R.id.llayoutRateApp,
            R.id.llayoutShareApp, R.id.llayoutPrivacyPolicy, R.id.llayoutHelpFeedback,
            R.id.ivBack, R.id.llayoutGoPremium})
    public void onViewClicked(View view) {
        // Each case matches one id in the @OnClick list, and only those ids are wired by the
        // binding.
        switch (view.getId()) {
            case R.id.llayoutChangePassword:
                // PIN setup opens only when MediaFileHelper reports a network; otherwise a short
                // check_internet toast is shown and nothing else changes.
                if (MediaFileHelper.getInstance().isNetworkAvailable(getContext())) {
                    // Overwrites the is_confirm_pin_setted preference before PinSetupActivity
                    // starts.
                    EvneMex.setPreference("is_confirm_pin_setted", "");
                    Intent changePasswordIntent = new Intent(getContext(), PinSetupActivity.class);
                    startActivity(changePasswordIntent);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llayoutMoreApps:
                openMoreAppsPage();
                break;
            case R.id.llayoutShareApp:
                shareApp();
                break;
            case R.id.llayoutRateApp:
                openRateAppPage();
                break;
            case R.id.llayoutGoPremium:
                openPremiumPurchase();
                break;
            case R.id.llayoutPrivacyPolicy:
                Uri uri = Uri.parse(getString(R.string.privacyPolicyUrl));
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, uri);


                // Verify that the intent will resolve to an activity
                if (privacyPolicyIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(privacyPolicyIntent);
                }
                // When no app can open the policy URL, the tap does nothing and no message is
                // shown.
                break;
            case R.id.llayoutHelpFeedback:
                sendFeedbackEmail();
                break;
            case R.id.ivBack:
                goBack();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code from openPremiumPurchase combined with RESULT_OK counts, and even
        // then nothing changes unless the subscription check passes.
        if (requestCode == 1923 && resultCode == Activity.RESULT_OK) {
            if (AppUtils.hasActiveSubscription(getContext())) {
                tvGoPremium.setText(com.evtezo.evnemex.R.string.managePurchase);
                ((MainActivity) getContext()).setAdVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself, and
        // bind must follow inflation so that the bound ids exist.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
