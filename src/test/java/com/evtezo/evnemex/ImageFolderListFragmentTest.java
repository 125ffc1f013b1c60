/*
 * Robolectric tests for the image folder list in MainActivity. Folders under files/Images are made
 * on disk or through the create dialog, then the list, toasts and dialogs are checked after the
 * delayed reload has run. Static helpers open a dialog by clicking a button, type into its field,
 * click its buttons and find a list cell by its folder name. `list` waits for the expected item
 * count and then measures and lays out the RecyclerView at 1080 by 1920 so cells exist as
 * children. Other tests cover the help and exit dialogs, and destroying the activity while a
 * reload is still pending.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtezo.evnemex.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageFolderListFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset process state.
        VaultTestSupport.resetProcessState();
    }

    @Test
    public void listsCreatesAndDeletesFolders() throws Exception {
        File beach = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Images/beach");
        assertTrue(beach.mkdirs());
        // "b.PNG" counts as an image despite its upper-case extension while notes.txt does not,
        // giving the " (2)" count below.
        for (String name : new String[]{"a.jpg", "b.PNG", "notes.txt"}) {
            assertTrue(new File(beach, name).createNewFile());
        }
        MainActivity activity = VaultTestSupport.openMain();
        RecyclerView list = list(activity, R.id.rvImages, 1);
        // The folder "beach" is listed under the name "Beach".
        assertEquals(" (2)", text(item(list, R.id.tvFolderName, "Beach"), R.id.tvTotalCount));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlayoutDeleteInfo).getVisibility());

        Dialog create = open(activity, R.id.ivCreateFolder);
        type(create, R.id.etFoldername, "Trip 1");
        click(create, R.id.done);
        assertTrue(new File(activity.getFilesDir(), "Images/Trip 1").isDirectory());
        // The create dialog closes once a valid name is accepted.
        assertFalse(create.isShowing());
        list = list(activity, R.id.rvImages, 2);
        assertEquals(activity.getString(R.string.folder_created), ShadowToast.getTextOfLatestToast());

        // A long press on a folder cell opens the delete confirmation.
        item(list, R.id.tvFolderName, "Trip 1").performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_image_folder_msg), text(delete.getWindow().getDecorView(), R.id.tvBackDilaogTitle));
        click(delete, R.id.yes);
        assertFalse(new File(activity.getFilesDir(), "Images/Trip 1").exists());
        list(activity, R.id.rvImages, 1);
        assertEquals(activity.getString(R.string.folder_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createRefusesEmptySpecialAndDuplicateNames() throws Exception {
        // "Trip" already exists before the screen opens, for the duplicate-name check.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Images/Trip").mkdirs());
        MainActivity activity = VaultTestSupport.openMain();
        list(activity, R.id.rvImages, 1);
        Dialog create = open(activity, R.id.ivCreateFolder);
        // A name of only spaces is refused as empty.
        refuse(activity, create, R.id.etFoldername, R.id.done, "  ", R.string.enter_folder_name);
        refuse(activity, create, R.id.etFoldername, R.id.done, "a/b", R.string.special_char_warning);
        // A name with "/" is refused and creates no partial folder "a".
        assertFalse(new File(activity.getFilesDir(), "Images/a").exists());
        refuse(activity, create, R.id.etFoldername, R.id.done, "Trip", R.string.already_folder);
        // After all three refusals only the existing "Trip" folder is left.
        assertEquals(1, new File(activity.getFilesDir(), "Images").list().length);
    }

    @Test
    public void helpDialogAndExitDialog() throws Exception {
        MainActivity activity = VaultTestSupport.openMain();
        File shared = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), ".temp/x.jpg");
        // A file in the app's external DCIM/.temp folder, which must be gone once the exit dialog
        // shows.
        assertTrue(shared.getParentFile().mkdirs() && shared.createNewFile());

        Dialog help = open(activity, R.id.ivInstructions);
        assertEquals(activity.getString(R.string.instructions), text(help.getWindow().getDecorView(), R.id.tvBackDilaogTitle));
        click(help, R.id.yes);
        assertFalse(help.isShowing());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exit_msg), text(exit.getWindow().getDecorView(), R.id.tvBackDilaogTitle));
        assertFalse(shared.exists());
        click(exit, R.id.cancel);
        assertFalse(activity.isFinishing());
        // The back button in the layout opens the same exit dialog as the system back press.
        exit = open(activity, R.id.ivBack);
        click(exit, R.id.yes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingRightAfterCreatingAFolderDropsTheDelayedReload() throws Exception {
        ActivityController<MainActivity> main = VaultTestSupport.openMainController();
        Dialog create = open(main.get(), R.id.ivCreateFolder);
        type(create, R.id.etFoldername, "Trip");
        click(create, R.id.done);
        // The activity is destroyed right after the create, before the delayed reload runs.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Idling 2 s afterwards must not fail, and the created folder stays on disk.
        assertTrue(new File(main.get().getFilesDir(), "Images/Trip").isDirectory());
    }

    /** Types a refused name: the toast names the reason and no folder is added to the list. */
    static void refuse(MainActivity activity, Dialog create, int field, int done, String name, int message) {
        type(create, field, name);
        click(create, done);
        // Idling 2 s lets the refusal toast and any delayed work run before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    static Dialog open(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        VaultTestSupport.idle();
        // Assumes the click opened a dialog and returns the newest one.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        VaultTestSupport.idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the delayed reload run and waits until the list shows the given number of folders. */
    static RecyclerView list(MainActivity activity, int id, int count) {
        // Waits 1 s so the delayed reload is posted and runs before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(id);
        VaultTestSupport.await(() -> list.getAdapter().getItemCount() == count);
        // The exact measure and layout make RecyclerView create its cells, which `item` searches
        // by child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The folder cell whose name reads the given text. */
    static View item(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), nameId))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out cell shows the name; cells outside the laid-out area are
        // not searched.
        throw new AssertionError("no folder " + name);
    }
}
