/*
 * Room database declaration that exposes one DAO for file-path records and one for password
 * records.
 */
package com.evtezo.evnemex.db;

import androidx.room.RoomDatabase;

import app.evnemex.FilePathDao;
import app.evnemex.PasswordDao;

public abstract class AppDatabase extends RoomDatabase {
  public abstract FilePathDao getFilePathDao();
  public abstract PasswordDao getPasswordDao();
}
