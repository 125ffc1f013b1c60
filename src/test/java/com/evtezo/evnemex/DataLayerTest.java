/*
 * Checks the Room layer the app reaches through DatabaseHolder: file path rows looked up and
 * deleted by image name, password updates matched by email, and the IntListJson encoding. Each
 * test starts from a reset process state, and every DAO call runs on a worker thread through
 * offMain.
 */
package com.evtezo.evnemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evtezo.evnemex.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathDao;
import app.evnemex.FilePathModel;
import app.evnemex.IntListJson;
import app.evnemex.PasswordDao;
import app.evnemex.PasswordModel;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws Exception {
        VaultTestSupport.resetProcessState();
    }

    /** Room refuses the main thread, as the app's callers do their work off it. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // Uses a fresh single-thread executor for each call; get blocks until the work ends and
        // rethrows any failure wrapped in an ExecutionException, and the executor is shut down
        // either way.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } finally {
            executor.shutdown();
        }
    }

    private AppDatabase db() {
        return DatabaseHolder.getInstance(app).getDatabase();
    }

    @Test
    public void filePathsAreFoundAndDeletedByImageName() throws Exception {
        final FilePathDao dao = db().getFilePathDao();
        FilePathModel first = offMain(() -> {
            dao.insert(path("a.jpg", "/sdcard/DCIM/a.jpg"));
            dao.insert(path("b.jpg", "/sdcard/Pictures/b.jpg"));
            return dao.findByImageName("a.jpg");
        });
        assertEquals("/sdcard/DCIM/a.jpg", first.getImagePath());
        // The row read back carries a positive id even though the test never set one.
        assertTrue(first.getId() > 0);
        // The database file is named file_detail in the app's database directory.
        assertTrue(app.getDatabasePath("file_detail").exists());

        List<FilePathModel> left = offMain(() -> {
            dao.deleteByImageName("a.jpg");
            return Arrays.asList(dao.findByImageName("a.jpg"), dao.findByImageName("b.jpg"), dao.findByImageName("c.jpg"));
        });
        // Deleting "a.jpg" leaves "b.jpg" untouched, and "c.jpg", a name never inserted, reads as
        // null rather than throwing.
        assertNull(left.get(0));
        assertEquals("/sdcard/Pictures/b.jpg", left.get(1).getImagePath());
        assertNull(left.get(2));
        // A holder asked with another Application instance still returns the same database, so the
        // first context fixes it for the whole process.
        assertSame(db(), DatabaseHolder.getInstance(new Application()).getDatabase());
    }

    @Test
    public void passwordIsUpdatedOnlyForItsEmail() throws Exception {
        final PasswordDao dao = db().getPasswordDao();
        PasswordModel model = new PasswordModel();
        model.setPassword("1234");
        model.setUseremail("user@example.com");
        int[] changed = offMain(() -> {
            dao.insert(model);
            // updatePassword returns the number of rows it changed: 1 for the stored email and 0
            // for an email with no row.
            return new int[]{dao.updatePassword("5678", "user@example.com"), dao.updatePassword("0000", "other@example.com")};
        });
        assertEquals(1, changed[0]);
        assertEquals(0, changed[1]);
        List<PasswordModel> all = offMain(dao::getAll);
        assertEquals(1, all.size());
        assertEquals("5678", all.get(0).getPassword());
        assertEquals("user@example.com", all.get(0).getUseremail());
    }

    @Test
    public void intListJsonRoundTrips() {
        ArrayList<Integer> list = new ArrayList<>(Arrays.asList(3, 1, 2));
        assertEquals(list, IntListJson.fromJson(IntListJson.toJson(list)));
        // Order is kept and the JSON has no spaces: [3, 1, 2] encodes as "[3,1,2]".
        assertEquals("[3,1,2]", IntListJson.toJson(list));
        // Null passes through in both directions instead of becoming an empty list or string.
        assertNull(IntListJson.toJson(null));
        assertNull(IntListJson.fromJson(null));
    }

    private static FilePathModel path(String name, String original) {
        FilePathModel model = new FilePathModel();
        model.setImageName(name);
        model.setImagePath(original);
        return model;
    }
}
