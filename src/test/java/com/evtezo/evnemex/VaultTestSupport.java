package com.evtezo.evnemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.utils.EvneMex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.evnemex.DatabaseHolder;
import appstate.ExternalActivityState;
import billing.BillingManager;
import butterknife.internal.DebouncingOnClickListener;

/** Shared steps of the Robolectric tests: the user the app has after first run, the main screen, waiting. */
public final class VaultTestSupport {

    private VaultTestSupport() {
    }

    /**
     * Static state outlives each test's Application in Robolectric: the database holder (each test gets its own
     * database; the last one stays open, as closing it can deadlock with a write the last test left running), the
     * billing stand-in (unpaid), the view binder's click debounce (left off by a test that ends mid-click) and the
     * external-app flag (left set by a camera test). Every test class calls this before each test.
     */
    public static void resetProcessState() throws ReflectiveOperationException {
        set(DatabaseHolder.class, null, "instance", null);
        set(DebouncingOnClickListener.class, null, "enabled", true);
        BillingManager.getInstance(null).setPaid(false, false);
        ExternalActivityState.launching = false;
    }

    /**
     * Starts lifecycle-process's provider, as a device does. ProcessLifecycleOwner is one per process and outlives
     * each test's Application: its activity counts start again at zero and only this test's Application keeps its
     * observer, so the first activity start is the process's ON_START whatever ran before.
     */
    @SuppressWarnings("unchecked")
    public static void startProcessLifecycle() throws ReflectiveOperationException {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(ProcessLifecycleOwner.class, owner, "mStartedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mResumedCounter", 0);
        set(ProcessLifecycleOwner.class, owner, "mPauseSent", true);
        set(ProcessLifecycleOwner.class, owner, "mStopSent", true);
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        List<LifecycleObserver> observers = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(registry)) {
            observers.add(entry.getKey());
        }
        for (LifecycleObserver stale : observers.subList(0, observers.size() - 1)) {
            registry.removeObserver(stale);
        }
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Sets a private field of the type's; target is null for a static one. */
    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Grants every permission the manifest asks for, as a user does on the splash screen. */
    public static void grantAll() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Opens the main screen of a user who has set the PIN and e-mail and has seen the tour. */
    public static MainActivity openMain() throws PackageManager.NameNotFoundException {
        return openMainController().get();
    }

    /** The same, with the controller that moves the main screen through its lifecycle. */
    public static ActivityController<MainActivity> openMainController() throws PackageManager.NameNotFoundException {
        grantAll();
        EvneMex.setPreference("is_pin_set", "true");
        EvneMex.setPreference("is_email_set", "true");
        EvneMex.setPreference("is_showcase_visible", "true");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    public static NavController nav(MainActivity activity) {
        return navHost(activity).getNavController();
    }

    /** The fragment the navigation host shows now. */
    public static Fragment current(MainActivity activity) {
        idle();
        return navHost(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static NavHostFragment navHost(MainActivity activity) {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: background work (Rx io, AsyncTask, Room) posts back to it. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
