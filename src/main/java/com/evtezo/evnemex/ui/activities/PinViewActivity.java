/*
 * Locks the app behind a six-digit PIN that is tied to an email account in Firebase Authentication
 * and to a row in a local password table. On first run (either preference not "true"), an email
 * dialog collects the address and the PIN is typed twice through the PinAuthenticator callback. A
 * confirmed PIN creates and signs in a Firebase user whose password is the digits joined as text;
 * the row is then inserted on an IO thread and both preferences are set. Later runs load the first
 * stored row through LoadUserTask into savedPin and open MainActivity when the typed digits match.
 * The forgot-password path sends a reset email and switches pinMode to "true" so that each entry
 * fails and onAuthenticationFailed signs in with the new digits and stores them. Banner and
 * interstitial ads load only once consent allows ad requests.
 */
package com.evtezo.evnemex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.AdConsentManager;
import com.evtezo.evnemex.utils.AppUtils;
import com.evtezo.evnemex.utils.InterstitialAdManager;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.evtezo.evnemex.utils.EvneMex;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.FormError;
import com.google.firebase.auth.FirebaseAuth;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kevalpatel.passcodeview.PinView;
import com.kevalpatel.passcodeview.authenticator.PasscodeViewPinAuthenticator;
import com.kevalpatel.passcodeview.authenticator.PinAuthenticator;
import com.kevalpatel.passcodeview.indicators.CircleIndicator;
import com.kevalpatel.passcodeview.interfaces.AuthenticationListener;
import com.kevalpatel.passcodeview.keys.KeyNamesBuilder;
import com.kevalpatel.passcodeview.keys.RoundKey;

import app.evnemex.DatabaseHolder;
import app.evnemex.IntListJson;
import app.evnemex.PasswordModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MediaType;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Setup state lives in the "is_pin_set" and "is_email_set" preferences: both "true" means a local
 * PIN row exists, while the callbacks below test for "" to detect a user who is not set up yet.
 * onUserRegistered sets both to "true".
 */
public class PinViewActivity extends AppCompatActivity {
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");


    PasswordModel pendingUser = null;
    /**
     * Copy of the confirmed PIN digits, filled only when the second setup entry matches the first;
     * the setup branch of onAuthenticationSuccessful reads it.
     */
    private ArrayList<Integer> typedPin;
    private PinView pinView;
    private TextView startButton;
    /**
     * Digits of the stored PIN, filled by LoadUserTask in mode "false" and compared position by
     * position with what is typed.
     */
    private int[] savedPin;
    private TextView enterPinLabel;
    /**
     * First entry during setup, copied when pinAttempts is 1 and compared with the second entry;
     * after a match it also becomes the PIN the authenticator expects.
     */
    private int[] newPin;
    private RelativeLayout parentLayout;
    private ImageView backButton;
    /**
     * Makes initAds run only once per activity instance.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * Set on the first global layout pass; initAds loads ads right away only if this is already
     * true, otherwise onLayoutReady does it.
     */
    private AtomicBoolean consentChecked = new AtomicBoolean(false);
    AlertDialog forgotPasswordDialog = null;

    KProgressHUD progressHud;

    AlertDialog emailDialog = null;
    private EditText emailInput;
    private String emailAddress = "";
    /**
     * "true" while the forgot-password flow is active, so that typed PINs are treated as the new
     * password. Reset to "false" after a successful reset sign-in and in onDestroy.
     */
    private String pinMode = "false";
    /**
     * First row of the password table, set by LoadUserTask; its email is shown in the
     * forgot-password dialog and used for the reset sign-in.
     */
    private PasswordModel storedUser;

    private AdConsentManager consentManager;

    private boolean emailSent = false;
    InterstitialAdManager interstitialAds;

    AdView adView;

    /**
     * 1 while waiting for the first setup entry, 2 while waiting for the confirmation; it stays 2
     * after a mismatch, so the user only retries the confirmation.
     */
    private int pinAttempts = 1;

    private TextView forgotPasswordText;

    private TextView passwordInfoText;
    RelativeLayout adContainer;

    /**
     * JSON form of the PIN typed during the reset flow, as built by IntListJson.toJson; it is
     * written locally once Firebase accepts the digits.
     */
    private String pinJson;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinview);

        // Both digit buffers have six slots to match setPinLength(6) below; the loops index into
        // them by typed position.
        newPin = new int[6];
        adContainer = findViewById(R.id.adContainerView);
        startButton = findViewById(R.id.tvStart);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestConsent();
            }
        });
        progressHud = MediaFileHelper.getInstance().createProgressHud(PinViewActivity.this, getResources().getString(R.string.please_wait));
        savedPin = new int[6];
        pinView = findViewById(R.id.pinView);
        enterPinLabel = findViewById(R.id.tvEnterPin);
        passwordInfoText = findViewById(R.id.tvPasswordInfo);
        passwordInfoText.setText(getResources().getString(R.string.make_password_info) + " (" + getResources().getString(R.string.for_example1) + "- 123456)");
        forgotPasswordText = findViewById(R.id.tvForgotPassword);
        backButton = findViewById(R.id.ivBack);

        parentLayout = findViewById(R.id.rLayoutParent);
        pinView.setPinLength(6);

        interstitialAds = InterstitialAdManager.getInstance(this);

        // Only a fully set up user gets the unlock screen; anyone else starts setup with the email
        // dialog. The stored row loads asynchronously, so savedPin and storedUser stay empty until
        // LoadUserTask finishes.
        if (EvneMex.getPreference("is_pin_set").equalsIgnoreCase("true") && EvneMex.getPreference("is_email_set").equalsIgnoreCase("true")) {
            forgotPasswordText.setVisibility(View.VISIBLE);
            passwordInfoText.setVisibility(View.GONE);
            enterPinLabel.setText(getResources().getString(R.string.enter_pin));
            loadUserAndPin("false");
        } else {
            showEmailDialog();
        }

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's yes button starts the reset only for this exact message text.
                showForgotPasswordDialog(getResources().getString(R.string.are_u_sure_sent_password1), getResources().getString(R.string.yes));

            }
        });

        pinView.setKey(new RoundKey.Builder(pinView)
                .setKeyPadding(R.dimen.key_padding)
                .setKeyStrokeColorResource(R.color.grayDark)
                .setKeyStrokeWidth(R.dimen.key_stroke_width)
                .setKeyTextColorResource(R.color.grayDark)
                .setKeyTextSize(R.dimen.key_text_size));

        pinView.setIndicator(new CircleIndicator.Builder(pinView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.grayDark)
                .setIndicatorStrokeColorResource(R.color.grayDark)
                .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width));

        pinView.setKeyNames(new KeyNamesBuilder()
                .setKeyOne(PinViewActivity.this, R.string.key_1)
                .setKeyTwo(PinViewActivity.this, R.string.key_2)
                .setKeyThree(PinViewActivity.this, R.string.key_3)
                .setKeyFour(PinViewActivity.this, R.string.key_4)
                .setKeyFive(PinViewActivity.this, R.string.key_5)
                .setKeySix(PinViewActivity.this, R.string.key_6)
                .setKeySeven(PinViewActivity.this, R.string.key_7)
                .setKeyEight(PinViewActivity.this, R.string.key_8)
                .setKeyNine(PinViewActivity.this, R.string.key_9)
                .setKeyZero(PinViewActivity.this, R.string.key_0));

        //Listener and PinAuthenticator
        pinView.setTitle("Enter the PIN");
        pinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
                // Setup branch: while either preference is unset, success here registers the
                // account from the typedPin field. For example, [1,2,3,4,5,6] becomes the Firebase
                // password "123456", and its JSON form becomes the local row value. Without
                // network only a toast appears.
                if (EvneMex.getPreference("is_pin_set").equalsIgnoreCase("") || EvneMex.getPreference("is_email_set").equalsIgnoreCase("")) {
                    if (MediaFileHelper.getInstance().isNetworkAvailable(PinViewActivity.this)) {
                        String pin = IntListJson.toJson(typedPin);


                        String pinString = "";
                        for (int i = 0; i < typedPin.size(); i++) {
                            pinString = pinString + typedPin.get(i);
                        }
                        signInWithEmail(emailAddress, pin, pinString);
                    } else {
                        Toast.makeText(PinViewActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unlock branch: counts the positions where the typed digits equal savedPin;
                    // only six of six opens MainActivity, and anything else vibrates and shakes
                    // the keypad.
                    int[] typedPinArray = pinView.getCurrentTypedPin();
                    int correctpinAttempts = 0;
                    if (savedPin.length == typedPinArray.length) {
                        for (int i = 0; i < typedPinArray.length; i++) {
                            if (savedPin[i] == typedPinArray[i]) {
                                correctpinAttempts++;
                            }
                        }

                        if (correctpinAttempts == savedPin.length) {
                            // On a match, the same stored password and email are written back on
                            // an IO thread. The switch to MainActivity does not wait for that
                            // write, and a write error only shows a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Handle the auth after successful authentication.

                                    Observable.fromCallable(() -> {
                                                updateUserCredentials(storedUser.getPassword(), storedUser.getUseremail());
                                                return Boolean.FALSE;
                                            }
                                    ).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    success -> { /* nothing else to do */ },
                                                    error -> showError(error)
                                            );

                                    startActivity(new Intent(PinViewActivity.this, MainActivity.class));
                                    finish();
                                    interstitialAds.showAd(PinViewActivity.this);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrateAndShake();
                                }
                            });

                        }

                    }
                }

            }

            // Does anything only in the reset flow; a wrong entry during ordinary unlocking is
            // ignored here.
            @Override
            public void onAuthenticationFailed() {
                // Reset flow: sign in with the newly typed PIN
                if (pinMode.equals("true")) {
                    // Builds two forms of the typed digits: pinJson, which is rebuilt on each loop
                    // step so the last step holds all digits, and passwordStr, the digits joined,
                    // for example "654321". Both are then tried as the new password for the stored
                    // email.
                    int[] typedPinArray = pinView.getCurrentTypedPin();
                    String passwordStr = "";
                    pinJson = "";
                    ArrayList<Integer> pinList = new ArrayList<>();
                    for (int i = 0; i < typedPinArray.length; i++) {
                        pinList.add(typedPinArray[i]);
                        pinJson = IntListJson.toJson(pinList);
                    }
                    for (int i = 0; i < pinList.size(); i++) {
                        passwordStr = passwordStr + pinList.get(i);
                    }
                    // Anything thrown while starting the sign-in is printed and the entry is
                    // dropped.
                    try {
                        signInAndVerify(storedUser.getUseremail(), pinJson, typedPinArray, passwordStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //Set pin authenticator.
        pinView.setPinAuthenticator(new PinAuthenticator() {
            // Returns null on every path; the actual outcome is handled on the UI thread inside,
            // as an unlock comparison once set up, or else as the two-step setup entry.
            @Override
            public PinAuthenticationState isValidPin(ArrayList<Integer> typedPin) {
                if (!EvneMex.getPreference("is_pin_set").equalsIgnoreCase("") && !EvneMex.getPreference("is_email_set").equalsIgnoreCase("")) {
                    // Same six-of-six comparison as onAuthenticationSuccessful, so a correct PIN
                    // can reach MainActivity from either callback.
                    int[] typedPinArray = pinView.getCurrentTypedPin();
                    int correctpinAttempts = 0;
                    if (savedPin.length == typedPinArray.length) {
                        for (int i = 0; i < typedPinArray.length; i++) {
                            if (savedPin[i] == typedPinArray[i]) {
                                correctpinAttempts++;
                            }
                        }
                        if (correctpinAttempts == savedPin.length) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //Handle the auth after successful authentication.


                                    startActivity(new Intent(PinViewActivity.this, MainActivity.class));
                                    finish();
                                    interstitialAds.showAd(PinViewActivity.this);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrateAndShake();


                                }
                            });

                        }

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // First setup entry: keeps the digits in newPin, asks for them again
                            // and shows the back button, which restarts setup.
                            if (pinAttempts == 1) {
                                pinAttempts++;
                                enterPinLabel.setText(getResources().getString(R.string.enter_pin_again));

                                backButton.setVisibility(View.VISIBLE);
                                for (int i = 0; i < typedPin.size(); i++) {
                                    newPin[i] = Integer.parseInt(typedPin.get(i).toString());
                                }

                            } else if (pinAttempts == 2) {


                                // attemptMatched turns true on any matching position, and together
                                // with correctpinAttempts == 6 only a full match passes. For
                                // example, 123456 followed by 123450 counts 5 and shakes.
                                int correctpinAttempts = 0;
                                boolean attemptMatched = false;


                                for (int i = 0; i < typedPin.size(); i++) {
                                    if (newPin[i] == Integer.parseInt(typedPin.get(i).toString())) {
                                        correctpinAttempts++;
                                        attemptMatched = true;
                                    }
                                }

                                if (attemptMatched && correctpinAttempts == 6) {

                                    // Copies the list supplied by the library into the field, so
                                    // the setup branch of onAuthenticationSuccessful reads the
                                    // same digits.
                                    PinViewActivity.this.typedPin = new ArrayList<>();
                                    PinViewActivity.this.typedPin.addAll(typedPin);
                                    // Registration needs network. The progress HUD stays up until
                                    // signInAndVerify finishes or signInWithEmail fails, and the
                                    // authenticator is switched to newPin so the confirmed PIN is
                                    // what the library expects from now on.
                                    if (EvneMex.getPreference("is_pin_set").equalsIgnoreCase("") || EvneMex.getPreference("is_email_set").equalsIgnoreCase("")) {
                                        if (MediaFileHelper.getInstance().isNetworkAvailable(PinViewActivity.this)) {
                                            progressHud.show();
                                            String pin = IntListJson.toJson(PinViewActivity.this.typedPin);
                                            String pinString = "";
                                            for (int i = 0; i < PinViewActivity.this.typedPin.size(); i++) {
                                                pinString = pinString + PinViewActivity.this.typedPin.get(i);
                                            }
                                            signInWithEmail(emailAddress, pin, pinString);
                                            pinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(newPin));
                                        } else {
                                            Toast.makeText(PinViewActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } else {
                                    vibrateAndShake();
                                }
                            }


                        }
                    });

                }
                return null;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back acts only during confirmation: it finishes and relaunches this activity
                // without animation, which gives a fresh instance with pinAttempts at 1 and an
                // empty newPin.
                if (enterPinLabel.getText().equals(getResources().getString(R.string.enter_pin_again))) {
                    Intent intent = new Intent(PinViewActivity.this, PinViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(intent);
                }
            }
        });


        // Set an instance of consent manager.
        consentManager = AdConsentManager.getInstance(this.getApplicationContext());
        // onConsentInfoUpdated starts ads once the consent answer arrives; the direct check below
        // covers consent that is already in place.
        consentManager.requestConsent(this, this::onConsentInfoUpdated);


        if (consentManager.canRequestAds()) {
            initAds();
        }

        // The first layout pass marks consentChecked. The listener stays registered, but later
        // passes return early in onLayoutReady.
        adContainer
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(this::onLayoutReady);


        // Register the test device ids for ad requests
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(getString(R.string.deviceId)))
                .build());


    }


    /**
     * Shared non-cancelable dialog. With the are_u_sure_sent_password1 message it appends the
     * stored email to the title, and its button calls sendPasswordResetEmail; with any other
     * message the button only dismisses. Both buttons dismiss through the field, which holds the
     * most recent dialog built here.
     */
    private void showForgotPasswordDialog(String message, String buttonText) {
        // Initialize the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        // Inflate the dialog layout.
        View dialogView = View.inflate(this, R.layout.dialog_forgotpassword, null);
        builder.setView(dialogView);

        TextView yesTextview = dialogView.findViewById(R.id.yes);
        TextView cancelTextView = dialogView.findViewById(R.id.cancel);
        TextView dialogTiltle = dialogView.findViewById(R.id.tvBackDilaogTitle);
        // inject the values in the views.
        if (message.equalsIgnoreCase(getResources().getString(R.string.are_u_sure_sent_password1))) {
            dialogTiltle.setText(message + ":- " + "\n\n" + storedUser.getUseremail());
        } else {
            dialogTiltle.setText(message);
        }
        yesTextview.setText(buttonText);

        yesTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.equalsIgnoreCase(getResources().getString(R.string.are_u_sure_sent_password1))) {
                    sendPasswordResetEmail();
                }
                forgotPasswordDialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordDialog.dismiss();

            }
        });
        forgotPasswordDialog = builder.create();


        //display the dialog
        forgotPasswordDialog.show();
    }

    private void onLayoutReady() {
        // getAndSet lets only the first layout pass continue, whether or not ads may be requested
        // yet.
        if (consentChecked.getAndSet(true)) return;

        if (consentManager.canRequestAds()) {
            loadAds();
        }
    }

    /**
     * Called by the consent manager when the consent request completes; the error argument is not
     * inspected. The start button appears only when privacy options must be reachable, and tapping
     * it opens the form through requestConsent.
     */
    private void onConsentInfoUpdated(@Nullable FormError error) {
        if (consentManager.canRequestAds()) {
            initAds();
        }
        if (consentManager.isPrivacyOptionsRequired()) {
            startButton.setVisibility(View.VISIBLE);
        }
    }

    private void initAds() {
        // MobileAds.initialize runs once per instance. Ads load here only if layout has already
        // happened; otherwise onLayoutReady loads them.
        if (adsInitialized.getAndSet(true)) return;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        if (consentChecked.get()) {
            loadAds();
        }
    }

    /**
     * A null error means the form closed without a problem, so nothing is shown.
     */
    private void showConsentFormError(@Nullable FormError error) {
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestConsent() {
        consentManager.showPrivacyOptionsForm(this, this::showConsentFormError);
    }

    private void loadAds() {
        // Ad-free users pass false, which hides the ad container instead of loading a banner.
        loadBanner(!AppUtils.isAdFree(this));

    }

    /**
     * Calculates the appropriate banner ad size and loads the banner ad.
     */
    public void loadBanner(boolean shouldShowAd) {
        // Both canShowAds and the ad-free flag must allow ads. Each call builds a new AdView and
        // replaces the container's children, so when both consent paths reach loadAds, the second
        // banner replaces the first and adView refers to the newest one for pause, resume and
        // destroy.
        if (AppUtils.canShowAds(this) && shouldShowAd) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.add_id));
            adView.setAdSize(MediaFileHelper.getInstance().getAdSize(this));
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // Create a new ad request.

            AdRequest adRequest = new AdRequest.Builder().build();


            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Blocking insert of a new password row; only insertUser calls it, from an IO thread.
     */
    private void saveUser(String pin, String email) {
        PasswordModel user = new PasswordModel();
        user.setPassword(pin);
        user.setUseremail(email);


        DatabaseHolder
                .getInstance(PinViewActivity.this)
                .getDatabase()
                .getPasswordDao()
                .insert(user);

    }

    private void registerUser(String pin, String email, EditText emailEditText) {

        // Runs insertUser on an IO thread and returns to the main thread for onUserRegistered,
        // which marks setup as done and leaves the screen; failures only show a toast.
        Observable.fromCallable(() -> insertUser(pin, email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result ->  onUserRegistered(emailEditText, result),
                        error -> onRegisterError(error)
                );
    }


    private boolean isValidEmail(CharSequence target) {
        // Null or empty text is rejected before it is matched against Android's EMAIL_ADDRESS
        // pattern.
        return !TextUtils.isEmpty(target)
                && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Non-cancelable email prompt, opened only during setup. Done accepts trimmed text that passes
     * isValidEmail and stores it in emailAddress for the Firebase account; otherwise it shows a
     * toast for empty or invalid input and keeps the dialog open. Cancel dismisses the dialog and
     * finishes the activity.
     */
    public void showEmailDialog() {
        // Initialize the builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        // Inflate the dialog layout.
        View dialogView = View.inflate(this, R.layout.dialog_enter_email, null);
        builder.setView(dialogView);

        LinearLayout mainLayout = dialogView.findViewById(R.id.parentLayout);
        TextView doneTextView = dialogView.findViewById(R.id.done);
        TextView cancelTextView = dialogView.findViewById(R.id.cancel);
        TextView tvEmailExample = dialogView.findViewById(R.id.tvEmailExample);

        tvEmailExample.setText("(" + getResources().getString(R.string.for_example1) + "- abc@gmail.com)");


        emailInput = dialogView.findViewById(R.id.etFoldername);
        doneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emailInput.getText().toString().trim().isEmpty()) {
                    if (isValidEmail(emailInput.getText().toString().trim())) {
                        emailAddress = emailInput.getText().toString().trim();
                        emailDialog.dismiss();

                    } else {
                        Toast.makeText(PinViewActivity.this, "" + getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();

                    }


                } else {
                    Toast.makeText(PinViewActivity.this, "" + getResources().getString(R.string.enter_your_email), Toast.LENGTH_SHORT).show();

                }


            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailDialog.dismiss();
                finish();
                emailAddress = "";
            }
        });


        emailDialog = builder.create();

        //display the dialog
        emailDialog.show();
    }


    private void vibrateAndShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Without a vibrator service the method returns before the shake as well.
        if (vibrator == null) {
            return;
        }

        //device should have a vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }

        // The shake plays even on devices without vibration hardware.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        pinView.startAnimation(shake);
    }

    /**
     * Callable body for registerUser; the FALSE it returns only gives the Observable a value and
     * is ignored.
     */
    private Boolean insertUser(String pin, String email) {
        saveUser(pin, email);
        return Boolean.FALSE;
    }

    /**
     * Marks setup as complete so the next launch goes straight to the unlock screen; the keyboard
     * is hidden only when an email field exists.
     */
    private void onUserRegistered(EditText emailEditText, Boolean result) {
        EvneMex.setPreference("is_email_set", "true");
        EvneMex.setPreference("is_pin_set", "true");
        if (emailEditText != null) {
            MediaFileHelper.getInstance().hideKeyboard(PinViewActivity.this, emailEditText);
        }
        startActivity(new Intent(PinViewActivity.this, MainActivity.class));
        finish();
        interstitialAds.showAd(PinViewActivity.this);
    }

    private void onRegisterError(Throwable throwable) {
        showError(throwable);
    }

    private void showError(@NonNull Throwable throwable) {
        // A null message is concatenated as the text "null".
        Toast.makeText(this, "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Signs into Firebase with the email and the joined digits. On success in reset mode it stores
     * pin (the JSON form) locally on an IO thread, then sets the authenticator to typedPin and
     * opens MainActivity. In setup mode it dismisses the HUD and inserts the local row. typedPin
     * is null on the setup path and is used only in reset mode; failures dismiss the HUD and show
     * a toast.
     */
    private void signInAndVerify(String email, String pin, int[] typedPin, String passwordStr) {
        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, passwordStr)
                .addOnCompleteListener(new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(@NonNull Task<Object> task) {
                        if (task.isSuccessful()) {
                            if (pinMode.equals("true")) {
                                Observable.fromCallable(() -> {
                                            updateUserCredentials(pin, storedUser.getUseremail());
                                            return Boolean.FALSE;
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                success -> {
                                                    pinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(typedPin));
                                                    startActivity(new Intent(PinViewActivity.this, MainActivity.class));
                                                    pinMode = "false";
                                                    finish();
                                                    interstitialAds.showAd(PinViewActivity.this);
                                                },
                                                error -> showError(error)
                                        );


                            } else {
                                // emailInput is null when the email dialog never opened, and
                                // registerUser then skips hiding the keyboard.
                                if (emailInput == null) {
                                    progressHud.dismiss();
                                    registerUser(pin, email, null);
                                } else {
                                    progressHud.dismiss();
                                    registerUser(pin, email, emailInput);
                                }

                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressHud.dismiss();
                        showError(e);
                    }
                });
    }

    /**
     * Mode "false" loads savedPin for unlocking; mode "true" sends the reset email to the stored
     * address.
     */
    private void loadUserAndPin(String mode) {
        LoadUserTask loadUserTask = new LoadUserTask(mode);
        loadUserTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (adView != null) {
            adView.destroy();
        }

        // Ends any reset flow together with the activity.
        pinMode = "false";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the current banner; onResume and onDestroy forward the matching
        // events.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Blocking update of the stored password for that email; both callers run it on an IO thread
     * and discard the returned count.
     */
    private int updateUserCredentials(String pin, String email) {
        return DatabaseHolder
                .getInstance(PinViewActivity.this)
                .getDatabase()
                .getPasswordDao()
                .updatePassword(pin, email);
    }

    /**
     * With network, it loads the stored row in mode "true" to send the reset email and installs an
     * authenticator of six -1 values, which the digit keys 0 to 9 configured above cannot form.
     * Each following entry therefore fails into onAuthenticationFailed with pinMode "true".
     * Without network the reset mode stays off.
     */
    public void sendPasswordResetEmail() {
        if (MediaFileHelper.getInstance().isNetworkAvailable(PinViewActivity.this)) {


            loadUserAndPin("true");
            pinMode = "true";
            pinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(new int[]{-1, -1, -1, -1, -1, -1}));

        } else {
            pinMode = "false";
            Toast.makeText(PinViewActivity.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the Firebase account for the setup email with the joined digits as password, for
     * example "123456", then signs in through signInAndVerify with no digit array, which leads on
     * to registerUser. Failures show a toast and dismiss the HUD.
     */
    private void signInWithEmail(String email, String pin, String passwordStr) {
        FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, passwordStr)
                .addOnCompleteListener(new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(@NonNull Task<Object> task) {
                        if (task.isSuccessful()) {
                            signInAndVerify(email, pin, null, passwordStr);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(PinViewActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        progressHud.dismiss();


                    }
                });
    }

    /**
     * Reads the password table off the main thread and applies the result on it, with mode
     * choosing between loading the unlock PIN and sending a reset email.
     */
    private class LoadUserTask extends AsyncTask<Void, Void, List<PasswordModel>> {

        private final String mode;

        LoadUserTask(String mode) {
            this.mode = mode;
        }

        @Override
        protected List<PasswordModel> doInBackground(Void... params) {
            // Load the stored password entries from the database

            return DatabaseHolder
                    .getInstance(PinViewActivity.this)
                    .getDatabase()
                    .getPasswordDao()
                    .getAll();
        }

        @Override
        protected void onPostExecute(List<PasswordModel> user) {
            // Perform basic null checks
            super.onPostExecute(user);
            // A null or empty result leaves storedUser and savedPin unchanged.
            if (user != null && user.size() > 0) {

                PasswordModel pin = user.get(0);
                storedUser = pin;
                String email = pin.getUseremail();
                String pinString = pin.getPassword();
                // Parses the stored JSON and copies each digit into savedPin by index, so the
                // stored list is expected to hold at most six digits; the authenticator then
                // expects exactly savedPin.
                if (mode.equalsIgnoreCase("false")) {
                    ArrayList<Integer> pinArray =
                            IntListJson.fromJson(pinString);

                    for (int i = 0; i < pinArray.size(); i++) {
                        savedPin[i] = Integer.parseInt(pinArray.get(i).toString());

                    }

                    pinView.setPinAuthenticator(new PasscodeViewPinAuthenticator(savedPin));
                } else if (mode.equalsIgnoreCase("true")) {

                    // Asks Firebase to send a password reset email to the stored address. On
                    // success, the shared dialog shows the check-email message with an OK button
                    // that only dismisses it; failures show a toast.
                    ArrayList<Integer> pinArray =
                            IntListJson.fromJson(pinString);

                    String passwordStr = "";
                    for (int i = 0; i < pinArray.size(); i++) {
                        passwordStr = passwordStr + pinArray.get(i).toString();

                    }


                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    mAuth.sendPasswordResetEmail(email)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {

                                        showForgotPasswordDialog(getResources().getString(R.string.check_email_address2), getResources().getString(R.string.ok));


                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    showError(e);

                                }
                            });
                }

            }

        }
    }
}
