/*
 * Drives the vault folder screen end to end under Robolectric. MainActivity is built with the
 * setup flags already stored and navigated to the image folder "Trip". Imports, camera capture,
 * grid columns, sorting, selection, delete, unlock and share are then exercised through real
 * clicks. Background work runs on the one executor held in tasks, and the tests check files on
 * disk, FilePathDao rows, views, toasts and dialogs.
 */
package com.evtezo.evnemex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.erikagtierrez.multiple_media_picker.GalleryNew;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.fragments.SingleImageFragment;
import com.evtezo.evnemex.utils.EvneMex;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathDao;
import app.evnemex.FilePathModel;

/** Job 8: the images of one vault folder. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedImageFragmentTest {
    /**
     * One thread serves both AsyncTask work and the test's own Room calls, so a task submitted
     * through io runs only after everything queued before it.
     */
    private static ExecutorService tasks;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshState() throws Exception {
        reset();
    }

    /** A fresh database and AsyncTask thread (also used for Room calls) for each test. */
    static void reset() throws Exception {
        tasks = Executors.newSingleThreadExecutor();
        // Robolectric's paused AsyncTask shadow then runs every AsyncTask on this executor instead
        // of its own.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        VaultTestSupport.resetProcessState();
    }

    /** The main screen, then the folder opened with the arguments the folder list passes. */
    static ActivityController<MainActivity> openFolder() throws Exception {
        VaultTestSupport.grantAll();
        // Written before the activity is built, so the values are already stored when MainActivity
        // starts.
        EvneMex.setPreference("is_pin_set", "true");
        EvneMex.setPreference("is_email_set", "true");
        EvneMex.setPreference("is_showcase_visible", "true");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("folderName", "Trip");
        // folderPath is the absolute vault directory, files/Images/Trip under the app.
        args.putString("folderPath", vault().getPath());
        VaultTestSupport.nav(controller.get()).navigate(R.id.encryptedImageFragment, args);
        loaded(controller.get());
        return controller;
    }

    /** Waits out the reload delay and the loading task. */
    static RecyclerView.Adapter<?> loaded(MainActivity a) {
        // One simulated second covers the screen's delayed reload, which is what queues the load
        // task.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An empty task on the single executor returns only after the queued loading task has
        // finished, acting as a barrier.
        io(() -> null);
        return ((RecyclerView) view(a, R.id.rvEncryptedImages)).getAdapter();
    }

    static View tile(MainActivity a, int position) {
        // Throws a NullPointerException if that position is not laid out yet, so the grid must be
        // loaded first.
        return ((RecyclerView) view(a, R.id.rvEncryptedImages)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The folder "Trip" in the vault. */
    static File vault() {
        // The same layout that deleteImage in MediaFileHelper removes: the files directory, then
        // Images, then the folder name.
        return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Images"), "Trip");
    }

    static File put(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // Each file holds its own name as text, so read can later tell which source ended up under
        // which vault name.
        Files.write(file.toPath(), name.getBytes(UTF_8));
        // The modification time sets the order that the sort options are checked against.
        file.setLastModified(modified);
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    static File photoVault() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Vault");
    }

    static <T> T io(Callable<T> work) {
        try {
            return tasks.submit(work).get();
        } catch (Exception e) {
            // Any failure of the work, including an ExecutionException, becomes an AssertionError,
            // so the test fails with its cause.
            throw new AssertionError(e);
        }
    }

    static FilePathDao dao() {
        return DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().getFilePathDao();
    }

    static FilePathModel record(String name) {
        return io(() -> dao().findByImageName(name));
    }

    /** A view of the screen on show; the activity's own bar reuses some ids. */
    static View view(MainActivity a, int id) {
        return VaultTestSupport.current(a).requireView().findViewById(id);
    }

    static void addRecord(String name, String path) {
        FilePathModel row = new FilePathModel();
        row.setImageName(name);
        row.setImagePath(path);
        io(() -> {
            dao().insert(row);
            return null;
        });
    }

    static void click(MainActivity a, int id) {
        view(a, id).performClick();
        VaultTestSupport.idle();
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        VaultTestSupport.idle();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private void selectAll() {
        // The long press enters selection mode with tile 0 selected, and the select-all button
        // then selects the rest; a second press would clear the selection instead, as the delete
        // test shows.
        tile(activity, 0).performLongClick();
        click(activity, R.id.ivSelectAll);
    }

    private void pick(File last, String... paths) {
        click(activity, R.id.llayoutImportImagesFromGallery);
        // The gallery picker is expected with mode 2; the test plays its part by returning the
        // chosen paths under "result".
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryNew.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(2, request.intent.getIntExtra("mode", 0));
        // The activity is paused while the result arrives, because Android delivers results before
        // an activity resumes.
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(paths))));
        // The import removes the files it took in, so the disappearance of the last listed file is
        // taken as the sign that the batch has run.
        VaultTestSupport.await(() -> !last.exists());
        controller.resume();
    }

    private void open() throws Exception {
        controller = openFolder();
        activity = controller.get();
    }

    @Test
    public void pickerImportCopiesIntoVaultRecordsOriginalPathAndRemovesOriginal() throws Exception {
        // Two files with distinct names in public DCIM go through the picker; each ends up in the
        // vault under its own name, leaves its old place, and gets a record of where it came from.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File beach = put(camera, "beach.jpg", 1000L);
        File dog = put(camera, "dog.png", 2000L);
        open();
        pick(dog, beach.getPath(), dog.getPath());

        VaultTestSupport.await(() -> new File(vault(), "dog.png").exists());
        // The copy keeps the source's bytes, which here are its own name.
        assertEquals("beach.jpg", read(new File(vault(), "beach.jpg")));
        assertFalse(beach.exists());
        assertEquals("2 photo(s) locked", ShadowToast.getTextOfLatestToast());
        // The records are awaited on their own, apart from the files.
        VaultTestSupport.await(() -> record("dog.png") != null && record("beach.jpg") != null);
        assertEquals(beach.getPath(), record("beach.jpg").getImagePath());
        assertEquals(dog.getPath(), record("dog.png").getImagePath());
        assertEquals(2, loaded(activity).getItemCount());
    }

    @Test
    public void importKeepsEveryImageOfATakenNameAndRecordsEachOrigin() throws Exception {
        // The vault already holds a beach.jpg with the content "old", and two more files named
        // beach.jpg come from DCIM and Download.
        Files.write(put(vault(), "beach.jpg", 1000L).toPath(), "old".getBytes(UTF_8));
        File dcim = put(new File(Environment.getExternalStorageDirectory(), "DCIM"), "beach.jpg", 2000L);
        File download = put(new File(Environment.getExternalStorageDirectory(), "Download"), "beach.jpg", 3000L);
        Files.write(download.toPath(), "other".getBytes(UTF_8));
        open();
        pick(download, dcim.getPath(), download.getPath());

        // Names follow createUniqueFile: beach.jpg is taken, so the DCIM copy claims 1_beach.jpg
        // and the Download copy 2_beach.jpg, in the order picked.
        VaultTestSupport.await(() -> record("1_beach.jpg") != null && record("2_beach.jpg") != null);
        // The existing file is untouched, and each record keeps the path of the file it came from.
        assertEquals("old", read(new File(vault(), "beach.jpg")));
        assertEquals("beach.jpg", read(new File(vault(), "1_beach.jpg")));
        assertEquals("other", read(new File(vault(), "2_beach.jpg")));
        assertEquals(dcim.getPath(), record("1_beach.jpg").getImagePath());
        assertEquals(download.getPath(), record("2_beach.jpg").getImagePath());
    }

    @Test
    public void cameraImportCopiesCaptureIntoVaultWithoutRecord() throws Exception {
        open();
        click(activity, R.id.llayoutImportImagesFromCamera);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The capture name comes from the EXTRA_OUTPUT uri the screen put in the camera intent;
        // the test then writes that file under files/CameraImage, in the camera's place.
        String name = ((android.net.Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File capture = put(new File(activity.getFilesDir(), "CameraImage"), name, 1000L);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        File copy = new File(vault(), name);
        VaultTestSupport.await(() -> copy.exists() && !capture.exists());
        assertTrue(name.startsWith("CAMERA_IMG_"));
        assertEquals(name, read(copy));
        assertEquals("1 photo(s) locked", ShadowToast.getTextOfLatestToast());
        // A camera capture has no outside location to return to, so no FilePathDao row is written
        // for it.
        assertNull(record(name));
    }

    @Test
    public void cameraCaptureAndSortSheetOutliveARotation() throws Exception {
        put(vault(), "a.jpg", 1000L);
        open();
        // The sort sheet is left open, so the rotation also has to cope with a bottom sheet on
        // show.
        click(activity, R.id.ivSort);
        click(activity, R.id.llayoutImportImagesFromCamera);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String name = ((android.net.Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File capture = put(new File(activity.getFilesDir(), "CameraImage"), name, 2000L);
        activity = controller.recreate().get();
        VaultTestSupport.idle();
        // After recreation, the fragment manager no longer holds a sheet tagged ModalBottomSheet.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet"));

        // The result goes to the new activity with the old request code, so the pending capture
        // has to outlive the rotation to be imported.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
        VaultTestSupport.await(() -> !capture.exists());
        assertEquals(name, read(new File(vault(), name)));
    }

    @Test
    public void gridColumnsCycleThreeFourFiveTwoThree() throws Exception {
        put(vault(), "a.jpg", 1000L);
        open();
        RecyclerView grid = (RecyclerView) view(activity, R.id.rvEncryptedImages);
        // The grid starts at 3 columns, and four presses give 4, 5, 2 and then 3 again.
        int[] spans = new int[4];
        for (int i = 0; i < spans.length; i++) {
            click(activity, R.id.ivChangeGrid);
            spans[i] = ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
        }
        assertEquals("[4, 5, 2, 3]", Arrays.toString(spans));
    }

    @Test
    public void sortSheetSavesChoiceAndReordersGrid() throws Exception {
        // Modification times a thousand seconds apart make the order of old, mid and new
        // unambiguous in both directions.
        put(vault(), "old.jpg", 1000000L);
        put(vault(), "mid.jpg", 2000000L);
        put(vault(), "new.jpg", 3000000L);
        open();
        String[] firsts = new String[2];
        String[] choices = {"Oldest", "Latest"};
        for (int i = 0; i < choices.length; i++) {
            loaded(activity);
            click(activity, R.id.ivSort);
            BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
            sheet.requireView().findViewById(i == 0 ? R.id.radioOldest : R.id.radioLatest).performClick();
            loaded(activity);
            // The chosen label itself is stored under image_sort_type.
            assertEquals(choices[i], EvneMex.getPreference("image_sort_type"));
            tile(activity, 0).performClick();
            assertTrue(VaultTestSupport.current(activity) instanceof SingleImageFragment);
            // Tile 0 is opened and the viewer's file name is read, so Oldest must give old.jpg and
            // Latest new.jpg.
            firsts[i] = text(activity, R.id.tvFileName);
            click(activity, R.id.ivBack);
        }
        assertEquals("[old.jpg, new.jpg]", Arrays.toString(firsts));
    }

    @Test
    public void selectOneOrAllThenDeleteRemovesFilesAndRecords() throws Exception {
        File a = put(vault(), "a.jpg", 1000L);
        File b = put(vault(), "b.jpg", 2000L);
        addRecord("a.jpg", "/somewhere/a.jpg");
        open();
        tile(activity, 0).performLongClick();
        assertEquals(View.VISIBLE, view(activity, R.id.lLBottomLongClick).getVisibility());
        // The long press selects one of the two images; select-all then raises the count to 2, and
        // a second press clears it to 0.
        assertEquals("1 selected", text(activity, R.id.tvSelectedCount));
        click(activity, R.id.ivSelectAll);
        assertEquals("2 selected", text(activity, R.id.tvSelectedCount));
        click(activity, R.id.ivSelectAll);
        assertEquals("0 selected", text(activity, R.id.tvSelectedCount));
        // Leaving selection mode swaps the selection bar back for the normal bottom bar.
        click(activity, R.id.ivLongBack);
        assertEquals(View.GONE, view(activity, R.id.lLBottomLongClick).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.rLBottom).getVisibility());

        loaded(activity);
        selectAll();
        click(activity, R.id.llayoutDelete);
        // The yes button of the confirm dialog deletes both files and the record of a.jpg, leaving
        // the empty-folder view.
        clickInDialog(R.id.yes);
        assertFalse(a.exists());
        assertFalse(b.exists());
        loaded(activity);
        assertEquals(View.VISIBLE, view(activity, R.id.rlayoutNoEncryptedImages).getVisibility());
        assertNull(record("a.jpg"));
    }

    @Test
    public void unlockToOriginalPathPutsPickedImageBackWhereItCameFrom() throws Exception {
        File beach = put(new File(Environment.getExternalStorageDirectory(), "DCIM"), "beach.jpg", 1000L);
        open();
        // The image is first imported through the picker, so that a record of its DCIM path
        // exists.
        pick(beach, beach.getPath());
        VaultTestSupport.await(() -> record("beach.jpg") != null);
        loaded(activity);

        tile(activity, 0).performLongClick();
        click(activity, R.id.llayoutUnlock);
        // Choosing the original path moves the file back and then drops its record.
        clickInDialog(R.id.llayoutOrgPath);
        VaultTestSupport.await(() -> beach.exists() && !new File(vault(), "beach.jpg").exists());
        assertEquals("beach.jpg", read(beach));
        assertEquals("1 photo(s) unlocked", ShadowToast.getTextOfLatestToast());
        VaultTestSupport.await(() -> record("beach.jpg") == null);
    }

    @Test
    public void unlockBatchEndsWhenAnImageHasNoRecordAndKeepsThatImage() throws Exception {
        File beach = new File(new File(Environment.getExternalStorageDirectory(), "DCIM"), "beach.jpg");
        beach.getParentFile().mkdirs();
        // lost.jpg has no record, so it has no original path to be restored to.
        put(vault(), "beach.jpg", 1000L);
        put(vault(), "lost.jpg", 2000L);
        addRecord("beach.jpg", beach.getPath());
        open();
        selectAll();
        click(activity, R.id.llayoutUnlock);
        clickInDialog(R.id.llayoutOrgPath);
        VaultTestSupport.await(() -> beach.exists() && !new File(vault(), "beach.jpg").exists());
        // The batch stops there: lost.jpg stays in the vault, selection mode ends, one tile
        // remains and no dialog is left open.
        assertTrue(new File(vault(), "lost.jpg").exists());
        assertEquals(View.GONE, view(activity, R.id.lLBottomLongClick).getVisibility());
        assertEquals(1, loaded(activity).getItemCount());
        assertNoDialogShowing();
    }

    static void assertNoDialogShowing() {
        VaultTestSupport.idle();
        // Every dialog shown during the test must have been dismissed by now.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void unlockToPhotoVaultForAppPathAndForCameraCaptures() throws Exception {
        // One camera capture and one plain image, neither with a record; each pass unlocks the
        // current tile 0, first to the original path and then to the app path.
        put(vault(), "CAMERA_IMG_1.jpg", 2000L);
        put(vault(), "plain.jpg", 1000L);
        open();
        int[] options = {R.id.llayoutOrgPath, R.id.llayoutAppPath};
        for (int i = 0; i < options.length; i++) {
            tile(activity, 0).performLongClick();
            click(activity, R.id.llayoutUnlock);
            clickInDialog(options[i]);
            int left = 1 - i;
            // The vault shrinks from 2 files to 1 and then to 0, matching left for each pass.
            VaultTestSupport.await(() -> vault().list().length == left);
            loaded(activity);
        }
        String[] exported = photoVault().list();
        // Both images land in Photo Vault under public Pictures, and after sorting the names the
        // first holds the capture's content.
        assertEquals(2, exported.length);
        Arrays.sort(exported);
        assertEquals("CAMERA_IMG_1.jpg", read(new File(photoVault(), exported[0])));
    }

    @Test
    public void shareSendsCopiesOfSelectedImages() throws Exception {
        put(vault(), "a.jpg", 1000L);
        put(vault(), "b.jpg", 2000L);
        open();
        selectAll();
        click(activity, R.id.llayoutShare);
        // Waits for the chooser activity to start, then reads the send intent it wraps in
        // EXTRA_INTENT.
        VaultTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertNoDialogShowing();
    }
}
