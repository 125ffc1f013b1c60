/*
 * Declares access to FilePathModel rows by image name: insert a row, delete every row with a given
 * name, or fetch one.
 */
package app.evnemex;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface FilePathDao {
    @Insert
    void insert(FilePathModel model);
    @Query("DELETE FROM FilePathModel WHERE imagename = :imagename")
    void deleteByImageName(String imagename);
    @Query("SELECT * FROM FilePathModel WHERE imagename = :imagename")
    FilePathModel findByImageName(String imagename);
}
