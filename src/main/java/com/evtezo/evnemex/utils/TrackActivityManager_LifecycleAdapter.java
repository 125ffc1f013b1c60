/*
 * Passes lifecycle events from the lifecycle library to TrackActivityManager. Only ON_START
 * reaches its onStart. When a MethodCallsLogger is supplied, the call runs only if the logger
 * approves it, so it is not repeated within one dispatch.
 */
package com.evtezo.evnemex.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class TrackActivityManager_LifecycleAdapter implements GeneratedAdapter {
    final TrackActivityManager mReceiver;

    TrackActivityManager_LifecycleAdapter(TrackActivityManager trackActivityManager) {
        this.mReceiver = trackActivityManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no handler for any-event callbacks, so that pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
