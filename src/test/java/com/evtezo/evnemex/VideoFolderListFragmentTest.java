/*
 * Robolectric tests of the video folder list, reached from the main screen by tapping
 * llayoutVideoFoldersList. Each folder is a directory under the app's files/Videos. Tests lay out
 * directories and files there first, then check the rows, the dialogs and the disk. The list,
 * item, text, open, type, click and refuse helpers are shared with the image folder tests. list is
 * given the row count a step expects.
 */
package com.evtezo.evnemex;

import static com.evtezo.evnemex.ImageFolderListFragmentTest.click;
import static com.evtezo.evnemex.ImageFolderListFragmentTest.item;
import static com.evtezo.evnemex.ImageFolderListFragmentTest.list;
import static com.evtezo.evnemex.ImageFolderListFragmentTest.open;
import static com.evtezo.evnemex.ImageFolderListFragmentTest.refuse;
import static com.evtezo.evnemex.ImageFolderListFragmentTest.text;
import static com.evtezo.evnemex.ImageFolderListFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.ui.fragments.ImageFolderListFragment;
import com.evtezo.evnemex.ui.fragments.VideoFolderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderListFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any folders are written, so each test begins from fresh process state.
        VaultTestSupport.resetProcessState();
    }

    private static File vault(String path) {
        // vault("") is the Videos root itself, used to count folders.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "Videos/" + path);
    }

    private static MainActivity openVideos() throws Exception {
        MainActivity activity = VaultTestSupport.openMain();
        activity.findViewById(R.id.llayoutVideoFoldersList).performClick();
        // current() idles first, so the navigation from the tap has finished by now.
        assertTrue(VaultTestSupport.current(activity) instanceof VideoFolderListFragment);
        return activity;
    }

    @Test
    public void listsCreatesAndDeletesFolders() throws Exception {
        assertTrue(vault("clips").mkdirs());
        // Two videos in differing extension case plus one non-video file.
        for (String name : new String[]{"a.mp4", "b.MP4", "notes.txt"}) {
            assertTrue(vault("clips/" + name).createNewFile());
        }
        MainActivity activity = openVideos();
        RecyclerView list = list(activity, R.id.rvVideos, 1);
        // The count (2) shows that only video files are counted, with the extension case ignored;
        // the name is shown as "Clips" though the directory is "clips".
        assertEquals(" (2)", text(item(list, R.id.tvVideoFolderName, "Clips"), R.id.tvTotalCount));

        Dialog create = open(activity, R.id.ivCreateVideoFolder);
        type(create, R.id.etVideoFoldername, "Trip 1");
        click(create, R.id.videodone);
        // The directory is made with the name exactly as typed, space included, and the list grows
        // to two rows.
        assertTrue(vault("Trip 1").isDirectory());
        assertFalse(create.isShowing());
        list = list(activity, R.id.rvVideos, 2);
        assertEquals(activity.getString(R.string.folder_created), ShadowToast.getTextOfLatestToast());

        // A long press opens the delete confirmation.
        item(list, R.id.tvVideoFolderName, "Trip 1").performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_video_folder_msg), text(delete.getWindow().getDecorView(), R.id.tvBackDilaogTitle));
        click(delete, R.id.yes);
        // Confirming removes the directory and the list drops back to one row.
        assertFalse(vault("Trip 1").exists());
        list(activity, R.id.rvVideos, 1);
        assertEquals(activity.getString(R.string.folder_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsFolderHoldingOnlyOtherVideoTypes() throws Exception {
        // A folder holding only a .mov file is still listed.
        assertTrue(vault("movies").mkdirs() && vault("movies/clip.mov").createNewFile());
        MainActivity activity = openVideos();
        RecyclerView list = list(activity, R.id.rvVideos, 1);
        assertEquals("Movies", text(list.getChildAt(0), R.id.tvVideoFolderName));
    }

    @Test
    public void createRefusesEmptySpecialAndDuplicateNames() throws Exception {
        assertTrue(vault("Trip").mkdirs());
        MainActivity activity = openVideos();
        list(activity, R.id.rvVideos, 1);
        Dialog create = open(activity, R.id.ivCreateVideoFolder);
        // A name of only spaces counts as empty.
        refuse(activity, create, R.id.etVideoFoldername, R.id.videodone, "  ", R.string.enter_folder_name);
        refuse(activity, create, R.id.etVideoFoldername, R.id.videodone, "a/b", R.string.special_char_warning);
        // A name with a slash is refused and makes no directory for its first part.
        assertFalse(vault("a").exists());
        refuse(activity, create, R.id.etVideoFoldername, R.id.videodone, "Trip", R.string.already_folder);
        // After all three refusals the root still holds only Trip.
        assertEquals(1, vault("").list().length);
    }

    @Test
    public void helpDialogAndBackToImageFolders() throws Exception {
        MainActivity activity = openVideos();
        Dialog help = open(activity, R.id.ivVideoInstructions);
        assertEquals(activity.getString(R.string.instructions), text(help.getWindow().getDecorView(), R.id.tvBackDilaogTitle));
        click(help, R.id.cancel);
        assertFalse(help.isShowing());

        // Back from the video folders lands on the image folder list, with nothing before it on
        // the back stack.
        activity.onBackPressed();
        assertTrue(VaultTestSupport.current(activity) instanceof ImageFolderListFragment);
        assertNull(VaultTestSupport.nav(activity).getPreviousBackStackEntry());
    }
}
