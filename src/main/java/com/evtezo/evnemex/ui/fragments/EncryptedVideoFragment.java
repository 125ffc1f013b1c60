/*
 * Shows the videos of one vault folder, stored under the app's private "Videos/<folderName>"
 * directory, as a grid, and moves videos into and out of that folder. Videos picked in a gallery
 * picker or recorded by the camera are copied on an io thread into the folder, and for picked
 * videos a database record maps the vault copy's name to the source path; once a whole picked
 * batch has been copied, the originals are deleted. A selection made in the adapter switches to a
 * second toolbar whose delete, share and unlock actions work on selectedVideos, which
 * collectSelected fills from videoList. Copies finish in any order on the main thread, so each
 * batch counts completions (importCount, processedCount, the share URI list) against its list size
 * to find its end. Every list refresh goes through reloadVideos, which shows a wait HUD for one
 * second and then runs VideoLoadTask to rebuild videoList and the adapter.
 */
package com.evtezo.evnemex.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.evtezo.evnemex.adapters.SavedEncryptedVideoAdapter;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.InterstitialAdManager;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.evtezo.evnemex.utils.PairCallback;
import com.evtezo.evnemex.utils.EvneMex;
import com.evtezo.evnemex.utils.SortOrderListener;
import com.evtezo.evnemex.utils.VideoSortBottomSheet;
import com.erikagtierrez.multiple_media_picker.GalleryNew;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import models.MediaItem;

public class EncryptedVideoFragment extends Fragment {
    @BindView(R.id.ivSort)
    ImageView ivSort;
    @BindView(R.id.ivChangeGrid)
    ImageView ivChangeGrid;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivLongBack)
    ImageView ivLongBack;
    @BindView(R.id.tvSelectedCount)
    TextView tvSelectedCount;
    @BindView(R.id.ivSelectAll)
    ImageView ivSelectAll;
    @BindView(R.id.parentL)
    RelativeLayout parentL;
    @BindView(R.id.rvEncryptedVideo)
    RecyclerView rvEncryptedVideo;
    @BindView(R.id.swiperefreshVideo)
    SwipeRefreshLayout swiperefreshVideo;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvUnlock)
    TextView tvUnlock;
    @BindView(R.id.lLBottomLongClick)
    LinearLayout lLBottomLongClick;
    @BindView(R.id.llayoutDelete)
    LinearLayout llayoutDelete;
    @BindView(R.id.llayoutUnlock)
    LinearLayout llayoutUnlock;
    @BindView(R.id.llayoutShare)
    LinearLayout llayoutShare;
    @BindView(R.id.tvFolderName)
    TextView tvFolderName;
    @BindView(R.id.rlayoutNoEncryptedVideos)
    RelativeLayout rlayoutNoEncryptedVideos;
    @BindView(R.id.tvImportMsg)
    TextView tvImportMsg;
    @BindView(R.id.tvImportVideos)
    TextView tvImportVideos;
    @BindView(R.id.llayoutImportVideoFromGallery)
    LinearLayout llayoutImportVideoFromGallery;
    @BindView(R.id.tvImportCamera)
    TextView tvImportCamera;
    @BindView(R.id.llayoutImportVideoFromCamera)
    LinearLayout llayoutImportVideoFromCamera;
    @BindView(R.id.llayoutEncryptedVideo)
    LinearLayout llayoutEncryptedVideo;
    @BindView(R.id.rLTop)
    RelativeLayout rLTop;
    @BindView(R.id.rLLongClick)
    RelativeLayout rLLongClick;
    /**
     * Kept as the text "true" or "false". It decides whether the select-all button selects or
     * deselects, and the adapter's selection callback sets it to "true" when every item is
     * selected.
     */
    private String allSelectedFlag = "false";
    /**
     * Grid column count, cycled by the grid button as 3, 4, 5, 2, 3 and passed to every rebuilt
     * adapter and GridLayoutManager.
     */
    private int gridSpan = 3;
    private int selectedCount;
    private String folderPath;
    private String folderName;
    /**
     * Written by VideoLoadTask on a background thread and read on the main thread;
     * deleteSelectedVideos also removes entries from it directly.
     */
    ArrayList<MediaItem> videoList;
    /**
     * Matched with endsWith, which is case sensitive, so both cases are listed; a mixed-case name
     * such as ".Mp4" is not listed. No entry is a suffix of another, so a file is added to the
     * list at most once.
     */
    String[] videoExtensions = {".mp4", ".MP4", ".avi", ".AVI", ".mov", ".MOV", ".mkv", ".MKV",
                                ".flv", ".FLV", ".wmv", ".WMV"};
    private SavedEncryptedVideoAdapter adapter;
    NavController navController;
    private Uri cameraVideoUri;
    private String cameraVideoPath;
    private ActivityResultRegistry resultRegistry;
    private VideoLoadTask loadTask;
    AlertDialog exportDialog = null;
    SortOrderListener sortListener;
    InterstitialAdManager adManager;
    KProgressHUD savingDialog;
    KProgressHUD progressDialog;
    KProgressHUD waitDialog;
    AlertDialog deleteDialog = null;
    private ActivityResultLauncher<Intent> pickVideoLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    /**
     * Snapshot of the checked items, taken by collectSelected just before delete, share or unlock.
     * onExportFailed shrinks it during an unlock batch.
     */
    private ArrayList<MediaItem> selectedVideos;
    /**
     * Successful unlock copies in the current batch. Each export choice resets it, and each batch
     * compares it with selectedVideos.size() to find the end.
     */
    private int processedCount;
    /**
     * Finished import copies in the current gallery batch; importVideos resets it and
     * onImportFinished compares it with the batch size.
     */
    private int importCount = 0;
    private String importSource = "";
    private ProgressBar loadingProgress = null;
    @BindView(R.id.rLBottom)
    LinearLayout rLBottom;

    /**
     * Share copies are written under the app's external DCIM files directory by createTempFile;
     * the same cleanup call is made on detach, destroy and resume.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any @BindView field below is touched.
        View view = inflater.inflate(R.layout.fragment_encrypted_video, container, false);
        ButterKnife.bind(this, view);
        adManager = InterstitialAdManager.getInstance(requireActivity());
        Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(), "futura_bkbt.ttf");
        tvImportVideos.setTypeface(typeface);
        tvImportCamera.setTypeface(typeface);
        tvUnlock.setTypeface(typeface);
        tvDelete.setTypeface(typeface);
        tvShare.setTypeface(typeface);
        selectedVideos = new ArrayList<>();
        navController = NavHostFragment.findNavController(this);
        // The gallery launcher is registered on the activity's registry under a fixed key, while
        // the camera launcher uses the fragment's own registerForActivityResult.
        resultRegistry = requireActivity().getActivityResultRegistry();
        rLBottom.setVisibility(View.VISIBLE);
        ((MainActivity) requireActivity()).hideBottomBar();
        // The HUDs must exist before reloadVideos runs, because reloadVideos calls isShowing on
        // savingDialog and progressDialog; onResume calls it right after this view is created.
        initProgressDialogs();
        registerLaunchers();
        readFolderArguments();
        swiperefreshVideo.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);
        swiperefreshVideo.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing happens until the first load has built an adapter. In selection mode the
                // spinner is only stopped, because a reload would rebuild the adapter and drop the
                // current selection.
                if (adapter != null) {
                    if (adapter.selectionMode.equalsIgnoreCase("true")) {
                        swiperefreshVideo.setRefreshing(false);
                    } else {
                        reloadVideos();
                    }
                }
            }
        });

        sortListener = new SortOrderListener() {
            @Override
            public void onSortOrderSelected(String sortOrder) {
                // Only the "latest" and "oldest" strings are stored in the "video_sort_type"
                // preference, which loadVideoFiles reads on the next reload.
                if (sortOrder.equalsIgnoreCase(getResources().getString(R.string.latest)) || sortOrder.equalsIgnoreCase(getResources().getString(R.string.oldest))) {
                    EvneMex.setPreference("video_sort_type", sortOrder.equalsIgnoreCase(getResources().getString(R.string.latest)) ? getResources().getString(R.string.latest) : getResources().getString(R.string.oldest));
                    reloadVideos();
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared bottom bar is shown while this view exists and hidden when it goes away.
        rLBottom.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also refreshes the list after coming back from the single-video screen,
        // the camera or the picker.
        reloadVideos();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
        tvSelectedCount.setText("0 " + getResources().getString(R.string.selected_count));
    }

    public void handleBackPressed() {
        // The selection toolbar being visible marks selection mode, so back leaves the selection
        // first and pops the navigation stack only when none is shown.
        if (lLBottomLongClick.getVisibility() == View.VISIBLE) {
            resetSelection();
        } else {
            navController.popBackStack();
        }
    }



    private void registerLaunchers() {
        pickVideoLauncher = resultRegistry.register(
                "selectVideo",
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Handled after the picker activity returns; any result other than RESULT_OK
                    // is ignored.
                    handleGalleryResult(result);
                }
        );

        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // cameraVideoPath is set by launchCamera before the camera starts, so
                            // a non-empty value means a target file was prepared for this
                            // recording.
                            if (cameraVideoPath != null && cameraVideoPath.length() > 0) {
                                importCameraVideo(cameraVideoUri);
                            }
                        }
                    }
                }
        );
    }


    private void handleGalleryResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The picker returns absolute file paths under the "result" extra; a missing list
                // reaches importVideos as null and shows an error toast.
                ArrayList<String> selectedImages = data.getStringArrayListExtra("result");
                importVideos(selectedImages);
            }
        }
    }





    /**
     * The camera app writes the recording straight into a file inside the app's private
     * "CameraImage" directory, handed over through a FileProvider content URI because the camera
     * app cannot open a private file path.
     */
    public void launchCamera(Context context) {
        appstate.ExternalActivityState.launching = true;

        File videoDir = new File(requireActivity().getFilesDir(), "CameraImage");
        String videoName = "CAMERA_VIDEO_" + MediaFileHelper.getInstance().generateFileName() + ".mp4";
        File videoFile = new File(videoDir, videoName);

        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }

        // The URI and the plain path are kept in fields, because the camera result callback
        // receives neither and importCameraVideo reads both.
        cameraVideoUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".fileProvider", videoFile);
        cameraVideoPath = videoFile.getPath();

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraVideoUri);

        intent.resolveActivity(requireActivity().getPackageManager());
        cameraLauncher.launch(intent);
    }


    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Not cancelable, so the dialog closes only through its yes or cancel buttons; yes deletes
        // the snapshot taken by collectSelected.
        builder.setCancelable(false);
        View dialogView = View.inflate(requireActivity(), R.layout.dialog_delete_multiple_video_file_warning, null);
        builder.setView(dialogView);
        TextView tvYes = dialogView.findViewById(R.id.yes);
        TextView tvNo = dialogView.findViewById(R.id.cancel);
        TextView tvTitle = dialogView.findViewById(R.id.tvBackDilaogTitle);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                deleteSelectedVideos();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog = builder.create();
        deleteDialog.show();


    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.runFinalization();
    }

    /**
     * doInBackground only fills videoList; if loading throws, the previous list stays in place.
     * onPostExecute runs on the main thread, switches between the grid and the empty placeholder,
     * and rebuilds the adapter with the current gridSpan.
     */
    public class VideoLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                videoList = loadVideoFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                swiperefreshVideo.setRefreshing(false);
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.GONE);
                }
                // Both null and an empty list show the import placeholder and hide the
                // swipe-refresh container.
                if (videoList != null && videoList.size() != 0) {
                    rvEncryptedVideo.setVisibility(View.VISIBLE);
                    rlayoutNoEncryptedVideos.setVisibility(View.GONE);
                    swiperefreshVideo.setVisibility(View.VISIBLE);
                    setupRecyclerView(videoList, gridSpan);
                } else {
                    rvEncryptedVideo.setVisibility(View.GONE);
                    rlayoutNoEncryptedVideos.setVisibility(View.VISIBLE);
                    swiperefreshVideo.setVisibility(View.GONE);
                }

            } catch (Error | Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.ivBack, R.id.ivChangeGrid, R.id.ivEdit, R.id.ivSelectAll, R.id.ivSort, R.id.llayoutImportVideoFromGallery, R.id.llayoutImportVideoFromCamera, R.id.llayoutDelete, R.id.llayoutShare, R.id.llayoutUnlock, R.id.ivLongBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.ivLongBack:
                handleBackPressed();
                break;
            case R.id.ivChangeGrid:
                if (videoList != null && videoList.size() > 0) {
                    // Example: at 5 columns a tap moves to 6, which wraps to 2; at 2 the next tap
                    // gives 3.
                    gridSpan++;
                    if (gridSpan > 5) {
                        gridSpan = 2;
                    }
                    refreshGrid(gridSpan);
                }
                break;

            case R.id.ivSelectAll:
                // The adapter returns the new count of selected items, which labels the toolbar;
                // the flag and icon then flip so the next tap does the opposite.
                if (allSelectedFlag.equalsIgnoreCase("false")) {
                    int selectedCount = adapter.selectAll();
                    tvSelectedCount.setText(selectedCount + " " + getResources().getString(R.string.selected_count));
                    ivSelectAll.setImageResource(R.drawable.selector_deselect_all);
                    allSelectedFlag = "true";
                } else if (allSelectedFlag.equalsIgnoreCase("true")) {
                    int selectedCount = adapter.deselectAll();
                    tvSelectedCount.setText(selectedCount + " " + getResources().getString(R.string.selected_count));
                    ivSelectAll.setImageResource(R.drawable.selector_select_all);
                    allSelectedFlag = "false";
                }
                break;

            case R.id.ivSort:
                // The sort sheet opens only while the grid is shown, since the empty placeholder
                // is GONE exactly when the list has items.
                if (rlayoutNoEncryptedVideos.getVisibility() == View.GONE) {
                    VideoSortBottomSheet bottomSheetDialog = new VideoSortBottomSheet();
                    bottomSheetDialog.setListenerAndContext(sortListener, requireActivity());
                    bottomSheetDialog.show(requireActivity().getSupportFragmentManager(), "ModalBottomSheet");
                }
                break;

            case R.id.llayoutImportVideoFromGallery:
                importSource = "gallery";
                openGalleryPicker(requireActivity());
                break;

            case R.id.llayoutImportVideoFromCamera:
                importSource = "camera";
                launchCamera(requireActivity());
                break;

            case R.id.llayoutDelete:
                // Delete, share and unlock all start from a fresh snapshot of the checked items.
                collectSelected();
                if (selectedVideos != null && selectedVideos.size() > 0) {
                    showDeleteDialog();
                }
                break;

            case R.id.llayoutShare:
                collectSelected();
                // Collects one content URI for each finished copy; addShareUri shares the whole
                // list once its size equals the number of selected videos.
                ArrayList<Uri> uriArrayList = new ArrayList<>();
                if (selectedVideos != null && selectedVideos.size() > 0) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.show();
                        }
                    });
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        String videoRealPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
                        String videoExt = MediaFileHelper.getInstance().getFileExtension(videoRealPath);
                        // Each copy goes under the app's external DCIM ".temp" directory, and the
                        // index i keeps the names of one batch apart.
                        File exportedFile = createTempFile(".temp", videoExt, i);
                        String encryptedVideoPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
                        try {
                            // The copy runs on an io thread and its result arrives on the main
                            // thread; copy failures arrive in onCopyError, not in the catch below,
                            // which only sees errors from setting up the stream.
                            Observable.<Boolean>create(emitter -> copyToFile(encryptedVideoPath, exportedFile, emitter)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(result -> addShareUri(exportedFile, uriArrayList, result), error -> onCopyError(error));

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }
                break;

            case R.id.llayoutUnlock:
                collectSelected();
                if (selectedVideos != null && selectedVideos.size() > 0) {
                    showExportOptions();
                }
                break;
        }
    }

    private void collectSelected() {
        selectedVideos.clear();
        // Reads the isSelected flags that the adapter sets on the items of videoList, so the
        // snapshot holds the very MediaItem objects that are in videoList.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).isSelected()) {
                selectedVideos.add(videoList.get(i));
            }
        }
    }

    /**
     * Runs on VideoLoadTask's background thread. Files are ordered by lastModified, newest first
     * unless the preference says "oldest", and a file is kept only if its name ends with a listed
     * video extension.
     */
    private ArrayList<MediaItem> loadVideoFiles() {
        ArrayList<MediaItem> galleryList = new ArrayList<>();
        File videoDir = new File(requireActivity().getFilesDir(), "Videos");
        File folderDir = new File(videoDir, folderName);
        if (folderDir.isDirectory()) {
            File[] videoFiles = folderDir.listFiles();
            if (videoFiles != null && videoFiles.length > 0) {
                try {
                    // If sorting throws, the error is only printed and the files keep the order
                    // returned by listFiles.
                    if (EvneMex.getPreference("video_sort_type").equalsIgnoreCase(getResources().getString(R.string.latest))) {
                        Arrays.sort(videoFiles, new Comparator<File>() {
                            @Override
                            public int compare(File object1, File object2) {
                                return Long.compare(object2.lastModified(), object1.lastModified());
                            }
                        });
                    } else if (EvneMex.getPreference("video_sort_type").equalsIgnoreCase(getResources().getString(R.string.oldest))) {
                        Arrays.sort(videoFiles, new Comparator<File>() {
                            @Override
                            public int compare(File object1, File object2) {
                                return Long.compare(object1.lastModified(), object2.lastModified());
                            }
                        });
                    } else {
                        Arrays.sort(videoFiles, new Comparator<File>() {
                            @Override
                            public int compare(File object1, File object2) {
                                return Long.compare(object2.lastModified(), object1.lastModified());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file : videoFiles) {
                    if (!file.isDirectory()) {
                        for (int v = 0; v < videoExtensions.length; v++) {
                            if (file.getAbsolutePath().endsWith(videoExtensions[v])) {
                                MediaItem mediaData = new MediaItem();
                                mediaData.setUri(Uri.fromFile(file));
                                galleryList.add(mediaData);
                            }
                        }
                    }
                }

            }
        }

        return galleryList;
    }

    private void refreshGrid(int gridSpan) {
        if (videoList != null || videoList.size() > 1) {
            setupRecyclerView(videoList, gridSpan);
        }
    }

    private void decryptAndExport(String fileName, int currentIndex, String videoPath) {
        // The item is captured before the asynchronous work so that a failure can drop exactly
        // this video from selectedVideos, whose indexes can shift while the batch runs.
        MediaItem video = selectedVideos.get(currentIndex);
        class DecryptTask extends AsyncTask<Void, Void, FilePathModel> {
            @Override
            protected FilePathModel doInBackground(Void... voids) {
                // The database lookup runs in doInBackground, off the main thread; the key is the
                // vault file's name, which onImportFinished stored when the video was imported.
                return DatabaseHolder.getInstance(requireActivity()).getDatabase().getFilePathDao().findByImageName(fileName);
            }

            @Override
            protected void onPostExecute(final FilePathModel filePathModel) {
                super.onPostExecute(filePathModel);
                if (filePathModel != null) {
                    try {
                        // The record's path is the location the video was imported from; the copy
                        // back there runs on an io thread and its outcome arrives on the main
                        // thread.
                        Observable.<Boolean>create(emitter -> copyDecryptedFile(videoPath, filePathModel, emitter)).observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(result -> onDecryptFinished(fileName, filePathModel, result), error -> onExportFailed(video));
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                } else {
                    // With no record there is no original path to restore to, so the video leaves
                    // the batch and stays in the vault.
                    onExportFailed(video);
                }
            }

            private void onDecryptFinished(String fileName, FilePathModel filePathModel, Boolean result) {
                if (result) {
                    // Example: with 3 selected, the third successful copy makes processedCount 3
                    // and closes the batch; only then are the vault copies deleted.
                    processedCount++;
                    removeEncryptedVideo(fileName);
                    MediaFileHelper.getInstance().scanMediaFile(requireActivity(), filePathModel.getImagePath());
                    if (processedCount == selectedVideos.size()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Toast.makeText(requireActivity(), processedCount + " " + getResources().getString(R.string.unlocked_video_success), Toast.LENGTH_SHORT).show();
                        }
                        deleteSelectedVideos();
                    }
                } else {
                    onExportFailed(video);
                }
            }
        }

        new DecryptTask().execute();
    }
    
    private void reloadVideos() {
        // A reload can start while an import or export HUD is still up, so those are closed before
        // the wait HUD appears.
        if (savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        waitDialog.show();
        // The Handler binds to the calling thread's looper; reloadVideos is called from
        // main-thread callbacks, so the task starts from the main thread after the 1000 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // A new task for each reload; calls that overlap each start their own load.
                loadTask = new VideoLoadTask();
                loadTask.execute("");
            }
        }, 1000);
    }

    private void readFolderArguments() {
        if (getArguments() != null) {
            // folderName picks the subfolder under "Videos" that is listed and imported into, and
            // it labels the toolbar.
            folderName = getArguments().getString("folderName");
            folderPath = getArguments().getString("folderPath");
            tvFolderName.setText(folderName);
        }
    }

    private File createExportFile(String fName, String ext, int pos) {
        // Unlocked videos go to a "Photo Vault" folder inside the public Movies directory, which
        // is created on first use.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Photo Vault");
        // ext is appended as it is, so it must carry its own dot; pos separates the files of one
        // batch that share a generated name.
        String name = "Vid_" + MediaFileHelper.getInstance().generateFileName() + pos + ext;
        File finalFile = null;
        if (!file.exists()) {
            file.mkdirs();
        }
        finalFile = new File(file, name);
        return finalFile;
    }

    private void deleteSelectedVideos() {
        // Each item in the snapshot came from videoList, so indexOf finds it there; the item is
        // dropped from the list and its database record is removed by the vault file's name.
        for (int i = 0; i < selectedVideos.size(); i++) {
            deleteVideoFile(selectedVideos.get(i).getUri());
            int pos = videoList.indexOf(selectedVideos.get(i));
            boolean deleted = deleteVideoFile(videoList.get(pos).getUri());
            videoList.remove(pos);
            String encryptedVideoPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
            File encryptedFile = new File(encryptedVideoPath);
            removeEncryptedVideo(encryptedFile.getName());
        }
        // resetSelection ends by reloading, so the grid is rebuilt from the folder on disk rather
        // than from the trimmed list.
        resetSelection();
    }

    private void resetSelection() {
        // Order matters: the toolbar is restored, the adapter leaves selection mode, the flags are
        // cleared and the snapshot emptied before the reload rebuilds the grid. adapter must not
        // be null here.
        showNormalToolbar();
        adapter.setSelectionMode("false");
        adapter.deselectAll();
        if (selectedVideos != null && selectedVideos.size() > 0) {
            selectedVideos.clear();
        }
        reloadVideos();
    }

    private void removeEncryptedVideo(String fileName) {
        // The record is deleted on an io thread; a success result is ignored and an error is shown
        // as a toast.
        Observable.fromCallable(() -> deleteFromVault(fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onDeleteSuccess(result),
                        error -> onDeleteError(error)
                );
    }

    /**
     * Tries three ways in turn while the file still exists: a plain delete, a delete through the
     * canonical path, then Context.deleteFile, which looks the name up in the app's private files
     * directory. The result is that of the last attempt made, and any exception gives a toast and
     * false.
     */
    private boolean deleteVideoFile(Uri imageUri) {
        boolean deleted = false;
        try {
            File file = new File(imageUri.getPath());
            deleted = file.delete();
            if (file.exists()) {
                try {
                    deleted = file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (file.exists()) {
                    deleted = requireActivity().deleteFile(file.getName());
                }
            }
            // The media scanner is told about the path so that its index drops the file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.fromFile(file));
            requireActivity().sendBroadcast(intent);

        } catch (Exception e) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return deleted;
    }

    private void setupRecyclerView(final ArrayList<MediaItem> list, int span) {
        // A new adapter is built on every load and every grid change, and it owns the selection
        // mode.
        adapter = new SavedEncryptedVideoAdapter(list, requireActivity(), span, new AnimationCallback() {
            @Override
            public void onAnimationStarted(Object value, Object value2) {

            }

            @Override
            public void onAnimationUpdate(Object value, Object value2, Object value3) {
                // This callback reports a selection change: value is the number selected and
                // value3 the total, and the first change swaps in the selection toolbars.
                rLTop.setVisibility(View.GONE);
                rLLongClick.setVisibility(View.VISIBLE);
                rLBottom.setVisibility(View.GONE);
                lLBottomLongClick.setVisibility(View.VISIBLE);
                int totalSelection = (int) value3;
                allSelectedFlag = "false";
                selectedCount = (int) value;
                tvSelectedCount.setText(selectedCount + " " + getResources().getString(R.string.selected_count));
                // Example: with 4 videos and all 4 checked the icon turns to deselect-all and the
                // flag to "true"; unchecking one gives 3 of 4 and turns both back.
                if (selectedCount == totalSelection) {
                    ivSelectAll.setImageResource(R.drawable.selector_deselect_all);
                    allSelectedFlag = "true";
                } else {
                    ivSelectAll.setImageResource(R.drawable.selector_select_all);
                    allSelectedFlag = "false";
                }
            }

            @Override
            public void onAnimationFinished(Object value, Object value2) {

            }
        }, new PairCallback() {
            @Override
            public void onResult(Object val1, Object val2) {

                // An item tap passes its position and the adapter's list to the single-video
                // screen; the list goes into the Bundle as a Serializable.
                int pos = (int) val1;
                ArrayList<MediaItem> arrayList = (ArrayList<MediaItem>) val2;
                Bundle args = new Bundle();
                args.putInt("pos", pos);
                args.putSerializable("allvideosArrayList", arrayList);
                navController.navigate(R.id.action_encryptedVideoFragment_to_singleVideoFragment, args);
            }
        });
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(requireActivity(), span, GridLayoutManager.VERTICAL, false);
        rvEncryptedVideo.setLayoutManager(layoutManager);
        rvEncryptedVideo.setAdapter(adapter);
    }

    private File createTempFile(String fName, String ext, int pos) {
        // Share copies sit in a ".temp" folder inside the app's external DCIM directory, so the
        // cleanup calls in onDetach, onDestroy and onResume can clear them.
        File file = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM), fName);
        // Every batch uses the same fixed prefix, so names differ only by position: position 0
        // with ".mp4" gives "Vid_123_0.mp4", and a later share reuses those names.
        String name = "Vid_" + "123" + "_" + pos + ext;
        File finalFile = null;
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finalFile = new File(file, name);
        return finalFile;
    }



    private void initProgressDialogs() {
        // savingDialog covers imports, waitDialog covers the one-second reload delay, and
        // progressDialog covers share and unlock.
        savingDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.saving_image));
        waitDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.please_wait));
        progressDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.please_wait));
    }

    private void showNormalToolbar() {
        rLTop.setVisibility(View.VISIBLE);
        rLLongClick.setVisibility(View.GONE);
        rLBottom.setVisibility(View.VISIBLE);
        lLBottomLongClick.setVisibility(View.GONE);
    }

    /**
     * The vault copy keeps the source file's name unless that name is taken in the folder; then it
     * gets a "1_", "2_", ... prefix. The name is claimed at once, because the copies of a batch run
     * in parallel after the loop that picks their names.
     */
    private File createVaultFile(String fName,  int index, String name) {
        // The folder is created on demand, so the first import into a new folder name works.
        File file = new File(requireActivity().getFilesDir(), "Videos");
        File folder = new File(file, fName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File finalFile = null;
        finalFile = MediaFileHelper.getInstance().createUniqueFile(folder, name);
        return finalFile;
    }

    private void saveEncryptedVideo(String filePath, String encFilePath) {
        // imageName receives the vault copy's name and imagePath the source path, as
        // onImportFinished passes them; decryptAndExport and deleteFromVault look records up by
        // that name.
        FilePathModel pathModel = new FilePathModel();
        pathModel.setImageName(filePath);
        pathModel.setImagePath(encFilePath);
        // Called through encryptVideoAsync on an io thread; this DAO call is not made from the
        // main thread.
        DatabaseHolder.getInstance(requireActivity()).getDatabase().getFilePathDao().insert(pathModel);
    }

    private void showError(Throwable error) {
        Toast.makeText(requireActivity(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private Boolean encryptVideo(String filePath, String encFilePath) {
        // The video itself was already copied by copyImportedFile; this step only writes the
        // record, and onEncryptSuccess ignores the returned value.
        saveEncryptedVideo(filePath, encFilePath);
        return false;
    }

    private Boolean deleteFromVault(String fileName) {
        DatabaseHolder
                .getInstance(requireActivity())
                .getDatabase()
                .getFilePathDao()
                .deleteByImageName(fileName);
        return false;
    }

    private Boolean copyImportedFile(File selectedVideoFile, File exportFile) throws IOException {
        // This runs on an io thread, so the HUD is shown through the UI thread; each file of a
        // batch posts its own show.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savingDialog.show();
            }
        });

        // A failed copy becomes an IOException, which fromCallable delivers to onImportError, so
        // onImportFinished is not called for that file.
        if (!MediaFileHelper.getInstance().copyFile(selectedVideoFile, exportFile)) {
            throw new IOException(getString(R.string.something_went_wrong));
        }
        return true;
    }

    private void onImportFinished(File encFile, File vaultFile, ArrayList<String> selectedPaths, Boolean result) {
        // A failed copy never reaches this method, so importCount then never equals the batch size
        // and none of the picked originals is deleted.
        importCount++;
        // encFile here is the picked source file and vaultFile its copy. The record maps the vault
        // copy's name, which may carry a prefix (see createVaultFile), to the original path.
        // decryptAndExport later looks that name up to copy the video back there.
        encryptVideoAsync(vaultFile.getName(), encFile.getPath());
        if (importCount == selectedPaths.size()) {
            if (savingDialog.isShowing()) {
                savingDialog.dismiss();
                Toast.makeText(requireActivity(), importCount + " " + getResources().getString(R.string.locked_video_success), Toast.LENGTH_SHORT).show();
            }
            // the originals are removed once every selected video has been copied into the vault
            if (selectedPaths != null && selectedPaths.size() > 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    if (file.exists()) {
                        // A deleted original is rescanned so that the media index no longer lists
                        // it.
                        if (file.delete()) {
                            System.out.println("file Deleted :" + selectedPaths.get(i));
                            MediaFileHelper.getInstance().scanMediaFile(requireActivity(), file.getPath());
                        } else {
                            System.out.println("file not Deleted :" + selectedPaths.get(i));
                        }
                    }

                }

            }
            reloadVideos();
        }
    }


    /**
     * A video that could not be unlocked stays in the vault and leaves the batch, so the batch
     * still completes once the other copies have.
     */
    private void onExportFailed(MediaItem video) {
        selectedVideos.remove(video);
        Toast.makeText(requireActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        // Example: 3 selected, 2 already copied so processedCount is 2; the third fails, the list
        // shrinks to 2 and matches, so the HUD closes and the two copied videos are deleted from
        // the vault.
        if (processedCount == selectedVideos.size()) {
            progressDialog.dismiss();
            deleteSelectedVideos();
        }
    }

    /**
     * A failed share copy closes the HUD that share shows; nothing is shared.
     */
    private void onCopyError(Throwable error) {
        progressDialog.dismiss();
        showError(error);
    }

    private void onImportError(Throwable error) {
        // Only the HUD is closed; the other copies of the same batch keep running.
        if (savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
        showError(error);
    }

    private Boolean copyCameraFile(File cameraFile, File encFile) throws IOException {
        // Same pattern as copyImportedFile: the HUD is posted to the UI thread and a failed copy
        // throws so that the error callback runs.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savingDialog.show();
            }
        });
        if (!MediaFileHelper.getInstance().copyFile(cameraFile, encFile)) {
            throw new IOException(getString(R.string.something_went_wrong));
        }
        return true;
    }

    /**
     * Clears the camera cache once the recording is in the vault and reloads the list. The toast
     * fires only if the HUD was showing.
     */
    private void onCameraCopied(Boolean result) {
        if (savingDialog.isShowing()) {
            savingDialog.dismiss();
            Toast.makeText(requireActivity(), "1 "+ getResources().getString(R.string.locked_video_success), Toast.LENGTH_SHORT).show();
        }
        MediaFileHelper.getInstance().deleteCameraImages(requireActivity());
        reloadVideos();
    }

    private void onCameraCopyError(Throwable error) {
        if (savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
        showError(error);
    }

    /**
     * Emits copyFile's boolean and then completes; an exception thrown here is passed by
     * Observable.create to the subscriber's error callback.
     */
    private static void copyToFile(String source, File exportedFile, ObservableEmitter<Boolean> emitter) throws IOException {
        emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(source), exportedFile));
        emitter.onComplete();
    }

    private static void onDeleteSuccess(Boolean result) {
    }

    private void onDeleteError(Throwable error) {
        // Only a failed database delete is reported; successes are ignored.
        showError(error);
    }

    private static void onEncryptSuccess(Boolean result) {
    }

    private void onEncryptError(Throwable error) {
        showError(error);
    }

    private void addShareUri(File exportedFile, ArrayList<Uri> uriList, Boolean result) {
        // Runs on the main thread, so the shared list needs no locking. A false copy result adds
        // no URI, so the share sheet opens only when every copy in the batch returns true.
        if (result) {
            Uri videoUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".fileProvider", exportedFile);
            uriList.add(videoUri);
            if (uriList.size() == selectedVideos.size()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                MediaFileHelper.getInstance().shareMultipleFiles(requireActivity(), uriList, "video/*");
                adManager.showAd(requireActivity());

            }
        }
    }

    /**
     * Two ways to unlock: back to each video's original location, or into the public "Photo Vault"
     * folder under Movies. Both count successes in processedCount and delete the vault copies
     * through deleteSelectedVideos when the batch ends.
     */
    private void showExportOptions() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View dialogView = View.inflate(requireActivity(), R.layout.dialog_video_export_option, null);
        builder.setView(dialogView);
        LinearLayout llayoutorgPath = dialogView.findViewById(R.id.llayoutorgPath);

        LinearLayout llayoutAppPath = dialogView.findViewById(R.id.llayoutAppPath);

        TextView tvAppPath = dialogView.findViewById(R.id.tvAppPath);
        // The label joins the app name and the image-path string.
        tvAppPath.setText(requireActivity().getResources().getString(R.string.app_name) + " " + requireActivity().getResources().getString(R.string.image_path));
        llayoutorgPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDialog.dismiss();
                int selectedpos = 0;
                // The count is reset per batch because the success callbacks compare it with
                // selectedVideos.size().
                processedCount = 0;
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shown through the UI thread, though this click handler already runs
                        // there.
                        progressDialog.show();
                    }
                });
                for (int i = selectedpos; i < selectedVideos.size(); i++) {
                    String videoRealPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
                    String videoExt = MediaFileHelper.getInstance().getFileExtension(videoRealPath);
                    String encryptedVideoPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
                    File encryptedFile = new File(encryptedVideoPath);
                    // The vault file's name is both the database key and the test for camera
                    // recordings.
                    String filePath = encryptedFile.getName();
                    MediaItem video = selectedVideos.get(i);
                    // camera recordings have no original location, so they go to the public folder
                    if (filePath.contains("CAMERA_VIDEO")) {
                        File exportedFile = createExportFile("", videoExt, i);
                        try {
                            Observable.<Boolean>create(emitter -> copyToFile(encryptedVideoPath, exportedFile, emitter)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(result -> onCopied(filePath, exportedFile, result), error -> onExportFailed(video));
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    } else {
                        // Other videos are restored through their database record. Without a
                        // record nothing is copied and the video leaves the batch.
                        decryptAndExport(filePath, i, encryptedVideoPath);
                    }
                }
            }

            // On success the record is deleted and the exported file scanned. Only the last
            // success deletes the selected vault copies, after which the list reloads.
            private void onCopied(String filePath, File exportedFile, Boolean result) {
                if (result) {
                    processedCount++;
                    removeEncryptedVideo(filePath);
                    MediaFileHelper.getInstance().scanMediaFile(requireActivity(), exportedFile.getPath());

                    if (processedCount == selectedVideos.size()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Toast.makeText(requireActivity(), processedCount + " " + getResources().getString(R.string.unlocked_video_success), Toast.LENGTH_SHORT).show();
                        }
                        deleteSelectedVideos();
                    }

                }
            }

            private void copyToFile(String source, File exportedFile, ObservableEmitter<Boolean> emitter) throws IOException {
                emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(source), exportedFile));
                emitter.onComplete();
            }

        });

        llayoutAppPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDialog.dismiss();
                int selectedpos = 0;
                processedCount = 0;
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });

                // Every selected video, camera or not, is copied into the public folder; no
                // database lookup is made on this path.
                for (int i = selectedpos; i < selectedVideos.size(); i++) {
                    String videoRealPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
                    String videoExt = MediaFileHelper.getInstance().getFileExtension(videoRealPath);
                    File exportedFile = createExportFile("", videoExt, i);
                    String encryptedVideoPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideos.get(i).getUri());
                    MediaItem video = selectedVideos.get(i);
                    try {
                        Observable.<Boolean>create(emitter -> copyToFile(encryptedVideoPath, exportedFile, emitter)).observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(result -> onCopied(result), error -> onExportFailed(video));
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }

            // Unlike the original-path choice, no record is removed per file here;
            // deleteSelectedVideos removes the records when the batch ends.
            private void onCopied(Boolean result) {
                if (result) {
                    processedCount++;
                    if (processedCount == selectedVideos.size()) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Toast.makeText(requireActivity(), processedCount + " " + getResources().getString(R.string.unlocked_video_success), Toast.LENGTH_SHORT).show();
                        }
                        deleteSelectedVideos();
                    }
                }
            }

            private void copyToFile(String source, File exportedFile, ObservableEmitter<Boolean> emitter) throws IOException {
                emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(source), exportedFile));
                emitter.onComplete();
            }

        });

        exportDialog = builder.create();
        exportDialog.show();
    }

    private void openGalleryPicker(Context ctx) {
        // The picker is limited to 10 items; its result comes back through pickVideoLauncher to
        // handleGalleryResult.
        int maxPhotos = 10;
        Intent intent = new Intent(requireActivity(), GalleryNew.class);
        intent.putExtra("mode", 1);
        intent.putExtra("max", maxPhotos);
        try {
            // An error while launching is only printed, and no import starts.
            pickVideoLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void importVideos(ArrayList<String> selectedPaths) {
        if (selectedPaths != null) {
            // Reset once per batch, before any copy can finish and call onImportFinished.
            importCount = 0;
            for (int i = 0; i < selectedPaths.size(); i++) {
                File selectedVideoFile = new File(selectedPaths.get(i));
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths, and nothing here catches it.
                Uri selectedVideoUri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".fileProvider", selectedVideoFile);
                String videoPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), selectedVideoUri);
                String videoExt = MediaFileHelper.getInstance().getFileExtension(videoPath);
                // The vault name is claimed here, synchronously in the loop, before any copy of
                // the batch starts.
                File encFile = createVaultFile( folderName,  i, selectedVideoFile.getName());
                // Each file gets its own stream; the copy runs on an io thread and its completion
                // or error arrives on the main thread.
                Observable.fromCallable(() -> copyImportedFile(selectedVideoFile, encFile))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> onImportFinished(selectedVideoFile, encFile, selectedPaths, result),
                                error -> onImportError(error)
                        );
            }
        } else {
            Toast.makeText(requireActivity(), ""+getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void encryptVideoAsync(String filePath, String encFilePath) {
        // The database write is sent to an io thread because it is made from a main-thread
        // callback.
        Observable.fromCallable(() -> encryptVideo(filePath, encFilePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onEncryptSuccess(result),
                        error -> onEncryptError(error)
                );
    }

    private void importCameraVideo(Uri cameraVideo) {
        // The source is the file that launchCamera prepared and the camera app wrote into.
        File cameraFile = new File(cameraVideoPath);
        String videoPath = MediaFileHelper.getInstance().getFilePath(requireActivity(), cameraVideo);
        String videoExt = MediaFileHelper.getInstance().getFileExtension(videoPath);

        // The vault copy keeps the "CAMERA_VIDEO_" name, which showExportOptions uses later to
        // send recordings to the public folder.
        File encFile = createVaultFile( folderName,  0, cameraFile.getName());
        // No database record is written for a recording. Success clears the camera cache and
        // reloads the list through onCameraCopied.
        Observable.fromCallable(() -> copyCameraFile(cameraFile, encFile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onCameraCopied(result),
                        error -> onCameraCopyError(error)
                );
    }

    // Copies the vault file back to the original location stored in the database.
    private static void copyDecryptedFile(String sourcePath, FilePathModel model, ObservableEmitter<Boolean> emitter) throws IOException {
        emitter.onNext(MediaFileHelper.getInstance().copyFile(new File(sourcePath), new File(model.getImagePath())));
        emitter.onComplete();
    }

}
