/*
 * Carries out FilePathDao against a RoomDatabase with SQLite statements: insert and delete each
 * run in their own transaction, and the lookup reads a cursor into a FilePathModel. The
 * constructor prepares the insert adapter and a shared delete statement once. Each call binds its
 * arguments, executes, then releases its statement and cursor in a finally block, so they are
 * returned or closed even when the SQL fails.
 */
package app.evnemex;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilePathDaoImpl implements FilePathDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FilePathModel> __insertionAdapterOfFilePathModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByImageName;

  public FilePathDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds id, imagename and imagepath in column order; INSERT OR ABORT makes a constraint clash,
    // such as a non-zero id already in the table, throw instead of replacing the row.
    this.__insertionAdapterOfFilePathModel = new EntityInsertionAdapter<FilePathModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL so SQLite assigns a new row id
        return "INSERT OR ABORT INTO `FilePathModel` (`id`,`imagename`,`imagepath`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilePathModel value) {
        stmt.bindLong(1, value.getId());
        // A null name or path is stored as SQL NULL rather than passed to bindString.
        if (value.imageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imageName);
        }
        if (value.imagePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imagePath);
        }
      }
    };
    // One compiled delete is reused across calls; acquire hands it out and release returns it,
    // which is why the finally block below must release it.
    this.__preparedStmtOfDeleteByImageName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FilePathModel WHERE imagename = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(FilePathModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilePathModel.insert(model);
      // Without this mark, endTransaction rolls the insert back, so an exception thrown by the
      // insert undoes the row.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByImageName(String imagename) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByImageName.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and imagename = NULL is never true in SQL, so deleting with null
    // removes no rows.
    if (imagename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imagename);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; every row with the name is removed, not just one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the next caller reuses a statement that is no
      // longer in use.
      __preparedStmtOfDeleteByImageName.release(_stmt);
    }
  }

  @Override
  public FilePathModel findByImageName(String imagename) {
    final String _sql = "SELECT * FROM FilePathModel WHERE imagename = ?";
    // Borrows a pooled query with one argument slot; the finally block hands it back with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imagename == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imagename);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, and a missing column throws rather than reading
      // the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imagename");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagepath");
      final FilePathModel _result;
      // Only the first matching row is read: with two rows named "a.png" the second is ignored,
      // and no match yields null.
      if(_cursor.moveToFirst()) {
        _result = new FilePathModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _result.imageName = null;
        } else {
          _result.imageName = _cursor.getString(_cursorIndexOfImageName);
        }
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _result.imagePath = null;
        } else {
          _result.imagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
