/*
 * A serializable grid entry that pairs one media uri with a selection flag.
 */
package models;

import android.net.Uri;

import java.io.Serializable;

public class MediaItem implements Serializable {
    // Kept as a String because Uri is not Serializable.
    private String uri;
    private boolean selected;

    public Uri getUri() {
        // Each call parses a new Uri from the string, and null stays null in both directions.
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
