/*
 * Wraps the User Messaging Platform consent state for ads in one shared instance. requestConsent
 * first refreshes the consent information, then on success loads and shows the consent form only
 * when the platform requires one. Both paths end with the caller's ConsentFormCallback getting a
 * FormError for any failure. canRequestAds and isPrivacyOptionsRequired read the same
 * ConsentInformation, so their answers follow the latest update. showPrivacyOptionsForm opens the
 * privacy settings form on its own.
 */
package com.evtezo.evnemex.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdConsentManager {

    private static AdConsentManager instance;
    private final ConsentInformation consentInformation;

    private AdConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first call's context is used; a context passed on later calls is ignored.
     */
    public static AdConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsent(Activity activity, ConsentFormCallback callback) {
        // These debug settings go out with every consent request made through this class.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("TEST-DEVICE-HASHED-ID")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // If the update fails, no form is shown and the callback receives the update error
        // directly.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> showConsentForm(activity, callback), formError -> notifyCallback(callback, formError));
    }

    private static void notifyCallback(ConsentFormCallback callback, FormError formError) {
        callback.onConsentFormResult(formError);
    }

    private static void showConsentForm(Activity activity, ConsentFormCallback callback) {
        // The dismissed listener also runs when no form is needed, so the caller is notified in
        // either case.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> notifyCallbackFromForm(callback, formError));
    }

    private static void notifyCallbackFromForm(ConsentFormCallback callback, FormError formError) {
        callback.onConsentFormResult(formError);
    }

    public boolean isPrivacyOptionsRequired() {
        // Any status other than REQUIRED, including the unknown state before the first update,
        // gives false.
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener callback) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
    }

    public interface ConsentFormCallback {
        void onConsentFormResult(FormError error);
    }
}
