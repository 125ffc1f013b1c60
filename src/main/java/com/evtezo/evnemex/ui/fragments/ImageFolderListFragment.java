/*
 * Lists the app's image folders, which are the subdirectories of an Images directory under the
 * app's files directory, in a two-column grid, and lets the user create, open and delete them.
 * Every reload goes through loadFolders, which runs FolderLoadTask. Its background step calls
 * scanFolders to rebuild allFolders and folders, and its post-execute step switches between the
 * grid and the empty-state layout. onResume, folder creation and deletion each show waitDialog and
 * then post a one-second delayed reload on handler. createFolder checks for duplicate names
 * against allFolders from the last scan, so it only knows about folders present at that scan.
 */
package com.evtezo.evnemex.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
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
import com.evtezo.evnemex.adapters.SavedImageFolderAdapter;
import com.evtezo.evnemex.ui.activities.MainActivity;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.evtezo.evnemex.utils.PulseAnimationHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.ImageFolder;

public class ImageFolderListFragment extends Fragment {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.parentL)
    RelativeLayout parentL;
    @BindView(R.id.llayoutImages)
    LinearLayout llayoutImages;
    @BindView(R.id.llayoutNoImages)
    RelativeLayout llayoutNoImages;

    @BindView(R.id.rvImages)
    RecyclerView rvImages;
    @BindView(R.id.ivCreateFolder)
    ImageView ivCreateFolder;
    @BindView(R.id.ivInstructions)
    ImageView ivInstructions;
    @BindView(R.id.rlayoutDeleteInfo)
    RelativeLayout rlayoutDeleteInfo;

    /**
     * Result of the last scanFolders call. It stays null until a scan finishes, and while it is
     * null or empty createFolder skips the duplicate check.
     */
    ArrayList<ImageFolder> allFolders;
    /**
     * Suffixes a file name must end with to be listed as an image. Matching is case-sensitive, so
     * only all-lower or all-upper forms count: 'a.JPG' is listed, 'a.Jpg' is skipped. No suffix
     * ends another, so a file matches at most one.
     */
    String[] imageExtensions = {".jpg", ".JPG", ".jpeg", ".JPEG", ".png", ".PNG"};
    private NavController navController;
    private FolderLoadTask loadTask;
    private ProgressBar loadingProgress = null;
    /**
     * After a successful scan this is the same list object as allFolders, and each load hands it
     * to the adapter.
     */
    private ArrayList<ImageFolder> folders;
    private SavedImageFolderAdapter folderAdapter;
    /**
     * Each dialog field holds the most recently built dialog of its kind, and the click listeners
     * dismiss through the field.
     */
    AlertDialog deleteDialog = null;
    AlertDialog warningDialog = null;
    AlertDialog createFolderDialog = null;
    AlertDialog unsavedDialog = null;
    PulseAnimationHelper pulseHelper;
    /**
     * Progress overlays built once per view in initDialogs. onResume shows them, so onCreateView
     * must have run first.
     */
    KProgressHUD savingDialog;
    KProgressHUD waitDialog;
    // Runs the delayed reloads; onDestroy removes what is still waiting.
    private final Handler handler = new Handler();

    /**
     * Creates Images/<folderName> under the app's files directory and returns true, or shows a
     * toast and returns false when the last scan found a folder with that exact name. Names are
     * compared case-sensitively, so 'Trip' and 'trip' both pass. An existing directory also
     * returns true, and true is returned after mkdirs whatever mkdirs reports.
     */
    private boolean createFolder(String folderName) {
        File imageFolder;
        if (allFolders != null && allFolders.size() > 0) {
            // Counts exact name matches, and any nonzero count rejects the name.
            int flag = 0;
            for (int i = 0; i < allFolders.size(); i++) {
                if (folderName.equals(allFolders.get(i).getName())) {
                    Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.already_folder) + "", Toast.LENGTH_SHORT).show();
                    flag++;
                }
            }
            if (flag == 0) {
                File storageDir = new File(requireActivity().getFilesDir(), "Images");
                imageFolder = new File(storageDir, folderName);
                if (imageFolder.exists()) {
                    return true;
                } else {
                    imageFolder.mkdirs();
                    return true;
                }
            } else {
                return false;
            }
        } else {
            // With no scan result, or an empty one, there is nothing to compare against, so the
            // folder is created directly.
            File storageDir = new File(requireActivity().getFilesDir(), "Images");
            imageFolder = new File(storageDir, folderName);
            if (imageFolder.exists()) {
                return true;
            } else {
                imageFolder.mkdirs();
                return true;
            }
        }
    }

    /**
     * Deletes a plain file, or deletes a directory after removing its contents depth first, since
     * File.delete removes only empty directories. It stops at the first child that cannot be
     * deleted, leaving the rest in place, and returns false. It also returns false for null or for
     * a path that is neither a file nor a directory, such as one that does not exist.
     */
    public static boolean deleteDirectory(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(file, children[i]));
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
     * Gives the same result as deleteDirectory: the top level is handled here and every child is
     * removed through deleteDirectory.
     */
    public static boolean deleteDirectoryAlt(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes the DCIM directory under the app's external files directory, with everything in it.
     * If getExternalFilesDir gives null, deleteDirectoryAlt returns false and nothing is removed.
     * The catch keeps a failure here from stopping the back action that calls this method.
     */
    private void clearExternalFiles(Context context) {
        try {
            File downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            deleteDirectoryAlt(downloadPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new FolderLoadTask on every call, because an AsyncTask instance can execute only
     * once. doInBackground ignores the string argument.
     */
    private void loadFolders() {
        loadTask = new FolderLoadTask();
        loadTask.execute("");
    }

    /**
     * Only directories under Images become folders, and loose files there are skipped. This method
     * replaces allFolders, which createFolder uses for its duplicate check, once the scan is whole.
     */
    private ArrayList<ImageFolder> scanFolders() {
        ArrayList<ImageFolder> scannedFolders = new ArrayList<>();
        // This is the same Images directory under getFilesDir that createFolder writes into.
        File externalAppDir = new File(requireActivity().getFilesDir(), "Images");
        if (externalAppDir.isDirectory()) {
            File[] files = externalAppDir.listFiles();
            if (files != null && files.length > 0) {
                // If sorting throws, the listing is used in its unsorted order.
                try {
                    // Newest first
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File object1, File object2) {
                            return Long.compare(object2.lastModified(), object1.lastModified());
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                for (File file : files) {
                    if (file.isDirectory()) {
                        File[] imgFiles = file.listFiles();
                        ImageFolder folder;
                        // A folder with no entries, or whose listing fails, gets null image URIs
                        // rather than an empty list.
                        if (imgFiles != null && imgFiles.length > 0) {
                            try {
                                // Images inside each folder are also ordered newest first, so the
                                // first URI belongs to the most recently modified image.
                                Arrays.sort(imgFiles, new Comparator<File>() {
                                    public int compare(File object1, File object2) {
                                        return Long.compare(object2.lastModified(), object1.lastModified());
                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ArrayList<Uri> imagesUriList = new ArrayList<>();
                            // Only files with an image suffix become URIs, so a folder holding
                            // only other files gets an empty list, not null.
                            for (File imgFile : imgFiles) {
                                for (int k = 0; k < imageExtensions.length; k++) {
                                    if (imgFile.getAbsolutePath().endsWith(imageExtensions[k])) {
                                        imagesUriList.add(Uri.fromFile(imgFile));
                                    }
                                }
                            }
                            folder = new ImageFolder();
                            folder.setName(file.getName());
                            folder.setPath(file.getPath());
                            folder.setSelected("false");
                            folder.setImageUris(imagesUriList);

                        } else {
                            folder = new ImageFolder();
                            folder.setName(file.getName());
                            folder.setPath(file.getPath());
                            folder.setSelected("false");
                            folder.setImageUris(null);
                        }
                        folder.setPreview("");
                        scannedFolders.add(folder);
                    }
                }

            }

        }
        allFolders = scannedFolders;
        // The returned list is the same object as allFolders, and FolderLoadTask stores it in
        // folders as well.
        return allFolders;
    }

    /**
     * Builds both progress overlays once per view. onResume and the create and delete handlers
     * show them.
     */
    private void initDialogs() {

        savingDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.saving_image));
        waitDialog = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.please_wait));

    }

    /**
     * The adapter is created with folders, which stays null until the first scan. The real list
     * arrives later through setItems in FolderLoadTask.onPostExecute.
     */
    private void setupRecyclerView() {
        folderAdapter = new SavedImageFolderAdapter(folders, requireActivity(), new AnimationCallback() {

            // A start callback opens the delete confirmation for the folder passed as obj1, and a
            // finish callback opens that folder.
            @Override
            public void onAnimationStarted(Object obj1, Object pos) {
                showDeleteDialog(obj1);
            }

            @Override
            public void onAnimationUpdate(Object o, Object ob, Object p) {

            }

            @Override
            public void onAnimationFinished(Object obj1, Object position) {
                // The casts require the adapter to pass an ImageFolder and an Integer; anything
                // else throws ClassCastException.
                ImageFolder currentFolder = (ImageFolder) obj1;
                int currentPosition = (Integer) position;
                Bundle bundle = new Bundle();
                bundle.putString("folderName", currentFolder.getName());
                bundle.putString("folderPath", currentFolder.getPath());
                navController.navigate(R.id.action_imageFolderListFragment_to_encryptedImageFragment, bundle);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvImages.setLayoutManager(layoutManager);
        rvImages.setAdapter(folderAdapter);

    }

    private void initViews() {

    }

    /**
     * Every resume, including the return from a folder screen, hides a leftover saving overlay,
     * shows waitDialog and reloads after one second. This way the grid picks up changes made on
     * other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
        waitDialog.show();
        // The delayed runnable runs on the main thread through handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                loadFolders();
            }
        }, 1000);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must come before setupRecyclerView and before any click, because
        // rvImages and the other bound views are null until then.
        View view = inflater.inflate(R.layout.fragment_image_folders, container, false);
        ButterKnife.bind(this, view);
        pulseHelper = PulseAnimationHelper.getInstance();
        ((MainActivity) requireActivity()).showBottomBar();
        // Stored for the navigation in the adapter's finish callback.
        this.navController = NavHostFragment.findNavController(this);
        initViews();
        // Must run before onResume, which shows waitDialog, and before any dialog handler that
        // uses the overlays.
        initDialogs();
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message still posted to handler, so no delayed
        // reload calls requireActivity after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the external DCIM files before asking, so they are removed even if the user then
     * cancels the dialog.
     */
    public void onBackPressedAction() {
        clearExternalFiles(requireActivity());
        showUnsavedDialog();
    }

    /**
     * Yes finishes the host activity and Cancel only closes the dialog. A new dialog is built on
     * each call and stored in unsavedDialog, which both listeners dismiss.
     */
    public void showUnsavedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_unsaved, null);
        builder.setView(view);
        TextView tvYes = view.findViewById(R.id.yes);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvAlert = view.findViewById(R.id.tvBackDilaogTitle);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
                unsavedDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsavedDialog.dismiss();
            }
        });

        unsavedDialog = builder.create();
        unsavedDialog.show();
    }

    /**
     * Handles the three icon clicks, which the generated binding routes here through debounced
     * listeners.
     */
    @OnClick({R.id.ivBack, R.id.ivCreateFolder, R.id.ivInstructions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressedAction();
                break;
            case R.id.ivCreateFolder:
                showCreateFolderDialog();
                break;
            case R.id.ivInstructions:
                showWarningDialog();
                break;
        }
    }

    /**
     * Runs scanFolders off the main thread and then updates the views on the main thread. As an
     * inner class it reads and writes the fragment's fields directly.
     */
    public class FolderLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            // Any exception is printed and ignored, and folders keeps its previous value.
            // onPostExecute does not use the returned string.
            try {
                folders = scanFolders();
            } catch (RuntimeException rex) {
                rex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.GONE);
                }
                // A missing or empty list shows the empty-state layout, hides the delete hint and
                // pulses the create-folder icon.
                if (folders == null || folders.size() <= 0) {
                    rvImages.setVisibility(View.GONE);
                    llayoutNoImages.setVisibility(View.VISIBLE);
                    rlayoutDeleteInfo.setVisibility(View.GONE);
                    pulseHelper.startPulse(ivCreateFolder, null);

                } else {
                    // If the adapter does not exist yet, the view state is left as it is.
                    if (folderAdapter != null) {
                        rvImages.setVisibility(View.VISIBLE);
                        llayoutNoImages.setVisibility(View.GONE);
                        // The delete hint shows only for one to four folders: with 3 folders it is
                        // visible, with 5 it is hidden.
                        if (folders.size() > 4) {
                            rlayoutDeleteInfo.setVisibility(View.GONE);
                        } else {
                            rlayoutDeleteInfo.setVisibility(View.VISIBLE);
                        }
                        folderAdapter.setItems(folders);
                    }
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Validates the typed name and creates the folder. On success the list reloads after one
     * second behind the wait overlay.
     */
    public void showCreateFolderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_create_folder, null);
        builder.setView(view);

        final TextView done = view.findViewById(R.id.done);
        final TextView cancel = view.findViewById(R.id.cancel);
        TextView tvAlbum = view.findViewById(R.id.tvAlbum);

        // The font asset is loaded again each time this dialog opens.
        Typeface myCustomFont = Typeface.createFromAsset(requireActivity().getAssets(), "arial_bold.ttf");
        tvAlbum.setTypeface(myCustomFont);

        final EditText nameInput = view.findViewById(R.id.etFoldername);
        nameInput.requestFocus();


        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                // The trimmed text is checked for emptiness first and then against the pattern.
                if (!nameInput.getText().toString().trim().isEmpty()) {
                    // Allows only letters, digits, underscore, space and hyphen, at least one
                    // character. The anchors make find test the whole string, so 'My Trip_2'
                    // passes and 'a/b' fails.
                    String pattern = "^[0-9A-Za-z_ -]+$";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(nameInput.getText().toString().trim());
                    if (m.find()) {
                        // The trimmed text is passed, the name the checks above accepted.
                        if (createFolder(nameInput.getText().toString().trim())) {
                            waitDialog.show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (waitDialog.isShowing()) {
                                        waitDialog.dismiss();
                                    }
                                    loadFolders();
                                    Toast.makeText(requireActivity(), "" + getResources().getString(R.string.folder_created), Toast.LENGTH_SHORT).show();
                                }
                            }, 1000);
                        }
                        // The dialog closes even when createFolder rejects a duplicate after
                        // showing its toast. Only an empty or invalid name keeps it open.
                        createFolderDialog.dismiss();
                        MediaFileHelper.getInstance().hideKeyboard(requireActivity(), nameInput);
                    } else {
                        Toast.makeText(requireActivity(), "" + getString(R.string.special_char_warning), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(requireActivity(), "" + requireActivity().getResources().getString(R.string.enter_folder_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                createFolderDialog.dismiss();
            }
        });

        createFolderDialog = builder.create();
        createFolderDialog.show();
        // Asks for the keyboard to stay visible while the name field has focus.
        createFolderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * obj1 must be an ImageFolder. Yes passes the folder's name to MediaFileHelper.deleteImage and
     * then reloads after one second.
     */
    public void showDeleteDialog(Object obj1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_delete_warning, null);
        builder.setView(view);
        TextView tvYes = view.findViewById(R.id.yes);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvAlert = view.findViewById(R.id.tvBackDilaogTitle);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitDialog.show();
                ImageFolder deletingFolder = ((ImageFolder) obj1);
                MediaFileHelper.getInstance().deleteImage(requireActivity(), deletingFolder.getName());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        loadFolders();
                        Toast.makeText(requireActivity(), "" + getResources().getString(R.string.folder_deleted), Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
                // The confirmation closes immediately, while the wait overlay stays up until the
                // delayed reload runs.
                deleteDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }


    /**
     * Shows information only; both buttons just close the dialog.
     */
    public void showWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_warning, null);
        builder.setView(view);

        TextView tvYes = view.findViewById(R.id.yes);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvAlert = view.findViewById(R.id.tvBackDilaogTitle);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });

        warningDialog = builder.create();
        warningDialog.show();
    }

}
