/*
 * Carries out PasswordDao with SQLite statements on a RoomDatabase: insert and update each run in
 * their own transaction, and getAll maps every row of a cursor to a PasswordModel. The constructor
 * builds the insert adapter and a shared update statement once. Each call binds values, executes,
 * then closes or releases its statement and cursor in a finally block.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PasswordDaoImpl implements PasswordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PasswordModel> __insertionAdapterOfPasswordModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePassword;

  public PasswordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds id, password and useremail in that order; INSERT OR ABORT throws on a constraint clash
    // such as a duplicate non-zero id, and the transaction in insert then rolls back.
    this.__insertionAdapterOfPasswordModel = new EntityInsertionAdapter<PasswordModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL so SQLite assigns a new row id
        return "INSERT OR ABORT INTO `PasswordModel` (`id`,`password`,`useremail`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PasswordModel value) {
        stmt.bindLong(1, value.getId());
        // A null password or email is stored as SQL NULL.
        if (value.password == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.password);
        }
        if (value.useremail == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.useremail);
        }
      }
    };
    // Placeholders are the password first and the email second, matching the _argIndex bindings in
    // updatePassword.
    this.__preparedStmtOfUpdatePassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PasswordModel SET password = ? WHERE useremail =  ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(PasswordModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPasswordModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updatePassword(String password, String useremail) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePassword.acquire();
    int _argIndex = 1;
    if (password == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, password);
    }
    // Slot 2 is the email in the WHERE clause; a null email matches no row, so the update returns
    // 0.
    _argIndex = 2;
    if (useremail == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, useremail);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: two rows with the same email both get the new
      // password, giving 2.
      final int _result = _stmt.executeUpdateDelete();
      // Marked before returning; an exception skips this, and endTransaction then rolls the update
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends so the compiled statement can be handed to the next
      // caller.
      __preparedStmtOfUpdatePassword.release(_stmt);
    }
  }

  @Override
  public List<PasswordModel> getAll() {
    final String _sql = "SELECT * FROM PasswordModel";
    // Zero argument slots, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfUseremail = CursorUtil.getColumnIndexOrThrow(_cursor, "useremail");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<PasswordModel> _result = new ArrayList<PasswordModel>(_cursor.getCount());
      // Starting before the first row, moveToNext visits each row once in the order SQLite returns
      // them.
      while(_cursor.moveToNext()) {
        final PasswordModel _item;
        _item = new PasswordModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _item.password = null;
        } else {
          _item.password = _cursor.getString(_cursorIndexOfPassword);
        }
        if (_cursor.isNull(_cursorIndexOfUseremail)) {
          _item.useremail = null;
        } else {
          _item.useremail = _cursor.getString(_cursorIndexOfUseremail);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
