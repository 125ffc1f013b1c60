/*
 * Robolectric tests of the single-video screen, driven as a user would. Each test opens the main
 * screen, writes the named files into the app's files/Videos/Trips folder, and navigates to
 * singleVideoFragment with the same Bundle the folder grid builds. Taps go through helpers that
 * run frame() after each one so the screen settles before it is checked. Background copies are
 * waited on with VaultTestSupport.await. Results are checked on disk in vault and on the views
 * under root. root must be looked up again whenever the screen is left and shown again.
 */
package com.evtezo.evnemex;

import static com.evtezo.evnemex.EncryptedVideoFragmentTest.awaitRow;
import static com.evtezo.evnemex.EncryptedVideoFragmentTest.frame;
import static com.evtezo.evnemex.EncryptedVideoFragmentTest.publicFolder;
import static com.evtezo.evnemex.EncryptedVideoFragmentTest.record;
import static com.evtezo.evnemex.EncryptedVideoFragmentTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.fragments.SingleVideoFragment;
import com.evtezo.evnemex.ui.fragments.VideoPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import models.MediaItem;

/** One vault video: pager, player, share, delete and unlock. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoFragmentTest {

    /**
     * Set by openAt, so every test calls open or openAt before using any helper that reads these
     * fields.
     */
    private MainActivity activity;
    private File vault;
    /**
     * View of the fragment on screen when it was last looked up; it goes stale once another
     * destination is shown and this one comes back.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        // Runs before any screen is built, so the activity opened later starts from unpaid,
        // undebounced, fresh-database state.
        VaultTestSupport.resetProcessState();
    }

    private void open(String... names) throws Exception {
        // Starts on the first page, so the counter reads 1/n.
        openAt(0, names);
    }

    /** Opens the named vault videos at the given one, with the Bundle the folder grid passes. */
    private void openAt(int pos, String... names) throws Exception {
        activity = VaultTestSupport.openMain();
        // The files live in the app's private storage; tests later check this folder to see which
        // videos are still locked.
        vault = new File(activity.getFilesDir(), "Videos/Trips");
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String name : names) {
            MediaItem item = new MediaItem();
            // write returns the file it was given, so each item's Uri points at a file that really
            // exists.
            item.setUri(Uri.fromFile(write(new File(vault, name))));
            items.add(item);
        }
        Bundle args = new Bundle();
        // The keys "pos" and "allvideosArrayList" must match what the fragment reads, or it opens
        // on the wrong page or with no videos.
        args.putInt("pos", pos);
        args.putSerializable("allvideosArrayList", items);
        VaultTestSupport.nav(activity).navigate(R.id.singleVideoFragment, args);
        // current() idles the looper first, so the navigated-to fragment is primary and has its
        // view by now.
        root = VaultTestSupport.current(activity).requireView();
        frame();
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Without frame() the pager and labels would still show the state from before the tap.
        frame();
    }

    private void clickInDialog(int id) {
        // Acts on the most recent dialog, so it must follow the tap that opened it before any
        // other dialog appears.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        frame();
    }

    @Test
    public void pagerShowsCounterAndNameAndMovesNextAndBack() throws Exception {
        open("a.mp4", "b.mp4");
        assertEquals("1/2", text(R.id.tvTotalCount));
        assertEquals("a.mp4", text(R.id.tvFileName));
        // On the first page the back arrow is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.moveBack).getVisibility());
        click(R.id.moveNext);
        assertEquals("2/2", text(R.id.tvTotalCount));
        assertEquals("b.mp4", text(R.id.tvFileName));
        // On the last page the next arrow is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.moveNext).getVisibility());
        // performClick still runs a GONE view's listener, so this shows the fragment itself
        // refuses to move past the last page (2/2 stays).
        click(R.id.moveNext);
        assertEquals("2/2", text(R.id.tvTotalCount));
        click(R.id.moveBack);
        assertEquals("a.mp4", text(R.id.tvFileName));
    }

    @Test
    public void tappingThePageOpensThePlayerWhichPlaysAndPauses() throws Exception {
        open("a.mp4");
        // ViewPager2's child 0 is its inner RecyclerView; with one video its child 0 is the only
        // page.
        RecyclerView pages = (RecyclerView) ((ViewPager2) root.findViewById(R.id.viewpager)).getChildAt(0);
        pages.getChildAt(0).findViewById(R.id.parent).performClick();
        frame();
        VideoPlayFragment player = (VideoPlayFragment) VaultTestSupport.current(activity);
        // The player gets the file Uri as a string under "videoUri".
        assertEquals(Uri.fromFile(new File(vault, "a.mp4")).toString(), player.requireArguments().getString("videoUri"));
        VideoView video = player.requireView().findViewById(R.id.vView);
        ImageView control = player.requireView().findViewById(R.id.ivVideoPlayControl);
        // The first tap starts playback and switches the icon to pause; the second pauses and
        // restores play1.
        control.performClick();
        frame();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(control.getDrawable()).getCreatedFromResId());
        control.performClick();
        frame();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.play1, shadowOf(control.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsACopyOfTheShownVideo() throws Exception {
        open("a.mp4", "b.mp4");
        // Shares the page shown, a.mp4.
        click(R.id.llayoutShare);
        // The copy is made off the main thread, so the looper is pumped until an activity has been
        // started.
        VaultTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the ACTION_SEND one in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a copy named Vid_123.mp4, not the vault file, and the vault file is
        // left in place.
        assertEquals("Vid_123.mp4", stream.getLastPathSegment());
        assertTrue(new File(vault, "a.mp4").exists());
    }

    @Test
    public void afterThePlayerTheButtonsActOnTheVideoShown() throws Exception {
        // Starts on index 1 (two.mp4), so one move next reaches 3/3.
        openAt(1, "one.mp4", "two.mp4", "three.mp4");
        // Distinct content lets the shared copy be traced back to three.mp4.
        Files.write(new File(vault, "three.mp4").toPath(), "three".getBytes());
        click(R.id.moveNext);
        RecyclerView pages = (RecyclerView) ((ViewPager2) root.findViewById(R.id.viewpager)).getChildAt(0);
        // Looks the page up by adapter position 2, since the inner RecyclerView's child order need
        // not follow page positions.
        pages.getLayoutManager().findViewByPosition(2).findViewById(R.id.parent).performClick();
        frame();
        ((VideoPlayFragment) VaultTestSupport.current(activity)).requireView().findViewById(R.id.ivBack).performClick();
        // After back from the player the view is looked up again, because the earlier one may have
        // been torn down.
        root = VaultTestSupport.current(activity).requireView();
        frame();
        assertEquals("3/3", text(R.id.tvTotalCount));
        assertEquals("three.mp4", text(R.id.tvFileName));
        click(R.id.llayoutShare);
        VaultTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File shared = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), ".temp/Vid_123.mp4");
        // The buttons still act on the page shown (three.mp4), not the one the screen was opened
        // at.
        assertEquals("three", new String(Files.readAllBytes(shared.toPath())));
    }

    @Test
    public void deleteRemovesTheShownVideoAndTheLastOneLeavesTheScreen() throws Exception {
        open("a.mp4", "b.mp4");
        // Ties a.mp4 to a recorded path before deleting, so the delete also has that record to act
        // on.
        record("a.mp4", "/x/a.mp4");
        click(R.id.llayoutDelete);
        // Cancel leaves the file in place.
        clickInDialog(R.id.cancel);
        assertTrue(new File(vault, "a.mp4").exists());
        click(R.id.llayoutDelete);
        clickInDialog(R.id.yes);
        assertFalse(new File(vault, "a.mp4").exists());
        awaitRow("a.mp4", false);
        // With a.mp4 gone, b.mp4 is the only page, so the counter reads 1/1 and next is hidden.
        assertEquals("1/1", text(R.id.tvTotalCount));
        assertEquals(View.GONE, root.findViewById(R.id.moveNext).getVisibility());
        click(R.id.llayoutDelete);
        clickInDialog(R.id.yes);
        assertFalse(new File(vault, "b.mp4").exists());
        // Deleting the last video makes the screen leave.
        assertFalse(VaultTestSupport.current(activity) instanceof SingleVideoFragment);
    }

    /** Unlocks the video shown to its original place and moves to the next page before the copy is done. */
    private void unlockThenSwipe() {
        click(R.id.llayoutUnlock);
        ShadowDialog.getLatestDialog().findViewById(R.id.llayoutorgPath).performClick();
        // No frame() between these taps, so the page changes before the background copy finishes.
        root.findViewById(R.id.moveNext).performClick();
    }

    @Test
    public void unlockRemovesTheExportedVideoNotThePageShownWhenItIsDone() throws Exception {
        // Only b.mp4 gets a recorded original path; page 0 is the one unlocked first.
        open("CAMERA_VIDEO_1.mp4", "b.mp4", "c.mp4");
        File original = new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4");
        original.getParentFile().mkdirs();
        record("b.mp4", original.getPath());
        unlockThenSwipe();
        // Waits until either file leaves the vault; b.mp4 still existing proves the exported page
        // was removed, not the page shown after the swipe.
        VaultTestSupport.await(() -> !new File(vault, "CAMERA_VIDEO_1.mp4").exists() || !new File(vault, "b.mp4").exists());
        assertTrue(new File(vault, "b.mp4").exists());
        click(R.id.moveBack);
        assertEquals("b.mp4", text(R.id.tvFileName));
        // Repeats from b.mp4: unlock to Movies/b.mp4, then move to c.mp4.
        unlockThenSwipe();
        VaultTestSupport.await(() -> !new File(vault, "b.mp4").exists() || !new File(vault, "c.mp4").exists());
        // c.mp4 stays locked and the original path now holds the export.
        assertTrue(new File(vault, "c.mp4").exists() && original.exists());
    }

    @Test
    public void unlockWhoseCopyFailsHidesTheProgressAndSaysWhy() throws Exception {
        open("a.mp4");
        // Removing the vault file first makes the unlock copy fail.
        assertTrue(new File(vault, "a.mp4").delete());
        click(R.id.llayoutUnlock);
        clickInDialog(R.id.llayoutAppPath);
        // The latest dialog after choosing a path is the progress one.
        Dialog hud = ShadowDialog.getLatestDialog();
        VaultTestSupport.await(() -> !hud.isShowing());
        // The failure toast names the file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("a.mp4"));
    }

    @Test
    public void unlockToOriginalPathThenToPublicFolder() throws Exception {
        open("a.mp4", "b.mp4");
        File original = new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4");
        original.getParentFile().mkdirs();
        record("a.mp4", original.getPath());
        click(R.id.llayoutUnlock);
        clickInDialog(R.id.llayoutorgPath);
        // Unlocking to the original path moves a.mp4 out of the vault into Movies.
        VaultTestSupport.await(() -> original.exists() && !new File(vault, "a.mp4").exists());
        awaitRow("a.mp4", false);
        // The page list shrinks with it, to 1/1.
        assertEquals("1/1", text(R.id.tvTotalCount));
        click(R.id.llayoutUnlock);
        clickInDialog(R.id.llayoutAppPath);
        VaultTestSupport.await(() -> !new File(vault, "b.mp4").exists());
        // Unlocking to the app path puts exactly one file (b.mp4's export) in the public folder.
        assertEquals(1, publicFolder().list().length);
        // Unlocking the last video leaves the screen, as deleting it does.
        assertFalse(VaultTestSupport.current(activity) instanceof SingleVideoFragment);
    }
}
