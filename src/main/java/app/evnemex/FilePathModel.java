/*
 * Room entity for the FilePathModel table: an auto-numbered int id plus image name and path
 * columns, which hold null when unset.
 */
package app.evnemex;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity()
public class FilePathModel implements Serializable {

    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "imagename")
    public String imageName;
    @ColumnInfo(name = "imagepath")
    public String imagePath;

    /**
     * Stays 0 after insert, because the insert does not write the new row id back into the object.
     */
    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
