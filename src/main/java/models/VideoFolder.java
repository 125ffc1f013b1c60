package models;

import android.net.Uri;

import java.util.ArrayList;

/** A vault folder of videos: the same record as an image folder, under the names the video screens use. */
public class VideoFolder extends ImageFolder {

    public void setLabel(String label) {
        setPreview(label);
    }

    public void setVideoUris(ArrayList<Uri> uris) {
        setImageUris(uris);
    }
}
