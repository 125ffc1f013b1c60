/*
 * Shows the app's private video folders as a two-column grid and lets the user create, open and
 * delete them. onCreateView binds views, builds the progress HUDs and sets up the adapter. On each
 * onResume, after a one-second wait HUD, a LoadFoldersTask scans filesDir/Videos on a worker
 * thread, then pushes the result into the adapter and the empty-state views on the main thread.
 * The create and delete dialogs change the disk, then schedule the same reload after one second.
 * The folders field is filled only by that reload, and createFolder checks names against it, so a
 * name is caught as a duplicate only after a scan has finished.
 */
package com.evtezo.evnemex.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.adapters.SavedVideoFolderAdapter;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.PulseAnimationHelper;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.VideoFolder;

public class VideoFolderListFragment extends Fragment {

    /**
     * Static, so each new instance's launcher replaces the one stored before it. It is assigned in
     * setupPermissionLauncher during onCreateView.
     */
    public static ActivityResultLauncher<String> permissionLauncher;
    @BindView(R.id.parentL)
    RelativeLayout parentL;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llayoutVideos)
    LinearLayout llayoutVideos;
    @BindView(R.id.llayoutNoVideos)
    RelativeLayout llayoutNoVideos;
    @BindView(R.id.rvVideos)
    RecyclerView rvVideos;
    @BindView(R.id.ivCreateVideoFolder)
    ImageView ivCreateVideoFolder;
    @BindView(R.id.ivVideoInstructions)
    ImageView ivVideoInstructions;
    @BindView(R.id.rlayoutDeleteInfo)
    RelativeLayout rlayoutDeleteInfo;
    /**
     * Last scan result as seen by createFolder. It is null until the first LoadFoldersTask
     * completes, then the same list object as loadedFolders.
     */
    ArrayList<VideoFolder> folders;
    KProgressHUD savingProgress;
    KProgressHUD waitProgress;
    PulseAnimationHelper tipHelper;
    private NavController navController;
    private SavedVideoFolderAdapter folderAdapter;
    /**
     * Written by the worker thread in doInBackground and read on the main thread in onPostExecute.
     * It keeps its old value when a scan throws.
     */
    private ArrayList<VideoFolder> loadedFolders;
    private LoadFoldersTask loadTask;
    private Uri selectedUri = null;
    /**
     * Suffixes are matched case-sensitively, so only files ending exactly in .mp4 or .MP4 are
     * listed as videos; a name ending in .Mp4 is skipped.
     */
    String[] videoExtensions = {".mp4", ".MP4"};
    private ProgressBar loadingBar = null;
    private String pendingAction;
    private String pendingName = "";
    AlertDialog deleteDialog = null;
    AlertDialog createDialog = null;
    AlertDialog warningDialog = null;
    AlertDialog infoDialog = null;


    /**
     * Returns false and shows a toast when any scanned folder already has exactly this name
     * (String.equals, so case-sensitive). Otherwise it makes filesDir/Videos/tempName, parents
     * included, and returns true. Once foundFolder is non-zero, no later iteration sets the flag
     * back to true, so a match anywhere in the list decides the result. With no scan result, or an
     * empty one, the directory is made without any name check.
     */
    private boolean createFolder(String tempName) {
        boolean creationFlag = true;
        if (folders != null && folders.size() > 0) {
            creationFlag = false;
            int foundFolder = 0;
            for (int i = 0; i < folders.size(); i++) {
                if (tempName.equals(folders.get(i).getName())) {
                    Toast.makeText(requireActivity(), "" + requireActivity().getResources().getString(R.string.already_folder), Toast.LENGTH_SHORT).show();
                    foundFolder++;
                    creationFlag = false;
                }
                if (foundFolder == 0) {
                    File dataFile = new File(requireActivity().getFilesDir(), "Videos");
                    File folderFile = new File(dataFile, tempName);
                    if (!folderFile.exists()) {
                        folderFile.mkdirs();
                    }
                    creationFlag = true;
                }
            }
        } else {
            File dataFile = new File(requireActivity().getFilesDir(), "Videos");
            File folderFile = new File(dataFile, tempName);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
        }
        return creationFlag;
    }

    /**
     * Deletes depth-first: children go before their parent because File.delete fails on a
     * directory that still has entries. It stops and returns false at the first entry that cannot
     * be deleted, leaving the rest in place. A null or nonexistent path also returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(file, children[i]));
                    if (!success) {
                        return false;
                    }
                }
                return file.delete();
            } else if (file.isFile()) {
                return file.delete();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Gives the same result as deleteRecursively at the top level: it walks the direct children
     * through deleteRecursively, then removes the directory itself, or deletes a plain file.
     */
    public static boolean deleteDirectory(File file) {
        if (file != null && file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                boolean success = deleteRecursively(new File(file, files[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes the app-specific external DCIM directory and everything in it. Any exception is
     * printed and swallowed, so leaving the screen still goes ahead.
     */
    private void clearDcimFiles(Context context) {
        try {
            File dcimDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            deleteDirectory(dcimDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new task on every call, since an AsyncTask instance can be executed only once. The
     * empty-string argument is not read by doInBackground.
     */
    private void loadFolders() {
        loadTask = new LoadFoldersTask();
        loadTask.execute("");
    }

    /**
     * Runs on the AsyncTask worker thread. It fills a list of its own; onPostExecute hands the
     * filled list to the folders field, which createFolder uses as its duplicate list.
     */
    private ArrayList<VideoFolder> scanFolders() {
        ArrayList<VideoFolder> folders = new ArrayList<>();
        File dataDir = new File(requireActivity().getFilesDir(), "Videos");
        VideoFolder imgFolder = null;
        if (dataDir.isDirectory()) {
            File[] files = dataDir.listFiles();
            if ((files != null) && (files.length > 0)) {

                try {
                    // Sorts newest first: the arguments are swapped in Long.compare, so a folder
                    // modified at 2000 ms comes before one at 1000 ms. A sort failure is printed
                    // and the unsorted order is kept.
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            return Long.compare(f2.lastModified(), f1.lastModified());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only directories become entries; plain files directly inside Videos are ignored.
                for (File file : files) {
                    if (file.isDirectory()) {
                        File[] f = file.listFiles();
                        if ((f != null) && (f.length > 0)) {

                            try {
                                Arrays.sort(f, new Comparator<File>() {
                                    public int compare(File f1, File f2) {
                                        return Long.compare(f2.lastModified(), f1.lastModified());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ArrayList<Uri> vUris = new ArrayList<>();
                            for (File videoFile : f) {
                                // The two suffixes cannot both match one path, so each video is
                                // added at most once, in the newest-first order from the sort
                                // above.
                                for (int c = 0; c < videoExtensions.length; c++) {
                                    if (videoFile.getAbsolutePath().endsWith(videoExtensions[c])) {
                                        vUris.add(Uri.fromFile(videoFile));
                                    }
                                }
                            }
                            imgFolder = new VideoFolder();
                            imgFolder.setName(file.getName());
                            imgFolder.setPath(file.getPath());
                            imgFolder.setSelected("false");
                            imgFolder.setVideoUris(vUris);
                        } else {
                            // An empty or unreadable folder gets null, not an empty list, as its
                            // video Uris.
                            imgFolder = new VideoFolder();
                            imgFolder.setName(file.getName());
                            imgFolder.setPath(file.getPath());
                            imgFolder.setSelected("false");
                            imgFolder.setVideoUris(null);
                        }
                        imgFolder.setLabel("");
                        folders.add(imgFolder);
                    }
                }
            }
        }
        return folders;
    }

    /**
     * Both HUDs must exist before onResume, which calls waitProgress.show() with no null check;
     * onCreateView builds them first.
     */
    private void initProgressDialogs() {
        savingProgress = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.saving_image));
        waitProgress = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.please_wait));
    }

    /**
     * The adapter receives loadedFolders as it is at view creation, which is null before the first
     * scan; later scans pass their lists in through setItems. onAnimationStarted opens the delete
     * confirmation for the item passed in. onAnimationFinished navigates to the folder's video
     * screen with its name and path as the folderName and folderPath arguments.
     */
    private void setupRecycler() {
        folderAdapter = new SavedVideoFolderAdapter(loadedFolders, requireActivity(), new AnimationCallback() {
            @Override
            public void onAnimationStarted(Object object, Object object2) {
                showDeleteDialog(object);
            }

            @Override
            public void onAnimationFinished(Object object1, Object object2) {
                VideoFolder f = (VideoFolder) object1;
                int position = (int) object2;
                Bundle args = new Bundle();
                args.putString("folderName", f.getName());
                args.putString("folderPath", f.getPath());
                navController.navigate(R.id.action_videoFolderListFragment_to_encryptedVideoFragment, args);
            }

            @Override
            public void onAnimationUpdate(Object object1, Object object2, Object object3) {

            }
        });
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager imageListManager = new GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false);
        rvVideos.setLayoutManager(imageListManager);
        rvVideos.setAdapter(folderAdapter);
    }

    private void setupPermissionLauncher() {
        // A granted result opens the create dialog only when pendingAction is
        // ACTION_GALLERY_VIDEO. A denied one shows a snackbar anchored on the root layout.
        permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean granted) {
                        if (granted) {
                            if ("ACTION_GALLERY_VIDEO".equals(pendingAction)) {
                                showCreateFolderDialog();
                            }
                        } else {
                            Snackbar.make(parentL, getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scan waits one second behind the wait HUD and runs again on every resume, so folders
        // changed on other screens show up on return.
        waitProgress.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitProgress.isShowing()) {
                    waitProgress.dismiss();
                }
                loadFolders();
            }
        }, 1000);
    }

    public void goBack() {
        // DCIM cleanup runs before control passes to the activity. The cast requires the host to
        // be MainActivity.
        clearDcimFiles(requireActivity());
        ((MainActivity) requireActivity()).returnToImageFolders();
    }

    /**
     * Both buttons only dismiss the dialog. warningDialog is assigned before show(), so it is set
     * by the time either listener can fire.
     */
    public void showInstructions() {
        AlertDialog.Builder wDialogBuilder = new AlertDialog.Builder(requireActivity());
        wDialogBuilder.setCancelable(true);
        View wview = View.inflate(requireActivity(), R.layout.dialog_warning, null);
        wDialogBuilder.setView(wview);
        final TextView yes = wview.findViewById(R.id.yes);
        final TextView cancel = wview.findViewById(R.id.cancel);
        final TextView tvBackDilaogTitle = wview.findViewById(R.id.tvBackDilaogTitle);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningDialog.dismiss();
            }
        });
        warningDialog = wDialogBuilder.create();
        warningDialog.show();
    }


    public void showCreateFolderDialog() {
        // For custom Layout
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_create_folder_video, null);
        builder.setView(view);

        final TextView done = view.findViewById(R.id.videodone);
        final TextView cancel = view.findViewById(R.id.videocancel);
        final EditText nameInput = view.findViewById(R.id.etVideoFoldername);

        MediaFileHelper.getInstance().showKeyboard(requireActivity(), nameInput);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must first be non-empty, then match the whitelist in full,
                // since the pattern is anchored with ^ and $. For example, My Clips_2 passes,
                // while clips/old fails on the slash.
                if (!nameInput.getText().toString().trim().isEmpty()) {
                    Pattern whiteListPattern = Pattern
                            .compile("^[0-9A-Za-z_ -]+$");
                    Matcher matcherObj = whiteListPattern
                            .matcher(nameInput.getText().toString().trim());
                    if (!matcherObj.find()) {
                        Toast.makeText(requireActivity(), "" + getString(R.string.special_char_warning), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // createFolder receives the untrimmed text. On success, the reload and its
                    // toast run one second later behind the wait HUD; on a duplicate, createFolder
                    // has already shown its own toast.
                    if (createFolder(nameInput.getText().toString())) {
                        waitProgress.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (waitProgress.isShowing()) {
                                    waitProgress.dismiss();
                                }
                                loadFolders();
                                Toast.makeText(requireActivity(), "" + getResources().getString(R.string.folder_created), Toast.LENGTH_SHORT).show();
                            }
                        }, 1000);
                    }
                    // The dialog closes whether or not the folder was made; only an empty name
                    // leaves it open.
                    createDialog.dismiss();
                    MediaFileHelper.getInstance().hideKeyboard(requireActivity(), nameInput);
                } else {
                    Toast.makeText(requireActivity(), "" + requireActivity().getResources().getString(R.string.enter_folder_name), Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog.dismiss();
            }
        });
        createDialog = builder.create();
        createDialog.show();
        // getWindow() is available only after create(), so the soft-input mode is set once the
        // dialog exists.
        createDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * item comes from the adapter callback and is cast to VideoFolder. Deletion goes by folder
     * name, and the grid reloads one second later so the removed folder drops out.
     */
    public void showDeleteDialog(Object item) {
        AlertDialog.Builder wDialogBuilder = new AlertDialog.Builder(requireActivity());
        wDialogBuilder.setCancelable(true);
        View wview = View.inflate(requireActivity(), R.layout.dialog_delete_warning1, null);
        wDialogBuilder.setView(wview);
        final TextView yes = wview.findViewById(R.id.yes);
        final TextView cancel = wview.findViewById(R.id.cancel);

        final TextView tvBackDilaogTitle = wview.findViewById(R.id.tvBackDilaogTitle);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitProgress.show();
                VideoFolder folder = (VideoFolder) item;
                MediaFileHelper.getInstance().deleteVideoFolder(requireActivity(), folder.getName());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitProgress.isShowing()) {
                            waitProgress.dismiss();
                        }
                        loadFolders();
                        Toast.makeText(requireActivity(), "" + getResources().getString(R.string.folder_deleted), Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
                deleteDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = wDialogBuilder.create();
        deleteDialog.show();
    }

    /**
     * All three image buttons share this handler; the binding class routes each of their clicks
     * here.
     */
    @OnClick({R.id.ivBack, R.id.ivCreateVideoFolder, R.id.ivVideoInstructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                goBack();
                break;
            case R.id.ivCreateVideoFolder:
                showCreateFolderDialog();
                break;
            case R.id.ivVideoInstructions:
                showInstructions();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are bound before setupRecycler touches rvVideos, and the HUDs are
        // built before onResume shows waitProgress.
        View view = inflater.inflate(R.layout.fragment_video_folders, container, false);
        ButterKnife.bind(this, view);
        tipHelper = PulseAnimationHelper.getInstance();
        ((MainActivity) requireActivity()).showBottomBar();
        navController = NavHostFragment.findNavController(this);
        setupPermissionLauncher();
        initProgressDialogs();
        setupRecycler();
        return view;
    }

    /**
     * Inner class, so it reads and writes the fragment's fields directly: doInBackground writes
     * loadedFolders, and onPostExecute updates the views on the main thread.
     */
    public class LoadFoldersTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Only a bar that has been assigned is shown; the field starts as null.
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                loadedFolders = scanFolders();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute ignores the result string and judges the outcome from loadedFolders
            // instead.
            return "yes";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Hands the scan result to createFolder's duplicate check.
                folders = loadedFolders;
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if ((loadedFolders != null) && (loadedFolders.size() > 0)) {
                    if (folderAdapter != null) {
                        rvVideos.setVisibility(View.VISIBLE);
                        llayoutNoVideos.setVisibility(View.GONE);
                        // The delete hint shows only with one to four folders: 3 folders shows it,
                        // 5 hides it.
                        if (loadedFolders.size() > 4) {
                            rlayoutDeleteInfo.setVisibility(View.GONE);
                        } else {
                            rlayoutDeleteInfo.setVisibility(View.VISIBLE);
                        }
                        folderAdapter.setItems(loadedFolders);
                    }
                } else {
                    // With no folders, the empty-state layout replaces the grid and the create
                    // button pulses.
                    rvVideos.setVisibility(View.GONE);
                    llayoutNoVideos.setVisibility(View.VISIBLE);
                    rlayoutDeleteInfo.setVisibility(View.GONE);
                    tipHelper.startPulse(ivCreateVideoFolder, null);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }
}
