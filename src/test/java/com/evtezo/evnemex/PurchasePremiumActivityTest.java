/*
 * Robolectric tests for the premium offer screen, opened with a "fromActivity" extra that names
 * the caller. Each test taps the offer's buy or close control, presses back, or taps buttons in
 * the dialogs that follow. It then checks whether the activity finishes, its RESULT_OK result
 * intent with the "value" and "from" extras, and which dialog text is shown. The screen is built
 * only up to resume. The tap helpers idle the main looper after each click, so the order of taps
 * and idles decides whether the ad load has answered yet.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtezo.evnemex.ui.activities.PurchasePremiumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class PurchasePremiumActivityTest {

    /**
     * Set by open, or directly in one test; a test that opens the screen twice replaces it.
     */
    private PurchasePremiumActivity activity;

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    /** Opens the screen; the rewarded ad load answers only when the main looper next idles. */
    private void open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchasePremiumActivity.class)
                .putExtra("fromActivity", from);
        activity = Robolectric.buildActivity(PurchasePremiumActivity.class, intent).create().start().resume().get();
    }

    private ViewGroup offer() {
        // The offer is the first child of the container, and the helpers below find its controls
        // by position.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.premiumViewContainer)).getChildAt(0);
    }

    /** Taps the offer's buy button (index 1) or its close button (the last one). */
    private void tapOffer(boolean close) {
        ViewGroup offer = offer();
        // Because these positions are index-based, reordering the offer's children changes which
        // control each test taps.
        offer.getChildAt(close ? offer.getChildCount() - 1 : 1).performClick();
        VaultTestSupport.idle();
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        VaultTestSupport.idle();
    }

    private Intent result() {
        // Finishing and RESULT_OK are asserted first. The returned intent can be null when no
        // result data was set, and several tests rely on that.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void fromSettingsAnUnpaidBuyStaysAndCloseReturnsOk() {
        open("NoDialog");
        // More than two children means the buy button at index 1 and the close button at the last
        // index are different views.
        assertTrue(offer().getChildCount() > 2);
        tapOffer(false);
        assertFalse(activity.isFinishing());
        tapOffer(true);
        // From the settings source ("NoDialog"), closing returns OK with no data and shows no
        // dialog.
        assertNull(result());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void extrasWithoutTheSourceOpenTheScreenAsNoExtrasDo() {
        // The intent carries an extra, but not "fromActivity"; closing it must still show the
        // useart dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchasePremiumActivity.class).putExtra("other", 1);
        activity = Robolectric.buildActivity(PurchasePremiumActivity.class, intent).create().start().resume().get();
        tapOffer(true);
        assertEquals(activity.getString(R.string.useart), dialogText(R.id.headertext));
    }

    @Test
    public void aPaidBuyReturnsPurchaseWithItsSource() {
        open("Watermark");
        // With the user paid before the tap, buy returns "purchase" together with the source that
        // opened the screen.
        BillingManager.getInstance(activity).setPaid(true, false);
        tapOffer(false);
        Intent data = result();
        assertEquals("purchase", data.getStringExtra("value"));
        assertEquals("Watermark", data.getStringExtra("from"));

        // Opened again from the settings source, buy finishes with OK and no data.
        open("NoDialog");
        tapOffer(false);
        assertNull(result());
    }

    @Test
    public void closingTheOfferShowsTheWatermarkDialogAndNoThanksReturns() {
        open("Watermark");
        tapOffer(true);
        // Closing the offer hides its container and shows the watermark dialog instead of
        // finishing.
        assertEquals(View.GONE, activity.findViewById(R.id.premiumViewContainer).getVisibility());
        assertEquals(activity.getString(R.string.remove_watermark), dialogText(R.id.headertext));
        tapDialog(R.id.no_thanks);
        assertEquals("noThanks", result().getStringExtra("value"));
    }

    @Test
    public void backHidesTheOfferThenLeavesWithNoThanks() {
        open("Sticker");
        // The first back press hides the offer and shows the sticker dialog; the second one leaves
        // with "noThanks".
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.useart), dialogText(R.id.headertext));
        activity.onBackPressed();
        assertEquals("noThanks", result().getStringExtra("value"));
    }

    @Test
    public void watchingWithoutAnAdShowsFailedOrNoNetworkDialog() {
        open("Watermark");
        tapOffer(true);
        tapDialog(R.id.watch_ad);
        // The ad load has answered with a failure by this point, so watching shows the
        // failed-loading text, and "no" leaves with "noThanks".
        assertEquals(activity.getString(R.string.txt_failedloading_ad), dialogText(R.id.header_text));
        tapDialog(R.id.no);
        assertEquals("noThanks", result().getStringExtra("value"));

        open("Watermark");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for offline, and the same steps then show the no-network
        // text.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapOffer(true);
        tapDialog(R.id.watch_ad);
        assertEquals(activity.getString(R.string.no_network), dialogText(R.id.header_text));
    }

    @Test
    public void watchingWhileTheAdLoadsWaitsThenReportsTheFailure() {
        open("Watermark");
        ViewGroup offer = offer();
        // The taps here skip the idles in tapOffer and tapDialog, so the ad load has not answered
        // yet and the loading text is shown. The idle that follows replaces it with the failure
        // text, and the screen stays open.
        offer.getChildAt(offer.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        assertEquals(activity.getString(R.string.txt_loading_ad), dialogText(R.id.header_text));
        VaultTestSupport.idle();
        assertEquals(activity.getString(R.string.txt_failedloading_ad), dialogText(R.id.header_text));
        assertFalse(activity.isFinishing());
    }
}
