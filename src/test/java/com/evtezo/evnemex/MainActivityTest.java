/*
 * Robolectric tests that drive the main screen as a user would. They tap the three bottom-bar rows
 * and check which fragment is shown, step through the first-run tour bubbles, and check the ad
 * banner for free and paid users. Every test starts from VaultTestSupport.resetProcessState in
 * setUp, so preferences and billing state set by one test do not carry into the next. The private
 * find helper locates the tour bubble and its text and image parts by type under the content view.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.fragments.ImageFolderListFragment;
import com.evtezo.evnemex.ui.fragments.SettingFragment;
import com.evtezo.evnemex.ui.fragments.VideoFolderListFragment;
import com.evtezo.evnemex.utils.EvneMex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.BillingManager;
import com.elconfidencial.bubbleshowcase.BubbleShowCase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    @Test
    public void bottomBarSwitchesBetweenFoldersAndSettings() throws Exception {
        MainActivity activity = VaultTestSupport.openMain();
        assertTrue(VaultTestSupport.current(activity) instanceof ImageFolderListFragment);
        activity.findViewById(R.id.llayoutVideoFoldersList).performClick();
        assertTrue(VaultTestSupport.current(activity) instanceof VideoFolderListFragment);
        activity.findViewById(R.id.llayoutSetting).performClick();
        assertTrue(VaultTestSupport.current(activity) instanceof SettingFragment);
        activity.findViewById(R.id.llayoutImagesFoldersList).performClick();
        Fragment images = VaultTestSupport.current(activity);
        assertTrue(images instanceof ImageFolderListFragment);
        activity.findViewById(R.id.llayoutImagesFoldersList).performClick();
        // Tapping the row of the fragment already on screen must keep that same fragment instance,
        // which is why assertSame is used here rather than another instanceof check.
        assertSame(images, VaultTestSupport.current(activity));
    }

    @Test
    public void tourShowsThreeBubblesOnFirstRunOnly() throws Exception {
        VaultTestSupport.grantAll();
        // These two flags are the state a user has after finishing the first run, and the tour is
        // expected to start from this state.
        EvneMex.setPreference("is_pin_set", "true");
        EvneMex.setPreference("is_email_set", "true");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued work settle before the loop looks for the first bubble.
        VaultTestSupport.idle();
        String[] texts = {activity.getString(R.string.hide_images), activity.getString(R.string.hide_videos),
                activity.getString(R.string.app_setting)};
        // Each pass finds the bubble now showing, checks that its first TextView matches the next
        // title in order (hide images, hide videos, app setting), and taps its first ImageView to
        // advance.
        for (String text : texts) {
            BubbleShowCase bubble = find(activity.findViewById(android.R.id.content), BubbleShowCase.class);
            assertNotNull(bubble);
            assertEquals(text, find(bubble, TextView.class).getText().toString());
            find(bubble, ImageView.class).performClick();
        }
        // After the third tap no bubble remains, and is_showcase_visible is "true".
        assertNull(find(activity.findViewById(android.R.id.content), BubbleShowCase.class));
        assertEquals("true", EvneMex.getPreference("is_showcase_visible"));

        // A second launch with the same preferences must show no bubble, so the tour runs only
        // once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        VaultTestSupport.idle();
        assertNull(find(again.findViewById(android.R.id.content), BubbleShowCase.class));
    }

    @Test
    public void bannerShowsForFreeUserAndIsHiddenForPremium() throws Exception {
        MainActivity free = VaultTestSupport.openMain();
        assertEquals(View.VISIBLE, free.findViewById(R.id.adView).getVisibility());
        // The free activity above is not rechecked; only a freshly built activity must pick up the
        // paid state and hide the banner.
        BillingManager.getInstance(free).setPaid(true, false);
        MainActivity premium = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, premium.findViewById(R.id.adView).getVisibility());
    }

    /**
     * Depth-first, pre-order search that tests the root view itself before its children and
     * returns the first match. If a bubble holds several TextViews, the first one in child order
     * is returned. It returns null when nothing matches, which the tests use to assert that the
     * tour has ended.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
