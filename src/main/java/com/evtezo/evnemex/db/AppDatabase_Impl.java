/*
 * Room database implementation for the two tables FilePathModel and PasswordModel, at schema
 * version 1. createOpenHelper builds the SQLite helper whose callback creates, drops, opens and
 * validates those tables. clearAllTables empties both tables in one transaction. Each DAO is
 * created on first request and then reused, behind a volatile field with a locked second check.
 */
package com.evtezo.evnemex.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.evnemex.FilePathDao;
import app.evnemex.FilePathDaoImpl;
import app.evnemex.PasswordDao;
import app.evnemex.PasswordDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile makes a DAO written inside the synchronized block visible to threads that read it on
   * the unlocked fast path.
   */
  private volatile FilePathDao _filePathDao;

  private volatile PasswordDao _passwordDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because the schema has no FTS shadow tables and no views; the tracker
    // watches only the two entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FilePathModel","PasswordModel");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version that Room compares with the stored
    // database to decide on create, migrate or open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilePathModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imagename` TEXT, `imagepath` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PasswordModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `password` TEXT, `useremail` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 of the master table stores the schema identity hash, which Room checks against
        // the compiled hash on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86d53b6293037c5714f22dd43b6078ed')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FilePathModel`");
        _db.execSQL("DROP TABLE IF EXISTS `PasswordModel`");
        // Registered callbacks hear about a destructive migration only after both tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle has to be stored and the invalidation tracker started before user
        // callbacks run, so their queries work.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Runs after any migration, so leftover FTS sync triggers are removed.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected FilePathModel columns are id as a non-null INTEGER primary key, and two
        // nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsFilePathModel = new HashMap<String, TableInfo.Column>(3);
        _columnsFilePathModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilePathModel.put("imagename", new TableInfo.Column("imagename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilePathModel.put("imagepath", new TableInfo.Column("imagepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilePathModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilePathModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilePathModel = new TableInfo("FilePathModel", _columnsFilePathModel, _foreignKeysFilePathModel, _indicesFilePathModel);
        final TableInfo _existingFilePathModel = TableInfo.read(_db, "FilePathModel");
        // Any difference in columns, types, nullability, keys or indices against the stored table
        // fails validation, and the message holds both the expected and the found layout.
        if (! _infoFilePathModel.equals(_existingFilePathModel)) {
          return new RoomOpenHelper.ValidationResult(false, "FilePathModel(com.evtezo.evnemex.db.FilePathModel).\n"
                  + " Expected:\n" + _infoFilePathModel + "\n"
                  + " Found:\n" + _existingFilePathModel);
        }
        // Same check for PasswordModel: a non-null integer id key, and two nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsPasswordModel = new HashMap<String, TableInfo.Column>(3);
        _columnsPasswordModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasswordModel.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasswordModel.put("useremail", new TableInfo.Column("useremail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPasswordModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPasswordModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPasswordModel = new TableInfo("PasswordModel", _columnsPasswordModel, _foreignKeysPasswordModel, _indicesPasswordModel);
        final TableInfo _existingPasswordModel = TableInfo.read(_db, "PasswordModel");
        if (! _infoPasswordModel.equals(_existingPasswordModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PasswordModel(com.evtezo.evnemex.db.PasswordModel).\n"
                  + " Expected:\n" + _infoPasswordModel + "\n"
                  + " Found:\n" + _existingPasswordModel);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "86d53b6293037c5714f22dd43b6078ed", "53226530c9efe122dd6b03cf74b5f4ed");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because deleting rows there would block the UI.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so a failure part way leaves neither table emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FilePathModel`");
      _db.execSQL("DELETE FROM `PasswordModel`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is always closed; it commits only if
      // setTransactionSuccessful was reached.
      super.endTransaction();
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Version 1 has nothing to migrate from, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks these lists against the converters it was given when it builds the database.
    _typeConvertersMap.put(FilePathDao.class, FilePathDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PasswordDao.class, PasswordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FilePathDao getFilePathDao() {
    // Fast path without locking once the DAO exists; the second check inside the lock stops two
    // threads each creating one.
    if (_filePathDao != null) {
      return _filePathDao;
    } else {
      synchronized(this) {
        if(_filePathDao == null) {
          _filePathDao = new FilePathDaoImpl(this);
        }
        return _filePathDao;
      }
    }
  }

  @Override
  public PasswordDao getPasswordDao() {
    // Same lazy, locked creation as getFilePathDao, for the password DAO.
    if (_passwordDao != null) {
      return _passwordDao;
    } else {
      synchronized(this) {
        if(_passwordDao == null) {
          _passwordDao = new PasswordDaoImpl(this);
        }
        return _passwordDao;
      }
    }
  }
}
