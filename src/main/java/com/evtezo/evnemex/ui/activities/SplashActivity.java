/*
 * Runs the splash screen: it registers one in-app and two subscription SKUs with BillingManager,
 * starts ads for non-premium users and asks for camera plus storage or media permissions. Only
 * when every requested permission is granted does it wait two seconds and hand over to
 * PinViewActivity; a denial shows a snackbar and leaves the splash on screen.
 */
package com.evtezo.evnemex.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.utils.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import admanager.AdManager;
import admanager.AdManagerBuilder;

import billing.BillingManager;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements AdManager.Listener {
    /**
     * Below Android 13, storage is requested through WRITE_EXTERNAL_STORAGE up to Android 10 and
     * through READ_EXTERNAL_STORAGE on Android 11 and 12, where the write permission is never granted.
     */
    private String[] legacyPermissions = {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Used on Android 13 and later, where storage access is requested per media type instead of
     * through legacyPermissions.
     */
    private String[]mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA
    };

    private RelativeLayout parentLayout;
    /**
     * Static, yet reassigned by requestPermissions in every onCreate, so it refers to the
     * registration of the most recent splash instance.
     */
    public static ActivityResultLauncher<String[]> permissionLauncher;

    public AdManager adManager = null;

    /**
     * Finishing the splash removes it from the back stack, so back from the PIN screen does not
     * return here.
     */
    private void launchPinView() {
        Intent intent = new Intent(this, PinViewActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Premium users skip ad setup entirely.
     */
    private void initAdsIfAllowed() {
        if (!AppUtils.isPremium(this)) {
            adManager.initialize();
            adManager.loadAds();
        }
    }

    /**
     * Only registers the callback, and the prompt itself is launched from onCreate; AndroidX
     * requires registration before the activity is started, which calling it from onCreate
     * satisfies.
     */
    private void requestPermissions() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // An empty result map leaves this true, so it counts as all granted and
                        // navigation goes ahead.
                        boolean allPermissionsGranted = true;
                        for(Map.Entry<String,Boolean> entry : result.entrySet()){
                            if(!entry.getValue())
                                allPermissionsGranted = false;
                        }
                        if(!allPermissionsGranted) {
                            Snackbar.make(parentLayout,
                                    getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                        }
                        else {
                            navigateAfterDelay();
                        }
                    }
                });
    }

    public void navigateAfterDelay() {
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                // Skips the launch if the splash was destroyed during the 2000 ms delay, so no PIN
                // screen is started from a dead activity.
                if(isDestroyed()){
                    return;
                }
                launchPinView();
            }
        };
        handler.postDelayed(r, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        parentLayout = findViewById(R.id.parentL);

        adManager = AdManagerBuilder.create(this, this).build();

        List<String> inAppSkus = new ArrayList<>();
        inAppSkus.add(getResources().getString(R.string.onetime_sku));

        List<String> subsSkus = new ArrayList<>();
        subsSkus.add(getResources().getString(R.string.monthly_subs));
        subsSkus.add(getResources().getString(R.string.yearly_subs));

        BillingManager.getInstance(this)
                .setInAppSkus(inAppSkus)
                .setSubsSkus(subsSkus)
                .start();

        String str = "" + AppUtils.isPremium(this);

        requestPermissions();

        // TIRAMISU is Android 13; below it legacyPermissions is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(mediaPermissions);
        }
        else {
            permissionLauncher.launch(legacyPermissions);
        }

        // Runs right after the prompt is launched, so ads set up while the user answers it.
        initAdsIfAllowed();
    }

    @Override
    public void onAdsInitialized() {
    }
}
