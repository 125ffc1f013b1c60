/*
 * Robolectric tests for the settings page, reached through MainActivity's bottom bar. The click
 * helper taps a view by id, idles, and returns the next activity intent started, or null. Each
 * test checks the intent a settings row sends: store and developer pages, the share chooser,
 * feedback mail, privacy policy, PIN change and the premium offer. The premium test also feeds
 * results back with receiveResult to check the label and the banner. setNetwork swaps the active
 * network between a connected Wi-Fi NetworkInfo and none, to drive rows that depend on
 * connectivity.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.activities.PurchasePremiumActivity;
import com.evtezo.evnemex.ui.fragments.ImageFolderListFragment;
import com.evtezo.evnemex.ui.fragments.SettingFragment;
import com.evtezo.evnemex.utils.EvneMex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import billing.BillingManager;
import pinlock.PinSetupActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    private SettingFragment openSettings() throws Exception {
        activity = VaultTestSupport.openMain();
        activity.findViewById(R.id.llayoutSetting).performClick();
        return (SettingFragment) VaultTestSupport.current(activity);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        VaultTestSupport.idle();
        // getNextStartedActivity removes the intent it returns, so each click sees only what that
        // click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is treated as offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        openSettings();
        String pkg = activity.getPackageName();

        Intent more = click(R.id.llayoutMoreApps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // The developer page URL ends with the moreApp string resource.
        assertEquals("https://play.google.com/store/apps/developer?id=" + activity.getString(R.string.moreApp),
                more.getDataString());

        assertEquals("market://details?id=" + pkg, click(R.id.llayoutRateApp).getDataString());

        Intent share = click(R.id.llayoutShareApp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is share_app_text, followed by the store URL for this package and two
        // newlines.
        assertEquals(activity.getString(R.string.share_app_text) + "https://play.google.com/store/apps/details?id=" + pkg
                + "\n\n", send.getStringExtra(Intent.EXTRA_TEXT));

        Intent feedback = click(R.id.llayoutHelpFeedback);
        // Feedback is wrapped in a chooser, and the inner SENDTO intent addresses admin_email
        // through a mailto URI with the feedback_1 subject.
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.admin_email), mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.feedback_1), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyPolicyOpensOnlyWhenSomethingShowsIt() throws Exception {
        openSettings();
        // With nothing able to show the privacy URL, the tap starts nothing. After a browser
        // ResolveInfo is registered for that ACTION_VIEW intent, the same tap starts an intent
        // carrying the URL.
        assertNull(click(R.id.llayoutPrivacyPolicy));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacyPolicyUrl)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertEquals(view.getData(), click(R.id.llayoutPrivacyPolicy).getData());
    }

    @Test
    public void changePinNeedsTheNetwork() throws Exception {
        openSettings();
        // Offline, change PIN only toasts and keeps the flag. Online, it opens PinSetupActivity
        // and clears is_confirm_pin_setted to "", which PinSetupActivityTest expects to become
        // "true" once a new PIN is confirmed.
        EvneMex.setPreference("is_confirm_pin_setted", "true");
        setNetwork(false);
        assertNull(click(R.id.llayoutChangePassword));
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertEquals("true", EvneMex.getPreference("is_confirm_pin_setted"));

        setNetwork(true);
        Intent pin = click(R.id.llayoutChangePassword);
        assertEquals(PinSetupActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("", EvneMex.getPreference("is_confirm_pin_setted"));
    }

    @Test
    public void premiumOpensOfferAndAPaidResultSwitchesLabelAndHidesAd() throws Exception {
        openSettings();
        TextView label = activity.findViewById(R.id.tvGoPremium);
        String goPremium = label.getText().toString();

        Intent offer = click(R.id.llayoutGoPremium);
        assertEquals(PurchasePremiumActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("NoDialog", offer.getStringExtra("fromActivity"));
        // A RESULT_OK while the user is still unpaid must leave both the label and the banner
        // unchanged.
        shadowOf(activity).receiveResult(offer, Activity.RESULT_OK, null);
        VaultTestSupport.idle();
        assertEquals(goPremium, label.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        offer = click(R.id.llayoutGoPremium);
        // Marking the user paid and then returning RESULT_CANCELED keeps the banner. Only the next
        // RESULT_OK switches the label to managePurchase and hides the banner.
        BillingManager.getInstance(activity).setPaid(false, true);
        shadowOf(activity).receiveResult(offer, Activity.RESULT_CANCELED, null);
        VaultTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        offer = click(R.id.llayoutGoPremium);
        shadowOf(activity).receiveResult(offer, Activity.RESULT_OK, null);
        VaultTestSupport.idle();
        assertEquals(activity.getString(R.string.managePurchase), label.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backReturnsToImageFolders() throws Exception {
        openSettings();
        // The back arrow on the settings page returns to the image folders.
        click(R.id.ivBack);
        assertTrue(VaultTestSupport.current(activity) instanceof ImageFolderListFragment);
    }
}
