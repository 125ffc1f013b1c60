/*
 * Shows the videos passed in the fragment arguments in a swipeable pager and lets the user step
 * through them, play one, share it, delete it, or export it out of the vault. onCreateView binds
 * the views, then readArguments fills videoList and builds the adapter, showCurrentVideo jumps to
 * the starting page, and registerPageListener keeps the counter, file name and arrows in step with
 * swipes. Every button acts on videoList.get(currentPosition), so that index is the shared state
 * all actions depend on. File copies run on the RxJava io scheduler and report back on the main
 * thread, where a successful export ends in removeCurrentVideo.
 * MediaFileHelper.deleteExternalDcimFiles is called in onCreate, onDestroyView, onDestroy and
 * onDetach.
 */
package com.evtezo.evnemex.ui.fragments;

import android.content.Intent;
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

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.evnemex.DatabaseHolder;
import app.evnemex.FilePathModel;

import com.evtezo.evnemex.R;
import com.evtezo.evnemex.adapters.ViewPagerVideoAdapter;
import com.evtezo.evnemex.utils.AnimationCallback;
import com.evtezo.evnemex.utils.InterstitialAdManager;
import com.evtezo.evnemex.utils.MediaFileHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import models.MediaItem;

public class SingleVideoFragment
        extends Fragment {
    /**
     * Set in onCreateView and used only after a successful share, to show an interstitial.
     */
    InterstitialAdManager adManager;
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
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.moveBack)
    ImageView moveBack;
    @BindView(R.id.moveNext)
    ImageView moveNext;
    /**
     * Built by initProgressHud; only the app-path export shows it, and it is dismissed on success,
     * on failure, on error and in the catch block.
     */
    KProgressHUD progressHud;
    private NavController navController;
    /**
     * Index into videoList of the page the buttons act on; seeded from the "pos" argument and then
     * overwritten by onPageSelected.
     */
    private int currentPosition;
    private ViewPagerVideoAdapter videoAdapter;
    /**
     * The adapter is built on this same list object, so removing an entry here and calling
     * notifyDataSetChanged is what updates the pager.
     */
    private ArrayList<MediaItem> videoList;
    private Handler handler;
    /**
     * Posts itself again every 1500 ms, so it keeps advancing until it is removed from the
     * handler. The post-increment shows the current index and then stores the next one. Example
     * with 3 videos and currentPosition 2: it resets to 0, shows page 0 and leaves currentPosition
     * at 1.
     */
    Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {

            if (currentPosition == videoList.size() - 1) {
                currentPosition = 0;
            }
            viewpager.setCurrentItem(currentPosition++, true);
            handler.postDelayed(this, 1500);
        }
    };
    /**
     * Kept as fields because the button listeners inside each dialog dismiss it through these
     * references.
     */
    AlertDialog deleteDialog = null;
    AlertDialog exportDialog = null;

    public SingleVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a path in a fixed folder under the public Movies directory, named "Vid_" plus a name
     * from MediaFileHelper plus the extension. The file itself is not created here; the later copy
     * writes it.
     */
    private File createPublicVideoFile(String dirPath, String extension) {

        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Photo Vault");
        String fileName = "Vid_" + MediaFileHelper.getInstance().generateFileName() + extension;
        // The folder is created on first use so the copy has a parent directory to write into.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, fileName);
        return file;
    }

    /**
     * Builds a path under dirPath inside the app's external DCIM files directory. The name part is
     * fixed, so every copy with the same extension lands on the same path.
     */
    private File createPrivateVideoFile(String dirPath, String extension) {
        File myDir = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM), dirPath);
        String fileName = "Vid_" + "123" + extension;
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, fileName);
        return file;
    }

    /**
     * Tries three deletions in turn and stops once the file is gone: a plain delete, a delete on
     * the canonical path, and Context.deleteFile by bare name. The result is whatever the last
     * attempt returned. Any exception shows a toast and returns isDeleted as last set.
     */
    private boolean deleteVideoFile(Uri imageUri) {
        boolean isDeleted = false;
        try {
            // Only the Uri's path part is used, so the Uri has to point at a plain file path.
            File fdelete = new File(imageUri.getPath());
            isDeleted = fdelete.delete();
            if (fdelete.exists()) {
                try {
                    isDeleted = fdelete.getCanonicalFile()
                            .delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fdelete.exists()) {
                    // Context.deleteFile resolves the bare name against the app's private files
                    // directory, not against the original folder.
                    isDeleted = requireActivity().deleteFile(fdelete.getName());
                }

            }
            requireActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));//Let the media scanner pick up the removal
        } catch (Exception e) {
            Toast.makeText(requireActivity(), getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                    .show();
        }
        return isDeleted;
    }

    /**
     * The delete runs on the io scheduler and its outcome is handled on the main thread; an error
     * reaches the user as a toast through onDatabaseDeleteError.
     */
    private void removeFromDatabaseAsync(String fileName) {
        Observable.fromCallable(() -> deleteFromDatabase(fileName))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        aBoolean -> onDatabaseDeleted(aBoolean),
                        throwable -> onDatabaseDeleteError(throwable)
                );
    }

    /**
     * Deletes the file at position first. The database row and the list entry are removed only if
     * that delete reports success; otherwise only a toast is shown.
     */
    private void removeCurrentVideo(int position) {


        if (deleteVideoFile(videoList.get(position)
                                    .getUri())) {
            // The database row is keyed by the file name of the resolved path, the same key
            // exportVideoInBackground looks up.
            String path = MediaFileHelper.getInstance().getFilePath(requireActivity(), videoList.get(position).getUri());
            File file = new File(path);
            removeFromDatabaseAsync(file.getName());
            // Removing the only video leaves nothing to show, so the fragment leaves the back
            // stack.
            if (videoList.size() == 1) {
                videoList.remove(position);
                navController.popBackStack();
            } else {
                videoList.remove(position);
                int currentItem = viewpager.getCurrentItem();
                // The counter is rebuilt from currentPosition and the new size. Example: deleting
                // page index 1 of 3 leaves 2 items and shows "2/2".
                tvTotalCount.setText((currentPosition + 1) + "/" + videoList.size());
                videoAdapter.notifyDataSetChanged();
                // Down to one video, both arrows are hidden, matching what readArguments does for
                // a single-item list.
                if (videoList.size() == 1) {
                    moveBack.setVisibility(View.GONE);
                    moveNext.setVisibility(View.GONE);
                }
            }
        } else {
            Toast.makeText(requireActivity(), "" + getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                    .show();
        }


    }

    /**
     * Needs bound views, since it may hide the arrows. If the arguments or the list are missing or
     * empty, no adapter is set.
     */
    private void readArguments() {
        if (getArguments() != null) {
            currentPosition = getArguments().getInt("pos");
            videoList = (ArrayList<MediaItem>) getArguments().getSerializable("allvideosArrayList");
            if (videoList != null && videoList.size() > 0) {
                if (videoList.size()==1) {
                    moveBack.setVisibility(View.GONE);
                    moveNext.setVisibility(View.GONE);
                }
                setupViewPager(videoList);
            }

        }
    }

    /**
     * Looks up the original location stored for this file name, then copies the video back there.
     * The vault copy (item in videoList, wherever it stands by then) is removed only when that copy
     * succeeds.
     */
    private void exportVideoInBackground(String fileName, String videoPath, MediaItem item) {
        // The Room lookup runs in doInBackground off the main thread, and onPostExecute gets its
        // result on the main thread.
        class GetImagePathFromDb extends AsyncTask<Void, Void, FilePathModel> {
            @Override
            protected FilePathModel doInBackground(Void... voids) {
                FilePathModel filePathModel = DatabaseHolder.getInstance(requireActivity())
                        .getDatabase()
                        .getFilePathDao()
                        .findByImageName(fileName);

                return filePathModel;
            }

            @Override
            protected void onPostExecute(FilePathModel filePathModel) {
                super.onPostExecute(filePathModel);


                // With no stored row for this name nothing happens and the user gets no message.
                if (filePathModel != null) {
                    try {
                        // Copy the video back to the original path stored for it
                        Observable.<Boolean>create(d -> GetImagePathFromDb.this.copyToFile(videoPath, filePathModel, d))
                                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                .subscribe((Boolean aBoolean) -> {
                                    // A false copy result ends here silently; only a thrown error
                                    // reaches showError.
                                    if (aBoolean) {
                                        MediaFileHelper.getInstance()
                                                .scanMediaFile(requireActivity(), filePathModel.getImagePath());
                                        removeCurrentVideo(videoList.indexOf(item));
                                        Toast.makeText(requireActivity(), "" + getResources().getString(R.string.video_exported), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }, throwable -> showError(throwable));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }


            }

            /**
             * Emits the copy result once and completes; an IOException from the copy becomes
             * onError through Observable.create.
             */
            private void copyToFile(String videoPath, FilePathModel filePathModel, ObservableEmitter<Boolean> d)
                    throws IOException {
                boolean b = MediaFileHelper.getInstance()
                        .copyFile(new File(videoPath), new File(filePathModel.getImagePath()));
                d.onNext(b);
                d.onComplete();
            }
        }
        new GetImagePathFromDb().execute();


    }

    /**
     * The "" prefix turns a null message into the text "null" instead of failing.
     */
    private void showError(Throwable throwable) {
        Toast.makeText(requireActivity(), "" + throwable.getMessage(), Toast.LENGTH_SHORT)
                .show();

    }

    private void initProgressHud() {
        progressHud = MediaFileHelper.getInstance()
                .createProgressHud(requireActivity(), getResources().getString(R.string.please_wait));
    }

    /**
     * Only onPageSelected does any work; the other two overrides just call super.
     */
    private void registerPageListener() {
        viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int i) {
                super.onPageScrollStateChanged(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
            }

            // Keeps currentPosition, and "pos" for a rebuilt view, in step with the page being
            // shown, because every button acts on it. For example, page 0 of 3 shows "1/3", hides the back arrow and shows the next
            // arrow.
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                currentPosition = i;
                requireArguments().putInt("pos", i);
                tvTotalCount.setText(i + 1 + "/" + videoList.size());
                // The label shows the last path segment of the resolved file path.
                String path = MediaFileHelper.getInstance().getFilePath(requireActivity(), videoList.get(i).getUri());
                File file = new File(path);
                tvFileName.setText(file.getName());
                if (i == videoList.size() - 1) {
                    moveNext.setVisibility(View.GONE);
                } else {
                    moveNext.setVisibility(View.VISIBLE);
                }
                if (i == 0) {
                    moveBack.setVisibility(View.GONE);
                } else {
                    moveBack.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * onAnimationFinished gets the tapped item's Uri as its first argument and opens the player
     * with it stored as a string under "videoUri"; the other two callbacks do nothing.
     */
    private void setupViewPager(ArrayList<MediaItem> videoList) {
        videoAdapter = new ViewPagerVideoAdapter(videoList, requireActivity(), new AnimationCallback() {
            @Override
            public void onAnimationStarted(Object view, Object type) {

            }

            @Override
            public void onAnimationFinished(Object pos, Object type) {
                // The cast only holds if the adapter passes a Uri here.
                Uri videoUri = (Uri) pos;
                Bundle b = new Bundle();
                b.putString("videoUri", videoUri.toString());
                navController.navigate(R.id.action_singleVideoFragment_to_videoPlayFragment,b);
            }

            @Override
            public void onAnimationUpdate(Object view, Object sharedView, Object pos) {

            }
        });
        viewpager.setAdapter(videoAdapter);
    }

    /**
     * The value returned is fixed, which gives fromCallable a non-null value to emit;
     * onDatabaseDeleted ignores it.
     */
    private Boolean deleteFromDatabase(String fileName) {
        DatabaseHolder databaseHolder = DatabaseHolder.getInstance(requireActivity());
        databaseHolder.getDatabase()
                .getFilePathDao()
                .deleteByImageName(fileName);
        return false;
    }

    private static void onDatabaseDeleted(Boolean aBoolean) {

    }

    private void onDatabaseDeleteError(Throwable throwable) {
        showError(throwable);
    }

    /**
     * Emits the copy result once and completes; the share path subscribes to it and passes the
     * result to shareFile.
     */
    private static void copyFile(String videoPath, File file, ObservableEmitter<Boolean> d)
            throws IOException {
        boolean b = MediaFileHelper.getInstance()
                .copyFile(new File(videoPath), file);
        d.onNext(b);
        d.onComplete();
    }

    /**
     * Shares the temporary copy rather than the vault file, then shows an interstitial ad. A copy
     * that reports false is not shared.
     */
    private void shareFile(File file, Boolean aBoolean) {
        if (!aBoolean) {
            Toast.makeText(requireActivity(), "" + getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        MediaFileHelper.getInstance()
                .shareFile(requireActivity(), file.getPath(), "video/*");
        adManager.showAd(requireActivity());
    }

    /**
     * Shows the counter and file name for the starting index and then moves the pager there.
     * Example: "pos" 2 with 5 videos shows "3/5".
     */
    private void showCurrentVideo() {
        tvTotalCount.setText((currentPosition + 1) + "/" + videoList.size());
        String path = MediaFileHelper.getInstance().getFilePath(requireActivity(), videoList.get(currentPosition).getUri());
        File file = new File(path);
        tvFileName.setText(file.getName());
        viewpager.setCurrentItem(currentPosition);
    }

    /**
     * Offers two targets. The original-path choice sends camera recordings to the public Movies
     * folder and looks up every other video's stored path. The app-path choice always copies into
     * the public Movies folder while the progress indicator is shown.
     */
    private void showExportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(true);
        View view = View.inflate(requireActivity(), R.layout.dialog_video_export_option, null);
        builder.setView(view);
        LinearLayout llayoutorgPath = view.findViewById(R.id.llayoutorgPath);
        LinearLayout llayoutAppPath = view.findViewById(R.id.llayoutAppPath);
        TextView tvAppPath = view.findViewById(R.id.tvAppPath);
        String appName = requireActivity().getResources()
                .getString(R.string.app_name);
        String imagePath = requireActivity().getResources()
                .getString(R.string.image_path);
        tvAppPath.setText(appName + " " + imagePath);
        llayoutorgPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the copy starts, so it cannot be tapped twice during
                // one export.
                exportDialog.dismiss();
                // The video shown now is the one exported, whatever page is shown when it is done.
                MediaItem item = videoList.get(currentPosition);
                String mimeType = MediaFileHelper.getInstance()
                        .getMimeType(videoList.get(currentPosition)
                                .getUri(), requireActivity());
                String extension = MediaFileHelper.getInstance()
                        .getVideoExtension(mimeType);
                String videoPath = MediaFileHelper.getInstance()
                        .getFilePath(requireActivity(), videoList.get(currentPosition)
                                .getUri());
                File temp = new File(videoPath);
                String fileName = temp.getName();
                // Camera recordings have no stored original path, so they go to the public Movies folder
                if (fileName.contains("CAMERA_VIDEO")) {
                    File file = createPublicVideoFile("", extension);
                    try {
                        Observable.<Boolean>create(d -> copyToFile(videoPath, file, d))
                                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                .subscribe((Boolean aBoolean) -> {
                                    // On this branch a false copy result shows no message; only a
                                    // thrown error does.
                                    if (aBoolean) {
                                        MediaFileHelper.getInstance()
                                                .scanMediaFile(requireActivity(), file.getPath());
                                        removeCurrentVideo(videoList.indexOf(item));
                                        Toast.makeText(requireActivity(), "" + getResources().getString(R.string.video_exported), Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }, throwable -> showError(throwable));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    exportVideoInBackground(fileName, videoPath, item);
                }

            }

            // Same emit-once-then-complete pattern as the other copy helpers, used only by this
            // listener.
            private void copyToFile(String videoPath, File file, ObservableEmitter<Boolean> d)
                    throws IOException {
                boolean b = MediaFileHelper.getInstance()
                        .copyFile(new File(videoPath), file);
                d.onNext(b);
                d.onComplete();
            }

        });
        llayoutAppPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDialog.dismiss();

                // Shown before the copy is subscribed, so it covers the whole copy.
                progressHud.show();
                MediaItem item = videoList.get(currentPosition);
                String mimeType = MediaFileHelper.getInstance()
                        .getMimeType(videoList.get(currentPosition)
                                .getUri(), requireActivity());
                String extension = MediaFileHelper.getInstance()
                        .getVideoExtension(mimeType);
                // Uses the same public Movies folder and naming as the camera-recording branch of
                // the other choice.
                File file = createPublicVideoFile("", extension);
                String videoPath = MediaFileHelper.getInstance()
                        .getFilePath(requireActivity(), videoList.get(currentPosition)
                                .getUri());
                try {
                    Observable.<Boolean>create(d -> copyToFile(videoPath, file, d))
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .subscribe((Boolean aBoolean) -> {
                                if (aBoolean) {

                                    // The progress indicator is hidden on both outcomes, on an
                                    // error and in the catch block, so it never stays on screen.
                                    progressHud.dismiss();
                                    // The item is found again by indexOf because the page shown
                                    // may have changed while the copy ran.
                                    removeCurrentVideo(videoList.indexOf(item));
                                    Toast.makeText(requireActivity(), "" + getResources().getString(R.string.video_exported), Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    progressHud.dismiss();
                                    Toast.makeText(requireActivity(), "" + getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                            .show();
                                }

                            }, throwable -> {
                                progressHud.dismiss();
                                showError(throwable);
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    progressHud.dismiss();
                }
            }

            private void copyToFile(String videoPath, File file, ObservableEmitter<Boolean> d)
                    throws IOException {
                boolean b = MediaFileHelper.getInstance()
                        .copyFile(new File(videoPath), file);
                d.onNext(b);
                d.onComplete();
            }
        });

        // The field is assigned before show, so exportDialog is already set when either listener
        // calls dismiss on it.
        exportDialog = builder.create();
        exportDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaFileHelper.getInstance()
                .deleteExternalDcimFiles(requireActivity());
        viewpager.unregisterOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int i) {
                super.onPageScrollStateChanged(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                super.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MediaFileHelper.getInstance()
                .deleteExternalDcimFiles(requireActivity());
    }

    /**
     * One handler serves six views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.ivBack, R.id.llayoutDelete, R.id.llayoutShare, R.id.llayoutUnlock, R.id.moveBack, R.id.moveNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                navController.popBackStack();
                break;
            case R.id.llayoutDelete:
                showDeleteDialog();
                break;
            case R.id.llayoutShare:
                String mimeType = MediaFileHelper.getInstance()
                        .getMimeType(videoList.get(currentPosition)
                                .getUri(), requireActivity());
                String extension = MediaFileHelper.getInstance()
                        .getVideoExtension(mimeType);
                // Sharing works on a copy in the ".temp" folder of the app's DCIM files directory
                // rather than on the vault file.
                File file = createPrivateVideoFile(".temp", extension);
                String videoPath = MediaFileHelper.getInstance()
                        .getFilePath(requireActivity(), videoList.get(currentPosition)
                                .getUri());
                try {
                    Observable.<Boolean>create(d -> copyFile(videoPath, file, d))
                            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .subscribe((Boolean aBoolean) -> {
                                shareFile(file, aBoolean);
                            }, throwable -> showError(throwable));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llayoutUnlock:
                showExportDialog();
                break;
            case R.id.moveBack:
                // The guard stops a step back from page 0.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }

                break;
            case R.id.moveNext:
                viewpager.getAdapter().getItemCount();
                // There is no upper check here; onPageSelected hides this arrow on the last page.
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so it needs only the activity.
        MediaFileHelper.getInstance()
                .deleteExternalDcimFiles(requireActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaFileHelper.getInstance()
                .deleteExternalDcimFiles(requireActivity());
    }

    /**
     * Not cancelable, so only Yes or Cancel closes it. Yes deletes whatever page is current at the
     * moment it is tapped.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setCancelable(false);
        View view = View.inflate(requireActivity(), R.layout.dialog_delete_file_warning_1, null);
        builder.setView(view);
        TextView yes = view.findViewById(R.id.yes);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView tvBackDilaogTitle = view.findViewById(R.id.tvBackDilaogTitle);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                removeCurrentVideo(currentPosition);

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * The call order matters: views are bound before readArguments touches the arrows,
     * navController and progressHud exist before any button can use them, and readArguments fills
     * videoList before showCurrentVideo reads it. showCurrentVideo sets the labels itself because
     * the page listener is only registered afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_video, container, false);
        ButterKnife.bind(this, view);
        adManager =
                InterstitialAdManager.getInstance(requireActivity());
        navController = NavHostFragment.findNavController(this);
        initProgressHud();
        readArguments();
        showCurrentVideo();
        registerPageListener();
        return view;
    }
}
