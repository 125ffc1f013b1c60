/*
 * Robolectric tests for the PIN lock screen. They cover first run (an email dialog, then a PIN
 * typed twice), unlocking with a stored PIN, the forgot-PIN flow, and the lock screen reopening
 * when the app returns to the foreground. The static helpers are shared with other test classes:
 * storeUser seeds preferences and one database row, type presses keypad buttons by their digit
 * label, and users reads back every row. Database calls run through inBackground on a separate
 * thread that is joined before the test continues. drainTasks waits out queued AsyncTasks so that
 * assertions see the results of work the activity started.
 */
package com.evtezo.evnemex;

import static com.evtezo.evnemex.VaultTestSupport.await;
import static com.evtezo.evnemex.VaultTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.activities.PinViewActivity;
import com.evtezo.evnemex.utils.EvneMex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import app.evnemex.DatabaseHolder;
import app.evnemex.PasswordDao;
import app.evnemex.PasswordModel;

@RunWith(RobolectricTestRunner.class)
public class PinViewActivityTest {

    /**
     * The same address seeds the stored user and is later expected inside the forgot-PIN question.
     */
    static final String EMAIL = "user@example.com";

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    @Test
    public void firstRunCreatesAccountAndStoresPin() throws Exception {
        PinViewActivity activity = Robolectric.buildActivity(PinViewActivity.class).setup().get();
        // On first run the activity opens the email dialog, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.etFoldername);
        // An empty field and a malformed address must each toast their own error and leave the
        // dialog open; only a valid address closes it.
        dialog.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.enter_your_email), ShadowToast.getTextOfLatestToast());
        email.setText("user@example");
        dialog.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        email.setText(EMAIL);
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());

        type(activity, "123456");
        assertEquals(activity.getString(R.string.enter_pin_again),
                ((TextView) activity.findViewById(R.id.tvEnterPin)).getText().toString());
        // A second entry that differs only in its last digit must neither start MainActivity nor
        // write a user row.
        type(activity, "123455");
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(users().isEmpty());

        type(activity, "123456");
        // The start of MainActivity is polled for with await rather than checked after a single
        // idle.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<PasswordModel> users = users();
        assertEquals(1, users.size());
        assertEquals(EMAIL, users.get(0).getUseremail());
        // "123456" is stored as "[1,2,3,4,5,6]", and both first-run flags end up as "true".
        assertEquals("[1,2,3,4,5,6]", users.get(0).getPassword());
        assertEquals("true", EvneMex.getPreference("is_pin_set"));
        assertEquals("true", EvneMex.getPreference("is_email_set"));
    }

    @Test
    public void storedPinUnlocksAndWrongPinDoesNot() throws Exception {
        PinViewActivity activity = openLocked();
        // "123465" swaps the last two digits. A wrong PIN must set an animation on pinView,
        // vibrate, and leave the screen open.
        type(activity, "123465");
        assertNotNull(activity.findViewById(R.id.pinView).getAnimation());
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());

        type(activity, "123456");
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPinSendsResetAndStoresNewPin() throws Exception {
        PinViewActivity activity = openLocked();
        activity.findViewById(R.id.tvForgotPassword).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirmation question must name the stored email.
        assertTrue(((TextView) ask.findViewById(R.id.tvBackDilaogTitle)).getText().toString().contains(EMAIL));
        ask.findViewById(R.id.yes).performClick();
        // drainTasks runs the work queued by the confirmation, and await then waits until a
        // different dialog replaces the question; that dialog must be the check-email notice.
        drainTasks();
        await(() -> ShadowDialog.getLatestDialog() != ask);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.check_email_address2),
                ((TextView) notice.findViewById(R.id.tvBackDilaogTitle)).getText().toString());
        notice.findViewById(R.id.yes).performClick();

        // After the notice, typing a new PIN once unlocks the app and replaces the stored PIN.
        type(activity, "654321");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[6,5,4,3,2,1]", users().get(0).getPassword());
    }

    @Test
    public void returningToForegroundOpensPinScreen() throws Exception {
        VaultTestSupport.startProcessLifecycle();
        ActivityController<PinViewActivity> pin = Robolectric.buildActivity(PinViewActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the PIN screen while MainActivity is in front must not start another PIN
        // screen.
        pin.pause().stop().destroy();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // Only after MainActivity is stopped, the main looper advances one second, and
        // MainActivity is restarted does it start PinViewActivity and finish itself.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().start().resume();
        idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PinViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    /** The PIN screen of a user who finished the first run with the PIN 123456. */
    static PinViewActivity openLocked() throws Exception {
        // drainTasks runs after setup so that work queued when the activity was created is done
        // before a test types.
        storeUser();
        PinViewActivity activity = Robolectric.buildActivity(PinViewActivity.class).setup().get();
        drainTasks();
        return activity;
    }

    static void storeUser() throws Exception {
        EvneMex.setPreference("is_pin_set", "true");
        EvneMex.setPreference("is_email_set", "true");
        // The insert runs inside inBackground, so it is finished when storeUser returns.
        inBackground(() -> {
            PasswordModel user = new PasswordModel();
            user.setUseremail(EMAIL);
            user.setPassword("[1,2,3,4,5,6]");
            dao().insert(user);
            return null;
        });
    }

    /**
     * Each character is matched to the keypad Button whose text equals that digit. A digit with no
     * such button makes key return null, and performClick then throws NullPointerException.
     */
    static void type(Activity activity, String digits) {
        View pinView = activity.findViewById(R.id.pinView);
        for (char digit : digits.toCharArray()) {
            key((ViewGroup) pinView, String.valueOf(digit)).performClick();
        }
    }

    /**
     * Depth-first search that checks each child before descending into it and returns the first
     * Button whose text is exactly the digit, or null if none matches.
     */
    private static View key(ViewGroup group, String digit) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && digit.equals(((Button) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? key((ViewGroup) child, digit) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static PasswordDao dao() {
        return DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().getPasswordDao();
    }

    static List<PasswordModel> users() throws Exception {
        // Callers take get(0) as the single stored user, which relies on the tests storing exactly
        // one row.
        return inBackground(() -> dao().getAll());
    }

    /** Room refuses the main thread. */
    static <T> T inBackground(Callable<T> work) throws Exception {
        // The FutureTask runs the callable on a new thread. join waits for that thread to end, and
        // get then returns the value or rethrows any failure wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(work);
        Thread thread = new Thread(task);
        thread.start();
        thread.join();
        return task.get();
    }

    /** Waits for the AsyncTasks queued so far and runs their results on the main looper. */
    static void drainTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this countDown fires
        // only after every task queued before it. The await has no timeout, so a task that never
        // ends hangs the test.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        idle();
    }
}
