/*
 * Robolectric tests for the single-image pager, opened by tapping a tile in a folder's grid. They
 * use EncryptedImageFragmentTest's helpers to reset state, put files in the vault folder, open the
 * folder, and read files and database records. Both openImage and tap idle the main looper for one
 * second after clicking, so delayed work has run before checks. The tests check the counter and
 * file name while paging, sharing a temporary copy, unlocking to the recorded original path or to
 * the photo vault, and deleting, including removing the last image.
 */
package com.evtezo.evnemex;

import static com.evtezo.evnemex.EncryptedImageFragmentTest.addRecord;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.click;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.clickInDialog;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.photoVault;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.put;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.read;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.record;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.text;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.vault;
import static com.evtezo.evnemex.EncryptedImageFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.fragments.EncryptedImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Job 9: one image, reached by tapping it in its folder's grid. */
@RunWith(RobolectricTestRunner.class)
public class SingleImageFragmentTest {
    private MainActivity activity;

    @Before
    public void freshState() throws Exception {
        EncryptedImageFragmentTest.reset();
    }

    /** Puts the images in the folder so the grid (newest first) shows them in the given order, and taps one. */
    private void openImage(int tap, String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            // For three names the times are 3000000, 2000000 and 1000000, so the first name is
            // newest and sits at grid position 0.
            put(vault(), names[i], (names.length - i) * 1000000L);
        }
        activity = EncryptedImageFragmentTest.openFolder().get();
        EncryptedImageFragmentTest.tile(activity, tap).performClick();
        // idleMainLooper with a duration advances the clock as well as running tasks that are due,
        // so delayed posts run too.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void tap(int id) {
        click(activity, id);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private String counter() {
        return text(activity, R.id.tvTotalCount);
    }

    private String page() {
        // The counter and file name are joined by a space, for example "2/3 b.jpg".
        return counter() + " " + text(activity, R.id.tvFileName);
    }

    private int shown(int id) {
        return view(activity, id).getVisibility();
    }

    /**
     * The unlock dialog's option id picks the destination, either llayoutOrgPath or
     * llayoutAppPath.
     */
    private void unlock(int option) {
        tap(R.id.llayoutUnlock);
        clickInDialog(option);
    }

    @Test
    public void pagerShowsCounterAndNameAndStepsWithArrows() throws Exception {
        openImage(1, "a.jpg", "b.jpg", "c.jpg");
        // Tapping index 1 of three opens b.jpg at pager item 1 with the counter "2/3".
        assertEquals("2/3 b.jpg", page());
        assertEquals(1, ((ViewPager2) view(activity, R.id.viewpager)).getCurrentItem());

        tap(R.id.moveNext);
        assertEquals("3/3 c.jpg", page());
        // The next arrow is hidden on the last page and the back arrow on the first page, and an
        // extra back tap on the first page stays there.
        assertEquals(View.GONE, shown(R.id.moveNext));
        tap(R.id.moveBack);
        tap(R.id.moveBack);
        assertEquals("1/3 a.jpg", page());
        assertEquals(View.GONE, shown(R.id.moveBack));
        assertEquals(View.VISIBLE, shown(R.id.moveNext));
        tap(R.id.moveBack);
        assertEquals("1/3 a.jpg", page());

        tap(R.id.ivBack);
        assertTrue(VaultTestSupport.current(activity) instanceof EncryptedImageFragment);
    }

    @Test
    public void shareSendsCopyOfImageOnScreen() throws Exception {
        openImage(0, "a.jpg", "b.jpg");
        tap(R.id.llayoutShare);
        VaultTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is named IMG_123.jpg rather than after the source. The copy in the
        // DCIM ".temp" folder reads as "a.jpg", matching the image on screen.
        assertEquals("IMG_123.jpg", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        File copy = new File(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), ".temp"), "IMG_123.jpg");
        assertEquals("a.jpg", read(copy));
    }

    @Test
    public void shareOfAnImageThatCannotBeCopiedShowsTheErrorAndSendsNothing() throws Exception {
        openImage(0, "a.jpg", "b.jpg");
        // Deleting the vault file before sharing makes the copy fail: the toast names the file and
        // no activity is started.
        assertTrue(new File(vault(), "a.jpg").delete());
        tap(R.id.llayoutShare);
        VaultTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("a.jpg"));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void unlockRemovesTheExportedImageWhenThePageChangesMeanwhile() throws Exception {
        File original = new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), "a.jpg");
        original.getParentFile().mkdirs();
        addRecord("a.jpg", original.getPath());
        openImage(0, "a.jpg", "b.jpg");
        // A single-thread executor is first occupied by a task waiting on hold and is then
        // installed as the AsyncTask executor, so background work queues behind it. The test pages
        // forward before releasing the latch. a.jpg must still be the image written to its
        // original path, and only b.jpg may remain in the vault.
        CountDownLatch hold = new CountDownLatch(1);
        ExecutorService lookups = Executors.newSingleThreadExecutor();
        lookups.submit(() -> hold.await(10, TimeUnit.SECONDS));
        ShadowPausedAsyncTask.overrideExecutor(lookups);

        unlock(R.id.llayoutOrgPath);
        tap(R.id.moveNext);
        hold.countDown();
        VaultTestSupport.await(() -> vault().list().length == 1);
        assertEquals("a.jpg", read(original));
        assertTrue(new File(vault(), "b.jpg").exists());
    }

    @Test
    public void deleteRemovesImageAndRecordAndLeavesWhenNoneRemain() throws Exception {
        addRecord("a.jpg", "/somewhere/a.jpg");
        openImage(0, "a.jpg", "b.jpg");
        // Deleting the first of two images leaves "1/1" with no next arrow, and the record is
        // removed. Deleting the last image returns to the folder grid.
        tap(R.id.llayoutDelete);
        clickInDialog(R.id.yes);
        assertFalse(new File(vault(), "a.jpg").exists());
        assertEquals("1/1", counter());
        assertEquals(View.GONE, shown(R.id.moveNext));
        VaultTestSupport.await(() -> record("a.jpg") == null);

        tap(R.id.llayoutDelete);
        clickInDialog(R.id.yes);
        assertFalse(new File(vault(), "b.jpg").exists());
        assertTrue(VaultTestSupport.current(activity) instanceof EncryptedImageFragment);
    }

    @Test
    public void unlockToRecordedPathOrToPhotoVault() throws Exception {
        File original = new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), "a.jpg");
        original.getParentFile().mkdirs();
        addRecord("a.jpg", original.getPath());
        // Only a.jpg has a record; CAMERA_IMG_1.jpg has none, yet it is unlocked below with the
        // original-path option as well.
        openImage(0, "a.jpg", "CAMERA_IMG_1.jpg", "c.jpg");

        unlock(R.id.llayoutOrgPath);
        VaultTestSupport.await(() -> vault().list().length == 2);
        assertEquals("a.jpg", read(original));
        assertEquals("Photo unlocked", ShadowToast.getTextOfLatestToast());
        VaultTestSupport.await(() -> record("a.jpg") == null);

        // Once a.jpg has left, the pager shows the next image as "1/2".
        assertEquals("1/2", counter());
        unlock(R.id.llayoutOrgPath);
        // Unlocking an image with no record still removes it from the vault.
        VaultTestSupport.await(() -> vault().list().length == 1);
        assertEquals("1/1", counter());
        unlock(R.id.llayoutAppPath);
        VaultTestSupport.await(() -> vault().list().length == 0);
        String[] exported = photoVault().list();
        // The names are sorted so each index is fixed. The contents show that both
        // CAMERA_IMG_1.jpg and c.jpg ended up in the photo vault.
        Arrays.sort(exported);
        assertEquals("CAMERA_IMG_1.jpg", read(new File(photoVault(), exported[0])));
        assertEquals("c.jpg", read(new File(photoVault(), exported[1])));
    }
}
