package com.evtezo.evnemex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evtezo.evnemex.ui.activities.PinViewActivity;
import com.evtezo.evnemex.ui.activities.SplashActivity;

import appstate.ExternalActivityState;

public class TrackActivityManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Last started or resumed activity. It is null until one starts and after any destroy.
     */
    private Activity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even if it is not the one held.
        this.activity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    // When the app returns to the foreground, ask for the PIN again, unless it comes back from an
    // external app it launched itself (the camera)
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        // Skipping PinViewActivity avoids reopening the PIN screen on top of itself, and skipping
        // SplashActivity lets the first start run the splash, which opens the PIN screen. The
        // current screen is finished, so it cannot be reached by going back without the PIN.
        if (ExternalActivityState.launching) {
            ExternalActivityState.launching = false;
        } else if (!(activity instanceof PinViewActivity) && !(activity instanceof SplashActivity) && activity != null) {
            Intent intent = new Intent(activity, PinViewActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
