/*
 * Shows a swipeable pager over a list of media items passed in the fragment arguments, and offers
 * share, delete and export actions on the item on screen. onCreateView binds the views and reads
 * the start position and list from the arguments. It then builds the pager adapter, sets the
 * counter and file-name label, and registers a page callback that keeps currentPosition, the
 * counter and the arrows in step with the pager. Share, delete and export all act on the item at
 * currentPosition; file copies run on the RxJava io scheduler and their results arrive on the main
 * thread. Delete and each successful export end in removeCurrentImage, which deletes the file,
 * drops its database record in the background and removes the list entry. Several lifecycle
 * callbacks ask the helper to delete external DCIM files, and share copies are written under the
 * app's external DCIM files directory.
 */
package com.evtezo.evnemex.ui.fragments;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.adapters.ViewPagerAdapter;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.InterstitialAdManager;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import models.MediaItem;

public class SingleImageFragment extends Fragment {

    @BindView(R.id.llayoutUnlock)
    LinearLayout llayoutUnlock;
    @BindView(R.id.llayoutShare)
    LinearLayout llayoutShare;
    @BindView(R.id.llayoutDelete)
    LinearLayout llayoutDelete;
    @BindView(R.id.tvFileName)
    TextView tvFileName;
    @BindView(R.id.ivFileInfo)
    ImageView ivFileInfo;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.moveBack)
    ImageView moveBack;
    @BindView(R.id.moveNext)
    ImageView moveNext;
    @BindView(R.id.tvUnlock)
    TextView tvUnlock;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    InterstitialAdManager adManager;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Index into imageList of the page on screen. It starts from the "pos" argument and follows
     * swipes through onPageSelected, and share, delete and export all read it.
     */
    private int currentPosition;
    /**
     * setupAdapter hands this same list object to the adapter. removeCurrentImage edits it and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<MediaItem> imageList;
    private NavController navController;
    KProgressHUD progressHud;

    /**
     * Each run shows page currentPosition and then advances the index, resetting to 0 first when
     * it is at the last index, and reschedules itself after 1500 ms. With 3 items and
     * currentPosition 2, it resets to 0, shows page 0 and leaves currentPosition at 1.
     */
    Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentPosition == imageList.size() - 1) {
                currentPosition = 0;
            }
            viewpager.setCurrentItem(currentPosition++, true);
            slideHandler.postDelayed(slideRunnable, 1500);
        }
    };
    private Handler slideHandler;
    private Bitmap cachedBitmap;

    public SingleImageFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the path IMG_<generated name><extension> inside a fixed subfolder of the shared
     * Pictures directory and creates that folder if needed. The file itself is created later, by
     * the copy.
     */
    private File createPictureFile(String folderName, String fileExtension) {
        String timestamp = "" + MediaFileHelper.getInstance().generateFileName();
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Vault");

        String imageFileName = "IMG_" + timestamp + fileExtension;
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return new File(storageDir, imageFileName);

    }

    /**
     * Returns a path in folderName under the app's external DCIM files directory, named from a
     * fixed stamp. Every call with the same folder and extension therefore yields the same path.
     */
    private File createCacheFile(String folderName, String fileExtension) {
        String timestamp = "123";
        File storageDir = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM), folderName);

        String imageFileName = "IMG_" + timestamp + fileExtension;
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return new File(storageDir, imageFileName);

    }


    /**
     * Treats the URI's path as a plain file path and tries up to three deletes, each only if the
     * file still exists: the file itself, its canonical form, then a same-named file in the app's
     * private files directory. The result is whichever attempt ran last. Any exception, such as
     * the NullPointerException from a null path, shows a toast and returns false.
     */
    private boolean deleteImageFile(Uri uri) {
        boolean isDeleted = false;
        try {
            File imageFile = new File(uri.getPath());
            isDeleted = imageFile.delete();

            // retry
            if (imageFile.exists()) {
                try {
                    isDeleted = imageFile.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (imageFile.exists()) {
                    isDeleted = requireActivity().deleteFile(imageFile.getName());
                }
            }
            // Asks the media scanner to rescan the path whether or not the delete succeeded.
            requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        } catch (Exception exception) {
            Toast.makeText(requireActivity(), "" + getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return isDeleted;
    }

    /**
     * Runs deleteRecord on the io scheduler and reports back on the main thread. The success
     * handler ignores the value, and errors are shown as a toast.
     */
    private void deleteRecordInBackground(String fileName) {

        Observable.fromCallable(() -> deleteRecord(fileName))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SingleImageFragment::onDeleteRecordDone, this::onDeleteRecordFailed);
    }

    /**
     * Removes the image at position from disk, then from the database, then from the list and
     * pager. The list and pager change only if the file delete reported success.
     */
    private void removeCurrentImage(int position) {
        boolean isDeleted = deleteImageFile(imageList.get(position).getUri());
        if (isDeleted) {

            // Records are keyed by file name, so the URI is resolved to a path and only its last
            // segment is passed.
            String filePath = MediaFileHelper.getInstance().getFilePath(requireActivity(), imageList.get(position).getUri());
            File file = new File(filePath);
            deleteRecordInBackground(file.getName());

            // Removing the only item leaves nothing to show, so the fragment pops back instead of
            // refreshing the pager.
            if (imageList.size() == 1) {
                imageList.remove(position);
                navController.popBackStack();
            } else {
                imageList.remove(position);
                // currentPosition is left as is, so with 3 items on position 1 the counter becomes
                // "2/2".
                tvTotalCount.setText((currentPosition + 1) + "/" + imageList.size());
                pagerAdapter.notifyDataSetChanged();
                // Once a single image is left, both arrows are hidden.
                if (imageList.size() == 1) {
                    moveBack.setVisibility(View.GONE);
                    moveNext.setVisibility(View.GONE);
                }
            }
        } else {
            Toast.makeText(requireActivity(), "" + getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bundle.getInt gives 0 when "pos" is absent. refreshPageInfo, called right after this, needs
     * a non-null list with "pos" in range.
     */
    private void loadArguments() {

        if (getArguments() != null) {
            currentPosition = getArguments().getInt("pos");
            imageList = (ArrayList<MediaItem>) getArguments().getSerializable("allimagesArrayList");
            if (imageList != null && imageList.size() > 0) {
                if (imageList.size() == 1) {
                    moveBack.setVisibility(View.GONE);
                    moveNext.setVisibility(View.GONE);
                }
                setupAdapter(imageList);
            }
        }
    }

    /**
     * Looks up the stored record for selectedFileName on an AsyncTask thread. If one exists,
     * _tempPath is copied on the io scheduler to the image path held in that record. A successful
     * copy is media-scanned, the item is removed through removeCurrentImage, and a toast confirms.
     * A null lookup result does nothing.
     */
    private void exportImage(final String selectedFileName, final String _tempPath, MediaItem image) {

        AsyncTask<Void, Void, FilePathModel> task = new AsyncTask<Void, Void, FilePathModel>() {
            @Override
            protected FilePathModel doInBackground(Void... voids) {
                return DatabaseHolder.getInstance(requireActivity()).getDatabase().getFilePathDao().findByImageName(selectedFileName);
            }

            @Override
            protected void onPostExecute(FilePathModel filePathModel) {
                super.onPostExecute(filePathModel);
                if (filePathModel != null) {
                    try {
                        // RxJava applies subscribeOn wherever it appears, so the copy still runs
                        // on io and the result is delivered on the main thread.
                        Observable.<Boolean>create(emitter -> copyFileToTarget(_tempPath, filePathModel, emitter))
                                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                .subscribe(isCompleted -> onExportDone(filePathModel, isCompleted), error -> showError(error));
                    } catch (io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Emits the copy result once and completes. An IOException thrown here goes to the
            // chain's error handler, which shows it as a toast.
            private void copyFileToTarget(String _tempPath, FilePathModel filePathModel, ObservableEmitter<Boolean> emitter) throws IOException {
                boolean isCopied = MediaFileHelper.getInstance().copyFile(new File(_tempPath), new File(filePathModel.getImagePath()));
                emitter.onNext(isCopied);
                emitter.onComplete();
            }

            private void onExportDone(FilePathModel filePathModel, Boolean isCopied) {
                if (isCopied) {
                    MediaFileHelper.getInstance().scanMediaFile(requireActivity(), filePathModel.getImagePath());
                    // The item is located by indexOf rather than currentPosition, because the user
                    // may have swiped to another page while the copy ran.
                    removeCurrentImage(imageList.indexOf(image));
                    Toast.makeText(requireActivity(), "" + getResources().getString(R.string.image_exported), Toast.LENGTH_SHORT).show();
                }
            }
        };
        task.execute();
    }

    private void showError(Throwable e) {
        Toast.makeText(requireActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void initProgressHud() {
        progressHud = MediaFileHelper.getInstance().createProgressHud(requireActivity(), getResources().getString(R.string.please_wait));
    }

    /**
     * Only this callback moves currentPosition after a swipe. It is registered after
     * refreshPageInfo, so the initial setCurrentItem does not reach it.
     */
    private void setupPageListener() {
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Hides "next" on the last page and "back" on the first, and reruns on every
                // scroll frame. A single item hides both.
                if (position == imageList.size() - 1) {
                    moveNext.setVisibility(View.GONE);
                } else {
                    moveNext.setVisibility(View.VISIBLE);
                }

                if (position == 0) {
                    moveBack.setVisibility(View.GONE);
                } else {
                    moveBack.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                // Selecting position 2 of 5 shows "3/5" and the file name resolved from that
                // item's URI.
                tvTotalCount.setText((position + 1) + "/" + imageList.size());
                String filePath = MediaFileHelper.getInstance().getFilePath(requireActivity(), imageList.get(position).getUri());
                File file = new File(filePath);
                tvFileName.setText(file.getName());
            }
        });
    }

    /**
     * Builds the adapter over the given list with empty animation callbacks and attaches it to the
     * pager.
     */
    private void setupAdapter(ArrayList<MediaItem> imageList) {
        pagerAdapter = new ViewPagerAdapter(imageList, requireActivity(), new AnimationCallback() {
            @Override
            public void onAnimationStarted(Object first, Object second) {

            }

            @Override
            public void onAnimationFinished(Object first, Object second) {

            }

            @Override
            public void onAnimationUpdate(Object first, Object second, Object third) {

            }

        });
        viewpager.setAdapter(pagerAdapter);
    }

    /**
     * Returns a constant because Observable.fromCallable needs a non-null value.
     * onDeleteRecordDone ignores the value.
     */
    private Boolean deleteRecord(String fileName) {
        DatabaseHolder.getInstance(requireActivity()).getDatabase().getFilePathDao().deleteByImageName(fileName);
        return false;
    }

    private static void onDeleteRecordDone(Boolean isDeleted) {

    }

    private void onDeleteRecordFailed(Throwable error) {
        showError(error);
    }


    /**
     * Emits the copy result once. Share uses it to copy the current file into the cache path.
     */
    private static void copyFileToTarget(String _tempPath, File _destFile, ObservableEmitter<Boolean> emitter) throws IOException {
        boolean isCopied = MediaFileHelper.getInstance().copyFile(new File(_tempPath), _destFile);
        emitter.onNext(isCopied);
        emitter.onComplete();
    }

    /**
     * The ad is shown right after the share intent is launched. A failed copy shares nothing.
     */
    private void shareFile(File destFile, Boolean isCopied) {
        if (!isCopied) {
            Toast.makeText(requireActivity(), "" + getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            return;
        }
        MediaFileHelper.getInstance().shareFile(requireActivity(), destFile.getPath(), "image/*");
        adManager.showAd(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears staged DCIM files when the view goes, and recycles cachedBitmap if one is held
        // and not yet recycled.
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        viewpager.unregisterOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    /**
     * One handler serves all six bound click targets and dispatches on the view id.
     */
    @OnClick({R.id.ivBack, R.id.llayoutShare, R.id.llayoutDelete, R.id.llayoutUnlock, R.id.moveBack, R.id.moveNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                navController.popBackStack();
                break;
            case R.id.llayoutShare:
                String mimeType =MediaFileHelper.getInstance().getMimeType(imageList.get(currentPosition).getUri(), requireActivity());
                // The share copy takes its extension from the item's MIME type and lands in the
                // ".temp" folder. shareFile receives the copy result on the main thread.
                File destFile = createCacheFile(".temp", MediaFileHelper.getInstance().getImageExtension(mimeType));
                String filePath = MediaFileHelper.getInstance().getFilePath(requireActivity(), imageList.get(currentPosition).getUri());

                try {
                    Observable.<Boolean>create(emitter -> copyFileToTarget(filePath, destFile, emitter))
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .subscribe(isCopied -> shareFile(destFile, isCopied), error -> showError(error));
                } catch (io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llayoutDelete:
                showDeleteDialog();
                break;
            case R.id.llayoutUnlock:
                showExportDialog();
                break;
            case R.id.moveBack:
                int currentItem = viewpager.getCurrentItem();
                // Already on the first page, so there is nothing to go back to.
                if (currentItem == 0) {
                    return;
                }
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1, true);
                break;
            case R.id.moveNext:
                currentItem = viewpager.getCurrentItem();
                viewpager.getAdapter().getItemCount();
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    public void goBack() {
        navController.popBackStack();
    }

    /**
     * Kept in a field so the button listeners, built before the dialog exists, can dismiss it.
     */
    AlertDialog deleteDialog = null;

    /**
     * The dialog is not cancelable, so only its yes and cancel buttons close it. Yes removes the
     * item at currentPosition as it stands at tap time.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(false);
        View dialogView = View.inflate(requireActivity(), R.layout.dialog_delete_file_warning, null);
        builder.setView(dialogView);
        TextView yesBtn = dialogView.findViewById(R.id.yes);
        TextView cancelBtn = dialogView.findViewById(R.id.cancel);
        TextView message = dialogView.findViewById(R.id.tvBackDilaogTitle);
        // The listeners read deleteDialog when tapped. By then builder.create() below has assigned it.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                removeCurrentImage(currentPosition);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * Same pattern as deleteDialog: the option listeners dismiss it through this field.
     */
    AlertDialog exportDialog = null;

    /**
     * Offers two destinations for the current item. The original-path option either copies to a
     * new Pictures file or restores the file to the path stored in the database. The app-path
     * option always copies to a new Pictures file. In both cases a successful copy removes the
     * item from the list.
     */
    private void showExportDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View dialogView = View.inflate(requireActivity(), R.layout.dialog_export_option, null);
        builder.setView(dialogView);
        LinearLayout llayoutOrgPath = dialogView.findViewById(R.id.llayoutOrgPath);
        LinearLayout llayoutAppPath = dialogView.findViewById(R.id.llayoutAppPath);
        TextView tvAppPath = dialogView.findViewById(R.id.tvAppPath);
        tvAppPath.setText(requireActivity().getResources().getString(R.string.app_name) + " " + requireActivity().getResources().getString(R.string.image_path));


        llayoutOrgPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDialog.dismiss();
                String mimeType =MediaFileHelper.getInstance().getMimeType(imageList.get(currentPosition).getUri(), requireActivity());
                String imageExtention = MediaFileHelper.getInstance().getImageExtension(mimeType);
                String filePath = MediaFileHelper.getInstance().getFilePath(requireActivity(), imageList.get(currentPosition).getUri());
                String selectedFileName = new File(filePath).getName();
                // The image shown now is the one exported, whatever page is shown when it is done.
                MediaItem image = imageList.get(currentPosition);
                // File names containing CAMERA_IMG are copied to a new Pictures file and
                // media-scanned. All other names go through the database lookup in exportImage.
                if (selectedFileName.contains("CAMERA_IMG")) {
                    File destFile = createPictureFile("", imageExtention);
                    try {
                        Observable.<Boolean>create(emitter -> copyFileToTarget(filePath, destFile, emitter))
                                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                .subscribe(isCopied -> onExportDone(destFile, isCopied, image), error -> showError(error));
                    } catch (io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    exportImage(selectedFileName, filePath, image);
                }
            }


            // Runs on the main thread. indexOf finds the item captured when the option was tapped,
            // not the page shown now.
            private void onExportDone(File destFile, Boolean isCopied, MediaItem image) {
                if (isCopied) {
                    MediaFileHelper.getInstance().scanMediaFile(requireActivity(), destFile.getPath());
                    removeCurrentImage(imageList.indexOf(image));
                    Toast.makeText(requireActivity(), "" + getResources().getString(R.string.image_exported), Toast.LENGTH_SHORT).show();
                }
            }

            private void copyFileToTarget(String _tempPath, File _destFile, ObservableEmitter<Boolean> emitter) throws IOException {
                boolean isCopied = MediaFileHelper.getInstance().copyFile(new File(_tempPath), _destFile);
                emitter.onNext(isCopied);
                emitter.onComplete();
            }
        });

        // Copies the current file to a new Pictures file, whatever its name.
        llayoutAppPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportDialog.dismiss();

                String mimeType =MediaFileHelper.getInstance().getMimeType(imageList.get(currentPosition).getUri(), requireActivity());
                String imageExtention = MediaFileHelper.getInstance().getImageExtension(mimeType);
                File destFile = createPictureFile("", imageExtention);
                String filePath = MediaFileHelper.getInstance().getFilePath(requireActivity(), imageList.get(currentPosition).getUri());
                MediaItem image = imageList.get(currentPosition);

                try {
                    Observable.<Boolean>create(emitter -> copyFileToTarget(filePath, destFile, emitter))
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .subscribe(isCopied -> onExportDone(isCopied, image), error -> showError(error));
                } catch (io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void copyFileToTarget(String _tempPath, File _destFile, ObservableEmitter<Boolean> emitter) throws IOException {
                boolean isCopied = MediaFileHelper.getInstance().copyFile(new File(_tempPath), _destFile);
                emitter.onNext(isCopied);
                emitter.onComplete();
            }

            // Unlike the original-path branch, this callback does not ask the media scanner to
            // index the new file.
            private void onExportDone(Boolean isCopied, MediaItem image) {
                if (isCopied) {
                    removeCurrentImage(imageList.indexOf(image));
                    Toast.makeText(requireActivity(), "" + getResources().getString(R.string.image_exported), Toast.LENGTH_SHORT).show();
                }
            }
        });
        exportDialog = builder.create();
        exportDialog.show();
    }


    /**
     * Order matters here. Views must be bound before the fonts are set, and loadArguments must
     * fill imageList before refreshPageInfo and the page listener read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_single_image, container, false);
        ButterKnife.bind(this, view);

        adManager = InterstitialAdManager.getInstance(requireActivity());
        //Font Related
        Typeface font = Typeface.createFromAsset(requireActivity().getAssets(), "futura_bkbt.ttf");
        tvUnlock.setTypeface(font);
        tvShare.setTypeface(font);
        tvDelete.setTypeface(font);

        navController = NavHostFragment.findNavController(this);
        initProgressHud();
        loadArguments();
        refreshPageInfo();
        setupPageListener();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaFileHelper.getInstance().deleteExternalDcimFiles(requireActivity());
    }

    /**
     * Sets the counter and file name for the start item, so pos 0 of 4 shows "1/4", then moves the
     * pager there. The page callback is not registered yet, so it cannot fill these labels.
     */
    private void refreshPageInfo() {
        tvTotalCount.setText((currentPosition + 1) + "/" + imageList.size());
        String filePath = MediaFileHelper.getInstance().getFilePath(requireActivity(), imageList.get(currentPosition).getUri());
        File file = new File(filePath);
        tvFileName.setText(file.getName());
        viewpager.setCurrentItem(currentPosition, true);
    }

}
