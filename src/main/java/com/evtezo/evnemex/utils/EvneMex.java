/*
 * The Application subclass opens one private SharedPreferences file named after the package in
 * onCreate and exposes it through static string getters and setters. It also registers a
 * TrackActivityManager for both activity lifecycle callbacks and process lifecycle events.
 */
package com.evtezo.evnemex.utils;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;

public class EvneMex extends Application {
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        TrackActivityManager trackActivityManager = new TrackActivityManager();
        registerActivityLifecycleCallbacks(trackActivityManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(trackActivityManager);
    }

    public static String getPreference(String key) {
        // Usable only after onCreate has stored preferences; a key that was never set reads as the
        // empty string.
        return preferences.getString(key, "");
    }

    public static void setPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
