/*
 * Keeps images in an app-private folder chosen by the navigation arguments, shows them in a grid,
 * and lets the user import more from a gallery picker or the camera or delete, unlock or share a
 * selection. Loading runs through LoadImagesTask. It lists filesDir/Images/<folderName>, sorts the
 * files by modification time according to a stored preference, and builds a fresh grid adapter. A
 * long press in the adapter switches the screen to the selection toolbars. Import copies each file
 * into the folder on an io thread, saves a record that maps the copy's name to the source path,
 * and deletes the sources once every copy of the batch has finished. Unlock copies the selected
 * files out and counts successes in processedCount; only when that count matches the selection do
 * the vault copies and their records get removed. onCreateView must run readFolderArgs,
 * registerLaunchers and createProgressDialogs before onResume's reload uses folderName and the
 * dialogs.
 */
package com.evtezo.evnemex.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.adapters.SavedEncryptedImagesAdapter;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.ImageSortBottomSheet;
import com.evtezo.evnemex.utils.InterstitialAdManager;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.evtezo.evnemex.utils.EvneMex;
import com.evtezo.evnemex.utils.SortOrderListener;
import com.erikagtierrez.multiple_media_picker.GalleryNew;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import models.MediaItem;

/**
 * ButterKnife.bind in onCreateView fills every BindView field, so the views are null before that
 * call. State is spread over fields shared by the main thread and the io and AsyncTask callbacks.
 */
public class EncryptedImageFragment extends Fragment {
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.tvFolderName)
    TextView tvFolderName;

    @BindView(R.id.llayoutImportImagesFromGallery)
    LinearLayout llayoutImportImagesFromGallery;

    @BindView(R.id.llayoutImportImagesFromCamera)
    LinearLayout llayoutImportImagesFromCamera;

    @BindView(R.id.llayoutDelete)
    LinearLayout llayoutDelete;

    @BindView(R.id.llayoutUnlock)
    LinearLayout llayoutUnlock;

    @BindView(R.id.llayoutShare)
    LinearLayout llayoutShare;

    //used to store file path of selected folder
    private String folderPath;

    //used to get file's or folder's name of selected folder
    private String folderName;

    //used to store grid layout columns count
    private int gridColumns = 3;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;

    @BindView(R.id.ivChangeGrid)
    ImageView ivChangeGrid;

    //to refresh GridView
    private void refreshGrid(int count) {
        // Replaces the adapter and its GridLayoutManager over the current imageList using the
        // gridColumns field, rather than changing the span count of the existing layout manager.
        if (imageList != null || imageList.size() > 1)
            setupAdapter(imageList, gridColumns);
    }

    /**
     * Progress HUD shown while images load or imports copy; createProgressDialogs creates it, and
     * reloadImages and the import callbacks dismiss it.
     */
    KProgressHUD savingDialog;
    private ActivityResultRegistry activityRegistry;

    //method to return single file name
    private File createPublicImageFile(String folderName, String fileExt, int position) {
        // Unlocked images go to the shared Pictures directory, under the subfolder "Photo Vault".
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Vault");
        // The batch index follows the generated name, so the images of one unlock batch differ by
        // index: with generated part G, index 2 and extension .jpg the name is IMG_G2.jpg.
        String imageFileName = "IMG_" + MediaFileHelper.getInstance().
                generateFileName() + position + fileExt;
        // Only the directory is created here; the returned File is not created until copyFile
        // writes it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, imageFileName);
    }


    //method to return single file name
    private File createPrivateImageFile(String folderName, int pos, String fileName) {
        File dirImages;
        File NewDir;

        // create Images directory
        dirImages = new File(requireActivity().getFilesDir(), "Images");

        // This is the same filesDir/Images/<folderName> directory that loadImageFiles lists, so an
        // import shows up on the next reload.
        NewDir = new File(dirImages, folderName);

        if (!NewDir.exists()) {
            NewDir.mkdirs();
        }

        // The name is claimed at once, as the copies of a batch run after the whole loop.
        return MediaFileHelper.getInstance().createUniqueFile(NewDir, fileName);
    }


    //method to return single file name

    private File createShareTempFile(String folderName, String fileExt, int position) {
        // Share copies go under the app's external DCIM directory so FileProvider can expose them.
        // The name depends only on the index, so index 0 with ".png" gives IMG_123_0.png in every
        // share batch. onResume, onDestroy and onDetach all call deleteExternalDcimFiles.
        File dir = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM), folderName);
        String imageFileName = "IMG_123_" + position + fileExt;

        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(dir, imageFileName);
    }


    //method to delete file from device memory
    private boolean deleteImageFile(Uri path) {

        // Up to three attempts are made, and each later one runs only if the file still exists: a
        // plain delete, a delete through the canonical path, then Context.deleteFile by bare name.
        // The result of the last attempt made is returned.
        boolean isDeleted = false;
        try {
            File fdelete = new File(path.getPath());
            isDeleted = fdelete.delete();
            if (fdelete.exists()) {
                try {
                    isDeleted = fdelete.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fdelete.exists()) {
                    // Context.deleteFile resolves the name inside the app's private files
                    // directory, so this fallback only reaches files stored directly there.
                    isDeleted = requireActivity().deleteFile(fdelete.getName());
                }
            }
            // The scan broadcast lets the media index drop the entry for the removed file.
            requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
        } catch (Exception ex) {
            // Any exception shows a toast and leaves the return value at whatever the last
            // completed attempt set.
            Toast.makeText(requireActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return isDeleted;
    }

//to delete selected images from device storage

    private void deleteSelectedImages() {

        // Each selected item is removed from disk and from imageList, and its database record is
        // removed by file name. That name is the same key onImportComplete stored when the image
        // was locked.
        for (int i = 0; i < selectedImages.size(); i++) {
            deleteImageFile(selectedImages.get(i).getUri());
            int pos = imageList.indexOf(selectedImages.get(i));
            deleteImageFile(imageList.get(pos).getUri());
            imageList.remove(pos);
            // The path comes from the item's Uri, so only the name is used and the file need not
            // still exist.
            String path = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedImages.get(i).getUri());
            File file = new File(path);
            removeImageRecord( file.getName());

        }
        // clearSelection leaves selection mode and schedules a reload, so the grid is rebuilt from
        // what is left on disk.
        clearSelection();

    }


    private void removeImageRecord(String filePath) {
        // The record is deleted on an io thread. The Boolean result is ignored, and an error only
        // shows a toast.
        Observable.fromCallable(()-> deleteRecord(filePath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((isDeleted)-> onDeleteSuccess(isDeleted),(error)-> onDeleteError(error));

    }

    //to clear the selections of images from fragment
    private void clearSelection() {

        showDefaultToolbar();

        // Selection mode is held in the adapter as the string "true" or "false"; the swipe-refresh
        // listener reads it.
        imageAdapter.setSelectionMode("false");
        imageAdapter.deselectAll();

        // selectedImages is emptied only after the loop in deleteSelectedImages has used it.
        if (selectedImages != null && selectedImages.size() > 0)
            selectedImages.clear();

        reloadImages();
    }

    //to again load all images from device storage
    private void reloadImages() {
        // Reloads always go through here. It dismisses the saving HUD and shows the wait HUD for a
        // fixed 1000 ms, then starts a new LoadImagesTask, whose onPreExecute shows the saving HUD
        // again.
        if (savingDialog.isShowing())
            savingDialog.dismiss();

        waitDialog.show();
        // Handler() binds to the looper of the calling thread; every caller here runs on the main
        // thread, so the task starts from the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitDialog.isShowing())
                    waitDialog.dismiss();

                loadImagesTask = new LoadImagesTask();
                loadImagesTask.execute("");


            }
        }, 1000);
    }


    //to read folder arguments , which names was selected .

    private void readFolderArgs() {
        // folderName selects the subfolder used by both loading and importing. Without arguments
        // it keeps its previous value.
        if (getArguments() != null) {
            folderName = getArguments().getString("folderName");
            folderPath = getArguments().getString("folderPath");
            tvFolderName.setText(folderName);
        }

    }


    //to Load all images from device storage

    private ArrayList<MediaItem> loadImageFiles() {
        // Runs on the LoadImagesTask background thread and returns a new list. An empty list makes
        // onPostExecute show the empty-state view.
        ArrayList<MediaItem> imagesList = new ArrayList<>();
        File imageRoot = new File(requireActivity().getFilesDir(), "Images");
        File imageFolder = new File(imageRoot, folderName);

        // A missing folder, or a path that is not a directory, yields an empty list.
        if (imageFolder.isDirectory()) {
            File folderList[] = imageFolder.listFiles();

            if (folderList != null && folderList.length > 0) {

                // "latest" sorts newest first and "oldest" sorts oldest first. Any other stored
                // value falls through to newest first. For files modified at 100 and 200, "latest"
                // gives the order 200, 100.
                if (EvneMex.getPreference("image_sort_type").equalsIgnoreCase(getResources().getString(R.string.latest))) {
                    try {
                        Arrays.sort(folderList, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                // Comparing o2 before o1 reverses the natural order, which gives
                                // descending modification times.
                                return Long.compare(o2.lastModified(), o1.lastModified());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (EvneMex.getPreference("image_sort_type").equalsIgnoreCase(getResources().getString(R.string.oldest))) {
                    try {
                        Arrays.sort(folderList, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return Long.compare(o1.lastModified(), o2.lastModified());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Arrays.sort(folderList, new Comparator<File>() {
                            @Override
                            public int compare(File o1, File o2) {
                                return Long.compare(o2.lastModified(), o1.lastModified());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Adds every file with a known image extension to the list

                for (File file : folderList) {

                    // Subfolders are skipped; only plain files directly in the folder are shown.
                    if (file.isDirectory()) {
                        continue;
                    }

                    // The match is case-sensitive and checks each listed variant. No listed
                    // extension is a suffix of another, so a file matches at most one entry and is
                    // added at most once. A name such as x.Jpg matches none and is skipped.
                    for (int i = 0; i < imageExtensions.length; i++) {
                        if (file.getAbsolutePath().endsWith(imageExtensions[i])) {
                            MediaItem mediaItem = new MediaItem();
                            // The item carries only a file Uri. Later steps derive the path, name
                            // and MIME type from it.
                            mediaItem.setUri(Uri.fromFile(file));
                            imagesList.add(mediaItem);
                        }
                    }
                }
            }
        }

        return imagesList;
    }

    // restores an image to the original path stored for it in the database
    private void exportImage(String imageName, int pos, String exportPath) {
        // The item is read here, inside the showExportDialog loop, before any callback can shrink
        // selectedImages, so a later failure removes the right object.
        MediaItem image = selectedImages.get(pos);

        new AsyncTask<Void, Void, FilePathModel>() {

            @Override
            protected FilePathModel doInBackground(Void... voids) {

                // The lookup key is the vault file's name; a missing record comes back as null,
                // which onPostExecute handles.
                return DatabaseHolder.getInstance(requireActivity()).getDatabase().getFilePathDao().findByImageName(imageName);
            }

            @Override
            protected void onPostExecute(FilePathModel filePathModel) {
                super.onPostExecute(filePathModel);
                // With no record for this name the image stays in the vault and leaves the batch.
                if (filePathModel == null) {
                    onExportFailed(image);
                } else {

                    try {
                        Observable.<Boolean>create((emitter) -> {
                                    // exportPath is the vault copy and the destination is the
                                    // original path recorded at import, so the image is restored
                                    // where it was picked from.
                                    File exportFile = new File(filePathModel.getImagePath());
                                    emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(exportPath), exportFile));
                                    emitter.onComplete();
                                }
                        ).observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe((success) -> {
                                    // processedCount is shared by every copy started in this
                                    // batch; only successful copies count, and a copy that
                                    // fails leaves the batch through onExportFailed.
                                    if (success) {
                                        processedCount++;
                                        removeImageRecord(imageName);
                                        // The media scan makes the restored file visible to
                                        // galleries again.
                                        MediaFileHelper.getInstance().scanMediaFile(requireActivity(), filePathModel.getImagePath());
                                        // Compared against selectedImages.size(), so only a failed
                                        // image may leave the selection until the last callback of
                                        // the batch has run.
                                        if (processedCount == selectedImages.size()) {
                                            //all selected images are exported
                                            if (waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                                Toast.makeText(requireActivity(), processedCount + " " + getResources().getString(R.string.unlocked_success), Toast.LENGTH_SHORT).show();
                                            }
                                            // deleteSelectedImages removes the vault copies, grid
                                            // entries and records of every image still selected,
                                            // all of which were copied out successfully.
                                            deleteSelectedImages();
                                        }
                                    } else {
                                        onExportFailed(image);
                                    }
                                }, (error) -> onExportFailed(image));
                    } catch (Exception e) {
                        // Copy failures do not reach this catch; they arrive through the
                        // subscriber's error lambda. This only covers building the chain.
                        e.printStackTrace();
                        waitDialog.dismiss();
                    }

                }
            }
        }.execute();

    }

    // An image that could not be unlocked stays in the vault and leaves the batch, so the batch
    // still completes once the other copies have.
    private void onExportFailed(MediaItem image) {
        // Worked case: with 3 selected, 2 successes set processedCount to 2. When the third copy
        // fails, its removal drops the size to 2, the counts match, and the two exported images
        // are deleted. If every copy fails, both counts are 0 and the batch ends with nothing
        // deleted.
        selectedImages.remove(image);
        Toast.makeText(requireActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        if (processedCount == selectedImages.size()) {
            waitDialog.dismiss();
            deleteSelectedImages();
        }
    }

    /**
     * Concatenating "" turns a null message into the text "null" instead of passing null to the
     * toast.
     */
    private void showError(Throwable e) {
        Toast.makeText(requireActivity(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
    }

    private void setupAdapter(ArrayList<MediaItem> imagesList, int iCol) {

        // The adapter reports events through three hooks. The finished hook opens one image, the
        // update hook reports selection counts, and the started hook does nothing.
        imageAdapter = new SavedEncryptedImagesAdapter(imagesList, requireActivity(), iCol, new AnimationCallback() {
            @Override
            public void onAnimationStarted(Object t1, Object t2) {

            }

            @Override
            public void onAnimationFinished(Object t1, Object t2) {
                // The position is read from t1 and the list from t2. They are forwarded to the
                // single-image screen as "pos" and "allimagesArrayList".
                int pos = (int) t1;
                try {
                    ArrayList<MediaItem> tempList = (ArrayList<MediaItem>) t2;

                    Bundle args = new Bundle();
                    args.putInt("pos", pos);
                    args.putSerializable("allimagesArrayList", tempList);
                    // NavController throws IllegalArgumentException when the action is not
                    // reachable from the current destination, for example after a second quick
                    // tap. The catch keeps that from crashing.
                    navController.navigate(R.id.action_encryptedImageFragment_to_singleImageFragment, args);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onAnimationUpdate(Object t1, Object t2, Object t3) {
                // Any selection update switches to the selection-mode layout: the top and default
                // bottom bars are hidden, and the long-click bars are shown.
                rLTop.setVisibility(View.GONE);
                rLLongClick.setVisibility(View.VISIBLE);
                rLBottom.setVisibility(View.GONE);
                lLBottomLongClick.setVisibility(View.VISIBLE);
                int totalCount = (int) t3;
                selectAllState = "false";
                // The count comes from t1 and the total from t3.
                selectedCount = (int) t1;
                tvSelectedCount.setText(selectedCount + " " + getResources().getString(R.string.selected_count));

                // With 5 of 5 selected, the icon becomes deselect-all and the state "true", so the
                // next select-all tap deselects. With 4 of 5, the icon offers select-all again.
                if (selectedCount == totalCount) {
                    ivSelectAll.setImageResource(R.drawable.selector_deselect_all);
                    selectAllState = "true";

                } else {
                    ivSelectAll.setImageResource(R.drawable.selector_select_all);
                    selectAllState = "false";

                }

            }
        });

        // A new vertical GridLayoutManager with iCol spans is installed each time, so a column
        // change takes effect.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), iCol, RecyclerView.VERTICAL, false);
        rvEncryptedImages.setLayoutManager(gridLayoutManager);
        rvEncryptedImages.setAdapter(imageAdapter);

    }

    /**
     * Used only after a share intent has been sent.
     */
    InterstitialAdManager adManager;
    /**
     * Both cases of each extension are listed because loadImageFiles matches with a case-sensitive
     * endsWith.
     */
    String[] imageExtensions = new String[]{".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG", ".webp", ".WEBP"};
    /**
     * Assigned on the LoadImagesTask background thread and read on the main thread after
     * onPostExecute. collectSelected and deleteSelectedImages depend on it being loaded.
     */
    ArrayList<MediaItem> imageList;
    /**
     * Last selected count reported by the adapter's update hook.
     */
    private int selectedCount;
    private ImageSortBottomSheet sortSheet;

    private SavedEncryptedImagesAdapter imageAdapter;
    private LoadImagesTask loadImagesTask;
    private Uri cameraImageUri;
    private String cameraImagePath;
    /**
     * Counts successful import copies in the current batch. importPickedFiles resets it, and
     * onImportComplete compares it with the number of picked paths.
     */
    private int lockedCount;
    /**
     * Snapshot built by collectSelected. During an unlock batch, onExportFailed removes the items
     * that failed, so its size is the target for processedCount.
     */
    private ArrayList<MediaItem> selectedImages;
    private Bitmap cachedBitmap;
    /**
     * Holds "gallery" or "camera". The single-permission callbacks reopen a source only if it
     * matches the one that was requested.
     */
    private String pendingImportSource = "";

    /**
     * Static, so each new fragment instance replaces the launchers registered by the previous one.
     */
    public static ActivityResultLauncher<String> requestGalleryPermission;
    public static ActivityResultLauncher<String[]> requestPermissions;
    public static ActivityResultLauncher<String> requestCameraPermission;
    /**
     * Registered on the activity's registry rather than through the fragment, so onDestroyView
     * must unregister it.
     */
    private ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * Receives the capture result; importCameraImage runs only when the camera reports a saved
     * picture.
     */
    ActivityResultLauncher<Uri> takePictureLauncher;
    private ActivityResultRegistry launcherRegistry;
    private String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @BindView(R.id.rLBottom)
    LinearLayout rLBottom;

    //used to initiate sorting of images.
    SortOrderListener sortListener;

    @BindView(R.id.rlayoutDeleteInfo)
    RelativeLayout rlayoutDeleteInfo;

    @BindView(R.id.rvEncryptedImages)
    RecyclerView rvEncryptedImages;

    @BindView(R.id.rlayoutNoEncryptedImages)
    RelativeLayout rlayoutNoEncryptedImages;

    @BindView(R.id.llayoutEncryptedImages)
    LinearLayout llayoutEncryptedImages;

    @BindView(R.id.tvImportImages)
    TextView tvImportImages;

    @BindView(R.id.tvImportCamera)
    TextView tvImportCamera;

    @BindView(R.id.tvDelete)
    TextView tvDelete;

    @BindView(R.id.tvSelectedCount)
    TextView tvSelectedCount;


    @BindView(R.id.tvUnlock)
    TextView tvUnlock;

    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.rLTop)
    RelativeLayout rLTop;
    @BindView(R.id.rLLongClick)
    RelativeLayout rLLongClick;
    @BindView(R.id.ivLongBack)
    ImageView ivLongBack;

    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivSort)
    ImageView ivSort;
    @BindView(R.id.lLBottomLongClick)
    LinearLayout lLBottomLongClick;
    @BindView(R.id.ivSelectAll)
    ImageView ivSelectAll;

    @BindView(R.id.parentL)
    RelativeLayout parentL;

    /**
     * Select-all toggle state, held as "true" or "false"; the adapter update hook and the
     * select-all click keep it in step with the icon.
     */
    private String selectAllState = "false";

    @BindView(R.id.tvImportMsg)
    TextView tvImportMsg;

    /**
     * Successful copies in the current unlock batch. Each destination click resets it to 0, and
     * the success callbacks and onExportFailed compare it with selectedImages.size().
     */
    private int processedCount = 0;

    @OnClick({R.id.ivBack, R.id.ivLongBack, R.id.ivChangeGrid, R.id.ivSelectAll, R.id.ivSort, R.id.llayoutImportImagesFromGallery, R.id.llayoutImportImagesFromCamera, R.id.llayoutDelete, R.id.llayoutUnlock, R.id.llayoutShare})
    public void onViewClicked(View view) {
        // Every button bound in the OnClick annotation arrives here and is dispatched by view id.
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivLongBack:
                handleBackPress();
                break;
            case R.id.ivChangeGrid:
                if (imageList != null && imageList.size() > 0) {
                    // The count cycles 3, 4, 5, 2, 3, and so on, so the grid always has between 2
                    // and 5 columns. Nothing changes while the list is empty.
                    gridColumns++;
                    if (gridColumns > 5)
                        gridColumns = 2;

                    refreshGrid(gridColumns);
                }

                break;
            case R.id.ivSelectAll:
                if (selectAllState.equalsIgnoreCase("false")) {
                    //enable select all
                    int selCount = imageAdapter.selectAll();

                    tvSelectedCount.setText(selCount + " " + getResources().getString(R.string.selected_count));
                    ivSelectAll.setImageResource(R.drawable.selector_deselect_all);
                    selectAllState = "true";

                } else if (selectAllState.equalsIgnoreCase("true")) {
                    //deselect all
                    int selCount = imageAdapter.deselectAll();


                    tvSelectedCount.setText(selCount + " " + getResources().getString(R.string.selected_count));
                    ivSelectAll.setImageResource(R.drawable.selector_select_all);
                    selectAllState = "false";

                }
                break;
            case R.id.ivSort:
                // The sort sheet only opens while the empty-state view is hidden, that is, while
                // there are images to sort.
                if (rlayoutNoEncryptedImages.getVisibility() == View.GONE) {
                    sortSheet = new ImageSortBottomSheet();
                    sortSheet.setListenerAndContext(sortListener, requireActivity());
                    sortSheet.show(requireActivity().getSupportFragmentManager(), "ModalBottomSheet");
                }
                break;
            case R.id.llayoutImportImagesFromGallery:
                // The source is recorded before opening, so a permission callback knows which
                // import to resume.
                pendingImportSource = "gallery";
                openGallery(requireActivity());
                break;
            case R.id.llayoutImportImagesFromCamera:
                pendingImportSource = "camera";

                openCamera(requireActivity());
                break;
            case R.id.llayoutDelete:
                // collectSelected rebuilds selectedImages from the selection flags in imageList.
                // Delete, unlock and share all act on this fresh snapshot.
                collectSelected();
                if (selectedImages != null && selectedImages.size() > 0) {
                    showDeleteConfirm();
                }
                break;
            case R.id.llayoutUnlock:
                collectSelected();
                if (selectedImages != null && selectedImages.size() > 0) {
                    showExportDialog();
                }
                break;
            case R.id.llayoutShare:
                collectSelected();
                // Every copy callback shares this list. The share intent is sent when it holds one
                // Uri per selected image.
                ArrayList<Uri> uris = new ArrayList<>();
                if (selectedImages != null && selectedImages.size() > 0) {
                    requireActivity().runOnUiThread(() -> waitDialog.show());

                    for (int i = 0; i < selectedImages.size(); i++) {
                        String mimiType = MediaFileHelper.getInstance().getMimeType(selectedImages.get(i).getUri(), requireActivity());
                        String fileExtension = MediaFileHelper.getInstance().getImageExtension(mimiType);

                        // Each selected image is copied to a temp file named by its index in the
                        // ".temp" subfolder, and those copies are what get shared.
                        File shareFile = createShareTempFile(
                                ".temp",
                                fileExtension, i);
                        String path = MediaFileHelper.getInstance()
                                .getFilePath(requireActivity(), selectedImages.get(i).getUri());
                        try {
                            // The copy runs on an io thread, and addShareUri receives its result
                            // on the main thread.
                            Observable.<Boolean>create((emitter) -> copyFileToPath(path, shareFile, emitter)
                            ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                    .subscribe((success) -> addShareUri(shareFile, uris, success), (error) -> {
                                        waitDialog.dismiss();
                                        showError(error);
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                            waitDialog.dismiss();
                        }

                    }


                }
                break;
        }
    }

    public void handleBackPress() {

        // The long-click bar is visible only in selection mode. There, back leaves the selection;
        // otherwise it pops the navigation stack.
        if (lLBottomLongClick.getVisibility() == View.VISIBLE) {

            clearSelection();
        } else {
            navController.popBackStack();

        }
    }

    KProgressHUD waitDialog;
    NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_encrypted_image, container, false);
        // Binding must come before any of the view fields below are used.
        ButterKnife.bind(this, v);
        adManager = InterstitialAdManager.getInstance(requireActivity());

        Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(), "futura_bkbt.ttf");
        tvImportImages.setTypeface(typeface);
        tvImportCamera.setTypeface(typeface);
        tvUnlock.setTypeface(typeface);
        tvDelete.setTypeface(typeface);
        tvShare.setTypeface(typeface);

        // Created once per view; collectSelected clears and refills it instead of replacing it.
        selectedImages = new ArrayList<>();
        navController = NavHostFragment.findNavController(this);
        // The launcher registry is the activity's, so registering the "selectPhoto" key depends on
        // onDestroyView unregistering it first.
        launcherRegistry = requireActivity().getActivityResultRegistry();
        activityRegistry = requireActivity().getActivityResultRegistry();


        rLBottom.setVisibility(View.VISIBLE);

        ((MainActivity) requireActivity()).hideBottomBar();
        // Order matters: the HUDs must exist before any reload, the launchers before any button
        // can fire, and folderName before onResume's load.
        createProgressDialogs();
        registerLaunchers();
        readFolderArgs();
        // A new instance (after a rotation while the camera was open) takes the capture back.
        if (savedInstanceState != null) {
            // Restoring the capture target matters because importCameraImage reads cameraImagePath
            // when the TakePicture result arrives.
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }

        swiperefresh.setColorSchemeResources(R.color.blue,
                R.color.purple,
                R.color.green,
                R.color.orange);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In selection mode the spinner is just stopped; a reload would rebuild the grid
                // under the active selection.
                if (imageAdapter != null) {
                    if (imageAdapter.selectionMode.equalsIgnoreCase("true")) {
                        //multi select on

                        swiperefresh.setRefreshing(false);
                    } else {
                        reloadImages();
                    }
                }
            }
        });

        // The chosen label is mapped to the latest or oldest string, stored as the sort
        // preference, and followed by a reload. An unknown label returns early and leaves the
        // sheet open.
        sortListener = new SortOrderListener() {
            @Override
            public void onSortOrderSelected(String sort) {
                int sortRes = R.string.latest;
                if (!sort.equalsIgnoreCase(getResources().getString(R.string.latest))) {
                    sortRes = R.string.oldest;
                    if (!sort.equalsIgnoreCase(getResources().getString(R.string.oldest))) {
                        return;
                    }
                }
                EvneMex.setPreference("image_sort_type", getResources().getString(sortRes));
                reloadImages();
                sortSheet.dismiss();
            }
        };


        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the temporary share copies when the fragment is destroyed.
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the bitmap's pixel memory if one was kept and not yet recycled.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        rLBottom.setVisibility(View.GONE);
        // Unregistering releases the "selectPhoto" key, so the next onCreateView can register it
        // again.
        pickImageLauncher.unregister();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from disk, which also shows images imported while
        // another activity was in front. The share temp folder is emptied as well.
        reloadImages();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
        tvSelectedCount.setText("0" + " " + getResources().getString(R.string.selected_count));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Loads imageList in the background and then shows either the grid or the empty state. The
     * returned string is not used.
     */
    public class LoadImagesTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An exception while listing leaves imageList as it was, and onPostExecute shows
                // whatever it holds.
                imageList = loadImageFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "yes";
        }

        @Override
        protected void onPostExecute(String folderList) {
            try {
                try {
                    // With images the grid is shown and rebuilt. With more than 6 the delete-info
                    // banner is hidden, so 7 images hide it and 6 or fewer show it.
                    if (imageList != null && imageList.size() != 0) {

                        rvEncryptedImages.setVisibility(View.VISIBLE);
                        rlayoutNoEncryptedImages.setVisibility(View.GONE);
                        swiperefresh.setVisibility(View.VISIBLE);
                        setupAdapter(imageList, gridColumns);

                        if (imageList.size() > 6)
                            rlayoutDeleteInfo.setVisibility(View.GONE);
                        else
                            rlayoutDeleteInfo.setVisibility(View.VISIBLE);


                    } else {
                        rvEncryptedImages.setVisibility(View.GONE);
                        rlayoutDeleteInfo.setVisibility(View.GONE);
                        rlayoutNoEncryptedImages.setVisibility(View.VISIBLE);
                        swiperefresh.setVisibility(View.GONE);
                    }
                    swiperefresh.setRefreshing(false);

                    try {
                        // Dismisses the saving HUD that onPreExecute showed.
                        savingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }

            } finally {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Shows the saving HUD only if it exists and is not already showing.
                if (savingDialog != null && !savingDialog.isShowing()) {
                    savingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void showDefaultToolbar() {

        // Reverses the selection-mode layout set in the adapter's update hook.
        rLTop.setVisibility(View.VISIBLE);
        rLLongClick.setVisibility(View.GONE);
        rLBottom.setVisibility(View.VISIBLE);
        lLBottomLongClick.setVisibility(View.GONE);

    }

    AlertDialog exportDialog = null;

    /**
     * Lets the user choose between two unlock destinations: each image's recorded original path,
     * or the public Pictures folder. Both share processedCount and finish through
     * deleteSelectedImages.
     */
    private void showExportDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_export_option, null);
        builder.setView(view);

        LinearLayout llayoutOrgPath = view.findViewById(R.id.llayoutOrgPath);
        LinearLayout llayoutAppPath = view.findViewById(R.id.llayoutAppPath);
        TextView tvAppLastPath = view.findViewById(R.id.tvAppPath);
        TextView tvAppLastPath1 = view.findViewById(R.id.tvAppPath1);
        tvAppLastPath.setText(requireActivity().getResources().getString(R.string.app_name) + " "
                + requireActivity().getResources().getString(R.string.image_path));

        llayoutOrgPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDialog.dismiss();
                // A new batch starts counting from zero.
                processedCount = 0;

                requireActivity().runOnUiThread(() -> waitDialog.show());
                for (int i = 0; i < selectedImages.size(); i++) {

                    String imimiType = MediaFileHelper.getInstance()
                            .getMimeType(selectedImages.get(i).getUri(), requireActivity());
                    String fExt = MediaFileHelper.getInstance().getImageExtension(imimiType);

                    String exportPath = MediaFileHelper.getInstance()
                            .getFilePath(requireActivity(), selectedImages.get(i).getUri());

                    File exportFile;

                    String imageName = new File(exportPath).getName();
                    MediaItem image = selectedImages.get(i);

                    // Camera captures keep their CAMERA_IMG_ names when imported, and
                    // importCameraImage saves no record for them. They therefore have no original
                    // path and go to Pictures instead of through exportImage.
                    if (imageName.contains("CAMERA_IMG")) {
                        exportFile = createPublicImageFile("",
                                fExt, i);
                        try {
                            Observable.<Boolean>create((emitter) -> {

                                        emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(exportPath), exportFile));
                                        emitter.onComplete();


                                    }
                            ).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe((success) -> {
                                        if (success) {
                                            processedCount++;
                                            removeImageRecord(imageName);
                                            // Scanning the new public file makes it appear in
                                            // galleries.
                                            MediaFileHelper.getInstance().scanMediaFile(requireActivity(), exportFile.getPath());
                                            if (processedCount == selectedImages.size()) {
                                                //all selected images are exported
                                                if (waitDialog.isShowing()) {
                                                    waitDialog.dismiss();
                                                    Toast.makeText(requireActivity(), processedCount + " " + getResources().getString(R.string.unlocked_success), Toast.LENGTH_SHORT).show();
                                                }
                                                deleteSelectedImages();
                                            }
                                        }
                                    }, (error) -> onExportFailed(image));
                        } catch (Exception e) {
                            e.printStackTrace();
                            waitDialog.dismiss();
                        }


                    } else {
                        // Other images look up their recorded original path in exportImage, which
                        // reports through the same counter.
                        exportImage(imageName, i, exportPath);
                    }

                }
            }
        });

        llayoutAppPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDialog.dismiss();
                // The Pictures option sends every selected image to the public folder, whether or
                // not it has a record, and removes any record by name.
                processedCount = 0;
                requireActivity().runOnUiThread(() -> waitDialog.show());
                for (int i = 0; i < selectedImages.size(); i++) {

                    String imimiType = MediaFileHelper.getInstance()
                            .getMimeType(selectedImages.get(i).getUri(), requireActivity());
                    String fExt = MediaFileHelper.getInstance().getImageExtension(imimiType);


                    // The loop index keeps the names of one batch distinct.
                    File exportFile = createPublicImageFile("",
                            fExt, i);

                    String exportPath = MediaFileHelper.getInstance()
                            .getFilePath(requireActivity(), selectedImages.get(i).getUri());


                    String imageName = new File(exportPath).getName();
                    MediaItem image = selectedImages.get(i);
                    try {
                        Observable.<Boolean>create((emitter) -> {

                                    emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(exportPath), exportFile));
                                    emitter.onComplete();


                                }
                        ).observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe((success) -> {
                                    if (success) {
                                        processedCount++;
                                        removeImageRecord(imageName);
                                        if (processedCount == selectedImages.size()) {
                                            //all selected images are exported
                                            if (waitDialog.isShowing()) {
                                                waitDialog.dismiss();
                                                Toast.makeText(requireActivity(), processedCount + " " + getResources().getString(R.string.unlocked_success), Toast.LENGTH_SHORT).show();
                                            }
                                            deleteSelectedImages();
                                        }
                                    }
                                }, (error) -> onExportFailed(image));
                    } catch (Exception e) {
                        e.printStackTrace();
                        waitDialog.dismiss();
                    }
                }

            }
        });
        exportDialog = builder.create();
        exportDialog.show();
    }

    AlertDialog deleteDialog = null;


    /**
     * The dialog cannot be dismissed by tapping outside it. "Yes" removes the selected files
     * immediately and copies nothing out; "cancel" just closes the dialog.
     */
    public void showDeleteConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(false);
        View view = View.inflate(requireActivity(), R.layout.dialog_delete_multiple_file_warning, null);
        builder.setView(view);
        TextView tvYes = view.findViewById(R.id.yes);
        TextView tvNo = view.findViewById(R.id.cancel);
        TextView tvDialogTitle = view.findViewById(R.id.tvBackDilaogTitle);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                deleteSelectedImages();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog = builder.create();
        deleteDialog.show();

    }

    private void collectSelected() {
        // Cleared first, so repeated taps never duplicate entries; the result keeps the grid
        // order.
        selectedImages.clear();
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).isSelected()) {
                selectedImages.add(imageList.get(i));
            }
        }
    }

    private void registerLaunchers() {
        // Registered on the activity's registry under the fixed key "selectPhoto", so this
        // launcher is not tied to the fragment's lifecycle; onDestroyView unregisters it.
        pickImageLauncher = launcherRegistry.register("selectPhoto", new ActivityResultContracts.StartActivityForResult(), (result) -> {
            onPickResult(result);
        });


        // On grant, the gallery opens again only if the gallery was the pending source; on denial,
        // a snackbar asks for access.
        requestGalleryPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean isGranted) {
                        if (isGranted) {
                            if (pendingImportSource.equals("gallery")) {
                                openGallery(requireActivity());
                            }
                        } else {

                            Snackbar.make(parentL,
                                    getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

        requestPermissions = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> results) {
                        // The camera opens only if every entry is granted. An empty result map
                        // leaves the flag true, so it also opens the camera.
                        boolean allPermissionsGranted = true;
                        for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                            if (!entry.getValue())
                                allPermissionsGranted = false;
                        }
                        if (allPermissionsGranted) {
                            openCamera(requireActivity());
                        } else {
                            Snackbar.make(parentL,
                                    getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });

        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean pictureTaken) {
                if (pictureTaken) {
                    // The picture was written to cameraImageUri, the FileProvider Uri for
                    // cameraImagePath set in openCamera.
                    importCameraImage(cameraImageUri);
                }
            }
        });

        // Same pattern as the gallery callback, but it resumes only a pending camera import.
        requestCameraPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean isGranted) {
                        if (isGranted) {
                            if (pendingImportSource.equals("camera")) {
                                openCamera(requireActivity());
                            }
                        } else {

                            Snackbar.make(parentL, getResources().getString(R.string.give_permission_access),
                                    Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void createProgressDialogs() {
        // Both HUDs come from the helper: one labelled for saving, one for waiting.
        savingDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(),
                getResources().getString(R.string.saving_image));

        waitDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(),
                getResources().getString(R.string.please_wait));

    }

    /**
     * Called on an io thread through saveRecordAsync, since the insert must not run on the main
     * thread.
     */
    private void saveRecord(String imageName, String imagePath) {
        FilePathModel tag = new FilePathModel();
        // The name is the lookup key for findByImageName and deleteByImageName, so two folders holding files
        // of the same name share one record key.
        tag.setImageName(imageName);
        tag.setImagePath(imagePath);
        DatabaseHolder.getInstance(requireActivity()).
                getDatabase().getFilePathDao().insert(tag);
    }

    /**
     * The record is inserted in the background; success is ignored and an error shows a toast.
     */
    private void saveRecordAsync(String imageName, String imagePath) {
        Observable.fromCallable(()-> saveRecordAndReturn(imageName, imagePath)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(recordStatus -> onSaveSuccess(recordStatus),error -> onSaveError(error));
    }

    private Boolean deleteRecord(String imageName) {
        DatabaseHolder.getInstance(requireActivity())
                .getDatabase().getFilePathDao().deleteByImageName(imageName);
        // RxJava 3 does not allow fromCallable to return null, so a fixed Boolean is returned to
        // give the chain a value.
        return Boolean.FALSE;
    }

    private static void onDeleteSuccess(Boolean recordStatus) {

    }

    private void onDeleteError(Throwable error) {
        showError(error);
    }

    private static void onSaveSuccess(Boolean recordStatus) {
    }

    private void onSaveError(Throwable error) {
        showError(error);
    }

    private Boolean saveRecordAndReturn(String imageName, String imagePath) {
        saveRecord(imageName, imagePath);
        // Returns a fixed value for the same reason as deleteRecord.
        return Boolean.FALSE;
    }

    private static void copyFileToPath(String path, File exportFile, ObservableEmitter<Boolean> emitter) throws IOException {
        // The copy result is emitted and the stream completes. An IOException thrown here is
        // routed by Observable.create to the subscriber's error lambda.
        emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(path), exportFile));
        emitter.onComplete();
    }

    private void addShareUri(File shareFile, ArrayList<Uri> uris, Boolean success) {
        if (success) {
            // The authority is the package name plus ".fileProvider", the same one used for the
            // camera and import Uris.
            uris.add(FileProvider.getUriForFile(requireActivity(),
                    requireActivity().getPackageName() + ".fileProvider",
                    shareFile));


            if (uris.size() == selectedImages.size()) {
                if (waitDialog.isShowing())
                    waitDialog.dismiss();

                MediaFileHelper.getInstance().
                        shareMultipleFiles(requireActivity(), uris, "image/*");

                adManager.showAd(requireActivity());
            }

        }
    }

    private void onPickResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The picker returns the chosen file paths in the "result" extra. A missing extra
                // arrives as null, and importPickedFiles shows a toast for it.
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                importPickedFiles(paths);

            }
        }
    }

    private Boolean copyImageFile(File inputFile, File internalFile) throws IOException {

        // Runs on an io thread, so the HUD must be shown on the UI thread.
        requireActivity().runOnUiThread(() -> savingDialog.show());

        // A false copy result is turned into an IOException, so it reaches onImportError instead
        // of counting as locked.
        if (!MediaFileHelper.getInstance().copyFile(inputFile, internalFile))
            throw new IOException(getString(R.string.something_went_wrong));
        return Boolean.TRUE;
    }

    private void onImportComplete(File inputFile, File internalFile, ArrayList<String> paths, Boolean aBoolean) {
        // Worked case: with 3 paths, the third completion makes lockedCount 3; then the toast
        // shows and the 3 sources are deleted. If any copy fails, the count never reaches 3 and no
        // source is deleted.
        lockedCount++;
        // The record maps the vault copy's name, which export looks up, to the picked source's
        // original path.
        saveRecordAsync(internalFile.getName(), inputFile.getPath());

        if (lockedCount == paths.size()) {
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
                Toast.makeText(requireActivity(), lockedCount + " " + getResources().
                        getString(R.string.locked_success), Toast.LENGTH_SHORT).show();
            }


            if (paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    File file = new File(paths.get(i));
                    if (file.exists()) {
                        // After a successful delete, a media scan makes galleries drop the source.
                        if (file.delete()) {
                            System.out.println("file Deleted :" + paths.get(i));
                            MediaFileHelper.getInstance().scanMediaFile(requireActivity(), file.getPath());
                        } else {
                            System.out.println("file not Deleted :" + paths.get(i));
                        }
                    }
                }
            }

        }
    }

    private void onImportError(Throwable error) {
        // One failed copy dismisses the HUD for the whole batch and shows the error.
        savingDialog.dismiss();
        showError(error);
    }

    private void importPickedFiles(ArrayList<String> paths) {
        if (paths != null) {
            // Reset for each picked batch. Each copy subscribes on its own, so completions may
            // arrive in any order.
            lockedCount = 0;
            for (int i = 0; i < paths.size(); i++) {
                File inputFile = new File(paths.get(i));
                // The FileProvider Uri is built only to query the source's MIME type.
                Uri tempUri = FileProvider
                        .getUriForFile(requireActivity(),
                                requireActivity().getPackageName() +
                                        ".fileProvider", inputFile);
                String imimiType = MediaFileHelper.getInstance().getMimeType(tempUri, requireActivity());
                String fExt = MediaFileHelper.getInstance().getImageExtension(imimiType);
                // The vault copy keeps the source file name unless the folder has it already, and it
                // lands in the same directory loadImageFiles lists.
                File internalFile = createPrivateImageFile(folderName, i, inputFile.getName());

                Observable.fromCallable(() -> copyImageFile(inputFile, internalFile))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((status) -> onImportComplete(inputFile, internalFile, paths, status),
                                (error) -> onImportError(error));
            }

        } else {
            Toast.makeText(requireActivity(), "" + getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private Boolean copyFileWithProgress(File sourceFile, File destinationFile) throws IOException {
        // Same contract as copyImageFile: the HUD is shown on the UI thread, and a failed copy
        // becomes an IOException.
        requireActivity().runOnUiThread(() -> savingDialog.show());

        if (!MediaFileHelper.getInstance().copyFile(sourceFile, destinationFile))
            throw new IOException(getString(R.string.something_went_wrong));
        return Boolean.TRUE;
    }

    private void onCameraCopyDone(Boolean aBoolean) {
        if (savingDialog.isShowing()) {
            savingDialog.dismiss();

            // A camera import always holds one image, hence the fixed count of 1.
            Toast.makeText(requireActivity(), "1 " + getResources().
                    getString(R.string.locked_success), Toast.LENGTH_SHORT).show();
        }
        // Called after the vault copy exists, so removing the camera captures does not lose the
        // picture.
        MediaFileHelper.getInstance().deleteCameraImages(requireActivity());

    }

    private void onCameraCopyError(Throwable error) {
        savingDialog.dismiss();
        showError(error);
    }

    private void importCameraImage(Uri imageUri) {

        // Uses the cameraImagePath field, which onCreateView restores after recreation, rather
        // than a path taken from the Uri.
        File inputFile = new File(cameraImagePath);
        String imimiType = MediaFileHelper.getInstance().getMimeType(imageUri, requireActivity());
        String fExt = MediaFileHelper.getInstance().getImageExtension(imimiType);
        // No database record is saved for camera imports; export routes these files by their
        // CAMERA_IMG_ name instead.
        File internalFile = createPrivateImageFile(folderName, 0, inputFile.getName());

        Observable.fromCallable(() -> copyFileWithProgress(inputFile, internalFile)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe((success) -> onCameraCopyDone(success),
                        (error) -> onCameraCopyError(error));


    }

    public void openCamera(Context context) {
        // The launching flag is set before the camera activity starts.
        appstate.ExternalActivityState.launching = true;

        File dirImages = new File(requireActivity().getFilesDir(), "CameraImage");
        // Captures go to filesDir/CameraImage under a CAMERA_IMG_ name, the marker
        // showExportDialog checks for.
        String cameraImage = "CAMERA_IMG_" + MediaFileHelper.getInstance().
                generateFileName() + ".jpg";

        if (!dirImages.exists()) {
            dirImages.mkdirs();
        }
        File photoFile = new File(dirImages, cameraImage);
        // The camera app writes through this FileProvider Uri, since it cannot write to the
        // private path directly.
        cameraImageUri = FileProvider
                .getUriForFile(requireActivity(),
                        requireActivity().getPackageName() +
                                ".fileProvider", photoFile);


        cameraImagePath = photoFile.getPath();
        takePictureLauncher.launch(cameraImageUri);
    }

    private void openGallery(Context context) {
        // The picker activity is started with "mode" and "max" extras, and its result reaches
        // onPickResult through pickImageLauncher.
        Intent i = new Intent(requireActivity(), GalleryNew.class);
        i.putExtra("mode", 2);
        i.putExtra("max", 10);
        try {
            // A failed launch is printed and nothing else happens.
            pickImageLauncher.launch(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
