package com.evtezo.evnemex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evtezo.evnemex.ui.activities.PinViewActivity;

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

    // When the app returns to the foreground, ask for the PIN again
    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        // Skipping PinViewActivity avoids reopening the PIN screen on top of itself. The current
        // screen is finished, so it cannot be reached by going back without the PIN.
        if (!(activity instanceof PinViewActivity) && activity != null) {
            Intent intent = new Intent(activity, PinViewActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
