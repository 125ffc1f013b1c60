/*
 * Room entity for the PasswordModel table: one row per stored password with its email, an
 * auto-numbered int id, and text columns that may be null.
 */
package app.evnemex;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity()
public class PasswordModel implements Serializable {

    /**
     * Remains 0 after insert, because the insert binds the id but never writes the new row id
     * back.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "password")
    public String password;
    @ColumnInfo(name = "useremail")
    public String useremail;

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }
}
