/*
 * Robolectric tests of the splash screen's permission request and what follows it. answer() builds
 * the splash activity, checks that it asks for exactly the media-image, media-video and camera
 * permissions in that order, and replies with the given results. It then idles and drops whatever
 * was started up to that point, so later checks see only activities started afterwards. Granting
 * all three opens the PIN screen after a delay and finishes the splash. Denying one shows a
 * snackbar and keeps the splash open.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtezo.evnemex.ui.activities.PinViewActivity;
import com.evtezo.evnemex.ui.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    /**
     * Set by answer(); the tests read it afterwards.
     */
    private SplashActivity splash;

    /** Opens the splash screen and answers its permission request as the user does. */
    private ShadowActivity answer(int... results) {
        // setup() runs create, start and resume; the permission request is made during these.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Order matters, because the results passed in are matched to these permissions by index.
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        VaultTestSupport.idle();
        // Pops an activity if one was already started, so later peeks see only later starts.
        shadow.getNextStartedActivity();
        return shadow;
    }

    /** A cold start, with lifecycle-process's provider started as on a device. */
    @Test
    public void grantedOpensPinScreenAfterDelay() throws Exception {
        // Must run before answer() so the splash activity's start is the process's first ON_START.
        VaultTestSupport.startProcessLifecycle();
        ShadowActivity shadow = answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED);
        // Nothing is started at 1.9 s but something is by 2.1 s, which pins the delay between the
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadow.peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(PinViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedStaysAndShowsSnackbar() {
        // Denying only the video permission is enough to block the way on.
        ShadowActivity shadow = answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED);
        assertTrue(shows(splash.getWindow().getDecorView(), splash.getString(R.string.give_permission_access)));
        // Three seconds is past the delay seen when all are granted, so a late start would show
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadow.getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    /**
     * Depth-first search; the first TextView with matching text decides, returning whether it is
     * on screen without checking later matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
