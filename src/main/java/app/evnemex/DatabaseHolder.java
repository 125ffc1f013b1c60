/*
 * Lazily builds one Room database stored in the file "file_detail" and hands the same holder to
 * every caller, so all code in the process shares one AppDatabase.
 */
package app.evnemex;

import android.content.Context;

import androidx.room.Room;

import com.evtezo.evnemex.db.AppDatabase;

public class DatabaseHolder {
    private static DatabaseHolder instance;
    private AppDatabase database;
    private Context context;

    private DatabaseHolder(Context context) {
        this.context = context;
        database = Room.databaseBuilder(context, AppDatabase.class, "file_detail").build();
    }

    /**
     * synchronized keeps two threads from both seeing null and building two databases; the context
     * passed on later calls is ignored.
     */
    public static synchronized DatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHolder(context);
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }
}
