/*
 * Robolectric tests that drive the encrypted video screen inside MainActivity, with `openFolder`
 * run first in each test. `openFolder` sets the shared fields `main`, `activity`, `vault` and
 * `root`, writes eight-byte video files into an app-private folder, navigates to the screen and
 * calls `reload` until the grid shows them. Each test then clicks views or dialogs, or feeds
 * picker and camera results back to the activity. It waits with `VaultTestSupport.await` for files
 * on disk, rows in the file-path DAO, toasts or started intents. DAO calls run on a
 * `CompletableFuture` pool thread while the test blocks on `get`.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathDao;
import app.evnemex.FilePathModel;


import com.erikagtierrez.multiple_media_picker.GalleryNew;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.activities.PinViewActivity;
import com.evtezo.evnemex.ui.fragments.SingleVideoFragment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

/** Videos in a vault folder: import, grid, sort, selection, delete, unlock and share. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedVideoFragmentTest {

    /**
     * Kept so tests can drive the activity lifecycle through pause, stop, restart and recreate.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    /**
     * The folder files/Videos/Trips; tests check its listing after import, delete, unlock and
     * share.
     */
    private File vault;
    /**
     * Captured once, right after navigation, so `click`, `selectedText` and `reload` all look up
     * views in that first view.
     */
    private View root;

    /** Opens the folder "Trips" holding the named videos, the first one oldest, as the folder list does. */
    private void openFolder(String... names) throws Exception {
        main = VaultTestSupport.openMainController();
        activity = main.get();
        vault = new File(activity.getFilesDir(), "Videos/Trips");
        vault.mkdirs();
        for (int i = 0; i < names.length; i++) {
            // Modified times are 1,000,000 ms times (i + 1): the first name gets 1,000,000 and the
            // second 2,000,000, so the first is oldest, which the oldest-first sort test relies
            // on.
            write(new File(vault, names[i])).setLastModified(1_000_000L * (i + 1));
        }
        Bundle args = new Bundle();
        args.putString("folderName", "Trips");
        args.putString("folderPath", vault.getPath());
        VaultTestSupport.nav(activity).navigate(R.id.encryptedVideoFragment, args);
        root = VaultTestSupport.current(activity).requireView();
        // Only .mp4 names are counted: for "old.mp4", "new.mp4", "notes.txt" the grid is expected
        // to show 2.
        reload((int) Arrays.stream(names).filter(n -> n.endsWith(".mp4")).count());
    }

    /** Waits out the screen's 1 s reload delay and the load of a new grid, letting frames pass so it lays out. */
    private void reload(int count) {
        RecyclerView grid = root.findViewById(R.id.rvEncryptedVideo);
        // Taken before idling so the wait can tell a freshly set adapter from the one already
        // there.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // 1100 ms is just past the 1 s delay, so the delayed reload has been posted and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // `frame()` comes first so each poll advances the looper 20 ms. With zero videos only the
        // empty-state layout is checked; otherwise the adapter must be new and both its item count
        // and the laid-out child count must equal `count`, so `getChildAt(0)` later finds a cell.
        VaultTestSupport.await(() -> frame() && (count == 0 ? root.findViewById(R.id.rlayoutNoEncryptedVideos).getVisibility() == View.VISIBLE
                : grid.getAdapter() != before && grid.getAdapter().getItemCount() == count && grid.getChildCount() == count));
    }

    /**
     * Always returns true, so it can sit in an `&&` condition purely for its side effect of
     * advancing the looper.
     */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes exactly eight bytes, which is the length the import test checks on the copied
            // file.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    static FilePathDao dao() {
        return DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().getFilePathDao();
    }

    static FilePathModel row(String name) throws Exception {
        // The query runs on a common-pool thread; `get` blocks until it ends and rethrows any
        // failure wrapped in an `ExecutionException`.
        return CompletableFuture.supplyAsync(() -> dao().findByImageName(name)).get();
    }

    static void awaitRow(String name, boolean present) {
        VaultTestSupport.await(() -> {
            try {
                // True once the row's presence matches `present`; checked exceptions are rethrown
                // as `AssertionError` because the lambda cannot throw them.
                return (row(name) != null) == present;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Inserts a row pairing a vault file name with an original path, as an import records it, so
     * delete and unlock tests have a recorded original.
     */
    static void record(String name, String path) throws Exception {
        FilePathModel model = new FilePathModel();
        model.setImageName(name);
        model.setImagePath(path);
        CompletableFuture.runAsync(() -> dao().insert(model)).get();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Idling lets work posted by the click handler run before the test reads the screen.
        VaultTestSupport.idle();
    }

    private String selectedText() {
        return ((TextView) root.findViewById(R.id.tvSelectedCount)).getText().toString();
    }

    private void selectAll() {
        RecyclerView grid = root.findViewById(R.id.rvEncryptedVideo);
        // A long click on the first cell starts selection with one item; the following select-all
        // then selects every item, so this assumes selection mode is not already on.
        grid.getChildAt(0).findViewById(R.id.parent).performLongClick();
        click(R.id.ivSelectAll);
    }

    private void clickInDialog(int id) {
        // Assumes the preceding action opened a dialog; the newest one is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        VaultTestSupport.idle();
    }

    static File publicFolder() {
        // Public Movies/"Photo Vault"; unlock tests expect videos with no recorded original path
        // to land here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Photo Vault");
    }

    @Test
    public void importFromPickerCopiesIntoVaultRecordsOriginalPathAndRemovesOriginal() throws Exception {
        // With no names, `reload(0)` waits for the empty-state layout.
        openFolder();
        File original = write(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"));
        click(R.id.llayoutImportVideoFromGallery);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryNew.class.getName(), picker.getComponent().getClassName());
        // The picker must be started with mode 1 for this import.
        assertEquals(1, picker.getIntExtra("mode", 0));
        Intent data = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(original.getPath())));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        // The original disappearing marks the end of the import; only then are the copy's size and
        // the row checked.
        VaultTestSupport.await(() -> !original.exists());
        assertEquals(8, new File(vault, "clip.mp4").length());
        awaitRow("clip.mp4", true);
        // The row is looked up by the vault file name and holds the path the video was picked
        // from.
        assertEquals(original.getPath(), row("clip.mp4").getImagePath());
    }

    /** Two picked videos of one name from two folders: both stay, each with its own original path, and show. */
    @Test
    public void importOfTwoVideosOfOneNameKeepsBothAndShowsThem() throws Exception {
        openFolder();
        File first = write(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"));
        File second = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        second.getParentFile().mkdirs();
        Files.write(second.toPath(), "second".getBytes());
        click(R.id.llayoutImportVideoFromGallery);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(first.getPath(), second.getPath())));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        VaultTestSupport.await(() -> !first.exists() && !second.exists());
        // Both imports must show as two cells in a newly loaded grid.
        reload(2);
        // The second file of the same name is stored as "1_clip.mp4" and keeps its own content,
        // while the first keeps "clip.mp4".
        assertEquals("second", new String(Files.readAllBytes(new File(vault, "1_clip.mp4").toPath())));
        awaitRow("1_clip.mp4", true);
        assertEquals(second.getPath(), row("1_clip.mp4").getImagePath());
        assertEquals(first.getPath(), row("clip.mp4").getImagePath());
    }

    /** The app is away in the camera app longer than a return to the foreground takes; it does not relock. */
    @Test
    public void importFromCameraCopiesRecordingIntoVault() throws Exception {
        VaultTestSupport.startProcessLifecycle();
        ActivityController<PinViewActivity> pin = Robolectric.buildActivity(PinViewActivity.class).setup();
        openFolder();
        // The PIN activity is torn down only after the folder is open.
        pin.pause().stop().destroy();
        click(R.id.llayoutImportVideoFromCamera);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String name = output.getLastPathSegment();
        // The app goes to the background while the camera runs, and 1 s passes before it returns.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The recording is placed in files/CameraImage under the name taken from the output URI's
        // last path segment.
        File staged = write(new File(activity.getFilesDir(), "CameraImage/" + name));
        main.restart().start();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        main.resume();
        // Not finishing shows the return from the camera did not relock the app.
        assertFalse(activity.isFinishing());
        // The recording ends up in the vault under the same name and the staged copy is removed.
        VaultTestSupport.await(() -> new File(vault, name).exists() && !staged.exists());
        assertTrue(name.startsWith("CAMERA_VIDEO_"));
        // Camera imports record no original path.
        assertNull(row(name));
    }

    @Test
    public void gridCyclesColumnsAndSortOrderIsStoredAndApplied() throws Exception {
        openFolder("old.mp4", "new.mp4", "notes.txt");
        RecyclerView grid = root.findViewById(R.id.rvEncryptedVideo);
        int[] spans = new int[4];
        for (int i = 0; i < 4; i++) {
            click(R.id.ivChangeGrid);
            spans[i] = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        }
        // Four clicks on the grid button step the span count through 4, 5, 2, 3 in that order.
        assertEquals("[4, 5, 2, 3]", Arrays.toString(spans));

        click(R.id.ivSort);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").requireView();
        sheet.findViewById(R.id.radioOldest).performClick();
        // The choice is stored under "video_sort_type" as the localized "oldest" string.
        assertEquals(activity.getString(R.string.oldest), EvneMex.getPreference("video_sort_type"));
        // Picking a sort reloads the grid with a new adapter.
        reload(2);
        grid.getChildAt(0).findViewById(R.id.parent).performClick();
        VaultTestSupport.idle();
        SingleVideoFragment single = (SingleVideoFragment) VaultTestSupport.current(activity);
        // The first cell opens old.mp4 because its modified time is the earliest.
        assertEquals("old.mp4", ((TextView) single.requireView().findViewById(R.id.tvFileName)).getText().toString());
    }

    @Test
    public void sortSheetOpenDuringARotationCloses() throws Exception {
        openFolder("a.mp4");
        click(R.id.ivSort);
        // Recreating the activity stands for a rotation while the sort sheet is open; afterwards
        // no sheet may remain under its tag.
        activity = main.recreate().get();
        VaultTestSupport.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet"));
    }

    @Test
    public void selectionSelectAllBackAndDelete() throws Exception {
        openFolder("a.mp4", "b.mp4");
        // Only a.mp4 gets a row, so the delete must also remove that row.
        record("a.mp4", "/x/a.mp4");
        RecyclerView grid = root.findViewById(R.id.rvEncryptedVideo);
        grid.getChildAt(0).findViewById(R.id.parent).performLongClick();
        assertEquals("1 selected", selectedText());
        assertEquals(View.VISIBLE, root.findViewById(R.id.lLBottomLongClick).getVisibility());
        click(R.id.ivSelectAll);
        assertEquals("2 selected", selectedText());
        // A second select-all clears the selection instead of keeping it.
        click(R.id.ivSelectAll);
        assertEquals("0 selected", selectedText());
        click(R.id.ivLongBack);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rLTop).getVisibility());
        // Back from selection mode returns to the normal top bar without leaving the screen.
        assertSame(root, VaultTestSupport.current(activity).getView());
        reload(2);

        selectAll();
        click(R.id.llayoutDelete);
        clickInDialog(R.id.yes);
        // Both files are deleted from disk after confirming.
        assertEquals(0, vault.list().length);
        awaitRow("a.mp4", false);
        reload(0);
        // The selection bar hides once the grid is empty.
        assertEquals(View.GONE, root.findViewById(R.id.lLBottomLongClick).getVisibility());
    }

    @Test
    public void unlockToOriginalPathRestoresRecordedVideoAndSendsCameraVideoToPublicFolder() throws Exception {
        // clip.mp4 gets a recorded original path below; CAMERA_VIDEO_1.mp4 has none and is
        // expected in the public folder.
        openFolder("clip.mp4", "CAMERA_VIDEO_1.mp4");
        File original = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        original.getParentFile().mkdirs();
        record("clip.mp4", original.getPath());
        selectAll();
        click(R.id.llayoutUnlock);
        clickInDialog(R.id.llayoutorgPath);
        VaultTestSupport.await(() -> original.exists() && vault.list().length == 0);
        // Exactly one file, the camera video, goes to the public folder.
        assertEquals(1, publicFolder().list().length);
        // Restoring to the original path removes that video's row.
        awaitRow("clip.mp4", false);
    }

    @Test
    public void unlockToAnOriginalFolderNoLongerThereReportsTheErrorAndKeepsTheVideo() throws Exception {
        openFolder("clip.mp4", "b.mp4");
        // The recorded original path lies in a folder that does not exist.
        record("clip.mp4", new File(Environment.getExternalStorageDirectory(), "Gone/clip.mp4").getPath());
        selectAll();
        click(R.id.llayoutUnlock);
        // The progress HUD is taken as it opens: once the batch ends, the reload shows another.
        ShadowDialog.getLatestDialog().findViewById(R.id.llayoutorgPath).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        // Waits for the progress dialog taken above to close, marking the end of the batch.
        VaultTestSupport.await(() -> !hud.isShowing());
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // Both videos stay in the vault, including b.mp4, which has no recorded path.
        assertTrue(new File(vault, "clip.mp4").exists() && new File(vault, "b.mp4").exists());
        // Selection mode ends even though the batch failed.
        assertEquals(View.GONE, root.findViewById(R.id.lLBottomLongClick).getVisibility());
    }

    @Test
    public void unlockToPublicFolderMovesEverySelectedVideo() throws Exception {
        openFolder("a.mp4", "b.mp4");
        selectAll();
        click(R.id.llayoutUnlock);
        // No rows are recorded, and the app-path choice moves both videos to the public folder.
        clickInDialog(R.id.llayoutAppPath);
        VaultTestSupport.await(() -> vault.list().length == 0);
        assertEquals(2, publicFolder().list().length);
    }

    @Test
    public void shareSendsACopyOfEverySelectedVideo() throws Exception {
        openFolder("a.mp4", "b.mp4");
        selectAll();
        click(R.id.llayoutShare);
        // Sharing starts its activity only after waiting, so the test polls for it.
        VaultTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent wraps the actual send intent under `EXTRA_INTENT`, as a chooser
        // intent does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Sharing sends copies, so both files stay in the vault.
        assertEquals(2, vault.list().length);
    }
}
