/*
 * A single shared helper of file, media, screen, network and keyboard utilities for the vault
 * screens. Paths, mime types and extensions chain together: getMimeType falls back to getFilePath
 * and then getFileExtension. generateFileName, createUniqueFile and copyFile cover naming and
 * copying files, and every delete method goes through one depth-first removal under the app's
 * files or external DCIM directories.
 */
package com.evtezo.evnemex.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdSize;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MediaFileHelper {
    private static MediaFileHelper instance;

    public static synchronized MediaFileHelper getInstance() {
        if (instance == null) {
            instance = new MediaFileHelper();
        }
        return instance;
    }

    public int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Raw pixels of the current display, width first; the grid adapter divides index 0 by its
        // column count.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The banner width is given in dp, so pixels are divided by density, e.g. 1080 px at
        // density 3.0 gives 360.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    /**
     * file:// gives its path; content:// gives the provider's data path or display name, else the
     * uri's last segment.
     */
    public String getFilePath(Context context, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The cursor is closed by try-with-resources on every way out, and any exception from the
        // provider is printed and falls through to the last path segment.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column may be absent or null for some providers, so the display name is
                // tried next; that yields only a name, not a full path.
                if (index < 0 || cursor.getString(index) == null) {
                    index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                }
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getLastPathSegment();
    }

    public String getMimeType(Uri uri, Context context) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = context.getContentResolver().getType(uri);
        }
        if (mimeType == null) {
            String extension = getFileExtension(getFilePath(context, uri));
            // The leading dot is removed and the text lowered, so ".JPG" is looked up as "jpg".
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replace(".", "").toLowerCase(Locale.US));
        }
        return mimeType;
    }

    public String getImageExtension(String mimeType) {
        return getExtension(mimeType, ".jpg");
    }

    public String getVideoExtension(String mimeType) {
        return getExtension(mimeType, ".mp4");
    }

    private String getExtension(String mimeType, String fallback) {
        // A null mime type, or one MimeTypeMap does not know, yields the fallback, e.g.
        // "image/png" gives ".png" and null gives ".jpg" for images.
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension == null ? fallback : "." + extension;
    }

    /**
     * The extension with its dot, or "" when the name has none.
     */
    public String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the last name segment is examined, so a dot in a folder name such as "/a.b/c" gives
        // "", and "x.tar.gz" gives ".gz".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public String generateFileName() {
        // Resolution is one millisecond, so two calls within the same millisecond return the same
        // name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Returns false without touching either file when both name the same file.
     */
    public boolean copyFile(File src, File dst) throws IOException {
        if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
            return false;
        }
        // FileOutputStream creates or truncates dst; both streams close even when a read or write
        // fails, and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of file, which ends the loop; each pass writes just the bytes
            // read into the 8 KB buffer.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
        return true;
    }

    /**
     * Claims name in dir at once by creating the file; a name already taken gets "1_", "2_", ... in
     * front, so no file is overwritten even when the copies into dir run after all names are chosen.
     */
    public File createUniqueFile(File dir, String name) {
        File file = new File(dir, name);
        try {
            // createNewFile creates the file atomically and returns false when the name exists,
            // e.g. with "a.jpg" and "1_a.jpg" taken the result is "2_a.jpg".
            for (int n = 1; !file.createNewFile(); n++) {
                file = new File(dir, n + "_" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public void scanMediaFile(Context context, String path) {
        // Asks the media scanner to index one path so gallery apps see the change; no mime type or
        // callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public KProgressHUD createProgressHud(Context context, String label) {
        return KProgressHUD.create(context).setLabel(label);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    // Share copies live in the app's external DCIM/.temp.
    public void deleteExternalDcimFiles(Context context) {
        deleteRecursive(new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), ".temp"));
    }

    // Camera captures are staged in files/CameraImage.
    public void deleteCameraImages(Context context) {
        deleteRecursive(new File(context.getFilesDir(), "CameraImage"));
    }

    public void deleteImage(Context context, String folderName) {
        deleteRecursive(new File(new File(context.getFilesDir(), "Images"), folderName));
    }

    public void deleteVideoFolder(Context context, String folderName) {
        deleteRecursive(new File(new File(context.getFilesDir(), "Videos"), folderName));
    }

    private void deleteRecursive(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children go first because File.delete removes only empty directories, and failed deletes
        // are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public void shareFile(Context context, String path, String mimeType) {
        // The authority is the package name plus ".fileProvider" and must match a FileProvider
        // declared for the app, or getUriForFile throws; the file must also lie under one of its
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    public void shareMultipleFiles(Context context, ArrayList<Uri> uris, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser wraps the send intent in EXTRA_INTENT and has no title.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
