/*
 * Declares access to PasswordModel rows: list all, insert one, and set the password on every row
 * with a given email, returning how many rows changed.
 */
package app.evnemex;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PasswordDao {
    @Query("SELECT * FROM PasswordModel")
    List<PasswordModel> getAll();
    @Insert
    void insert(PasswordModel model);
    @Query("UPDATE PasswordModel SET password = :password WHERE useremail =  :useremail")
    public int updatePassword(String password, String useremail);
}
