package models;

import android.net.Uri;

import java.util.ArrayList;

public class VideoFolder {
    private String name;
    private String path;
    private String selected;
    private String label;
    private ArrayList<Uri> uris;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }

    public void setVideoUris(ArrayList<Uri> uris) {
        this.uris = uris;
    }
}
