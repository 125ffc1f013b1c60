/*
 * Checks the PIN change screen. It asks for the new PIN twice, shows a toast and returns to its
 * first prompt when the two entries differ, and stores the PIN in the user's database row only
 * after two matching entries. It reuses PinViewActivityTest's helpers to seed a stored user, type
 * on the keypad and read back the rows.
 */
package com.evtezo.evnemex;

import static com.evtezo.evnemex.PinViewActivityTest.type;
import static com.evtezo.evnemex.PinViewActivityTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.evtezo.evnemex.utils.EvneMex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pinlock.PinSetupActivity;

@RunWith(RobolectricTestRunner.class)
public class PinSetupActivityTest {

    @Test
    public void newPinTypedTwiceIsStored() throws Exception {
        VaultTestSupport.resetProcessState();
        PinViewActivityTest.storeUser();
        PinSetupActivity activity = Robolectric.buildActivity(PinSetupActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.tvEnterPin);
        // The first prompt is kept so the test can confirm that a mismatch restores it.
        CharSequence first = label.getText();

        type(activity, "111111");
        assertEquals(activity.getString(R.string.enter_pin_again), label.getText().toString());
        type(activity, "222222");
        assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());
        // After a mismatch the screen starts a fresh pair, so the next two entries below are
        // compared with each other, not with the earlier ones.
        assertEquals(first, label.getText());
        assertFalse(activity.isFinishing());

        type(activity, "654321");
        type(activity, "654321");
        VaultTestSupport.await(activity::isFinishing);
        // The PIN is stored as its digits in brackets separated by commas, so "654321" becomes
        // "[6,5,4,3,2,1]".
        assertEquals("[6,5,4,3,2,1]", users().get(0).getPassword());
        assertEquals("true", EvneMex.getPreference("is_confirm_pin_setted"));
    }
}
