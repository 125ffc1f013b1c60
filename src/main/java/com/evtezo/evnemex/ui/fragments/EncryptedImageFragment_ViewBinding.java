/*
 * Binds an EncryptedImageFragment to the views of its inflated layout using ButterKnife's helper
 * calls, and later undoes that binding. The constructor looks up each required view under the
 * given root and casts it into a typed field on the fragment. For eleven of those views it also
 * installs a debouncing click listener that forwards every click to the fragment's single
 * onViewClicked method. The binding keeps the fragment and those eleven clickable views so that
 * unbind can null all 29 fragment fields and detach the listeners. Construct it once per inflated
 * root; unbind may then be called once, and a second call throws.
 */
package com.evtezo.evnemex.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class EncryptedImageFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that the
     * bindings are already cleared.
     */
    private EncryptedImageFragment target;

    /**
     * This and the other ten View fields below hold only the views that got click listeners, so
     * unbind can detach those listeners without looking the views up again.
     */
    private View ivBackView;

    private View importGalleryView;

    private View importCameraView;

    private View changeGridView;

    private View sortView;

    private View editView;

    private View unlockView;

    private View shareView;

    private View deleteView;

    private View longBackView;

    private View selectAllView;

    /**
     * Must be called with the root view the fragment's layout was inflated into, because every
     * lookup searches under source. Fields are filled in the order of these statements. A missing
     * ID or a view of the wrong class makes the lookup or cast throw at that point. The fragment
     * is then left with only the fields bound before it, and the caller gets no binding object to
     * unbind.
     */
    public EncryptedImageFragment_ViewBinding(final EncryptedImageFragment target, View source) {
        this.target = target;

        // Reused as a scratch slot for each lookup in turn. After each clickable view is cast, it
        // is also copied into its own field, because the next lookup overwrites this one.
        View view;
        // The description string is only used to build the exception message. For example, if no
        // view with ID parentL exists under source, the thrown error names "field 'parentL'" so
        // the broken binding can be found.
        view = Utils.findRequiredView(source, R.id.parentL, "field 'parentL'");
        // castView checks that the found view is a RelativeLayout before assigning it. A layout
        // that declares parentL as another widget type fails here rather than later in the
        // fragment.
        target.parentL = Utils.castView(view, R.id.parentL, "field 'parentL'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvFolderName, "field 'tvFolderName'");
        target.tvFolderName = Utils.castView(view, R.id.tvFolderName, "field 'tvFolderName'", TextView.class);
        // The description also names onViewClicked because this view gets both a field and a click
        // handler, so a missing ivBack breaks both.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself.
        // A quick double tap on this or any other bound control therefore reaches the fragment
        // once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures the constructor's final target parameter, not this.target.
                // Nulling this.target in unbind does not stop it; only removing the listener there
                // does.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvImportMsg, "field 'tvImportMsg'");
        target.tvImportMsg = Utils.castView(view, R.id.tvImportMsg, "field 'tvImportMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llayoutEncryptedImages, "field 'llayoutEncryptedImages'");
        target.llayoutEncryptedImages = Utils.castView(view, R.id.llayoutEncryptedImages, "field 'llayoutEncryptedImages'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rvEncryptedImages, "field 'rvEncryptedImages'");
        target.rvEncryptedImages = Utils.castView(view, R.id.rvEncryptedImages, "field 'rvEncryptedImages'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rlayoutNoEncryptedImages, "field 'rlayoutNoEncryptedImages'");
        target.rlayoutNoEncryptedImages = Utils.castView(view, R.id.rlayoutNoEncryptedImages, "field 'rlayoutNoEncryptedImages'", RelativeLayout.class);
        // Like ivBack, both import controls and the eight below share onViewClicked, which
        // therefore has to tell them apart by the clickedView argument it is given.
        view = Utils.findRequiredView(source, R.id.llayoutImportImagesFromGallery, "field 'llayoutImportImagesFromGallery' and method 'onViewClicked'");
        target.llayoutImportImagesFromGallery = Utils.castView(view, R.id.llayoutImportImagesFromGallery, "field 'llayoutImportImagesFromGallery'", LinearLayout.class);
        importGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayoutImportImagesFromCamera, "field 'llayoutImportImagesFromCamera' and method 'onViewClicked'");
        target.llayoutImportImagesFromCamera = Utils.castView(view, R.id.llayoutImportImagesFromCamera, "field 'llayoutImportImagesFromCamera'", LinearLayout.class);
        importCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Fields without a handler, such as this SwipeRefreshLayout and the layout containers, are
        // only assigned; any behavior on them is left to the fragment itself.
        view = Utils.findRequiredView(source, R.id.swiperefresh, "field 'swiperefresh'");
        target.swiperefresh = Utils.castView(view, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.rLBottom, "field 'rLBottom'");
        target.rLBottom = Utils.castView(view, R.id.rLBottom, "field 'rLBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rLTop, "field 'rLTop'");
        target.rLTop = Utils.castView(view, R.id.rLTop, "field 'rLTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rlayoutDeleteInfo, "field 'rlayoutDeleteInfo'");
        target.rlayoutDeleteInfo = Utils.castView(view, R.id.rlayoutDeleteInfo, "field 'rlayoutDeleteInfo'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivChangeGrid, "field 'ivChangeGrid' and method 'onViewClicked'");
        target.ivChangeGrid = Utils.castView(view, R.id.ivChangeGrid, "field 'ivChangeGrid'", ImageView.class);
        changeGridView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSort, "field 'ivSort' and method 'onViewClicked'");
        target.ivSort = Utils.castView(view, R.id.ivSort, "field 'ivSort'", ImageView.class);
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onViewClicked'");
        target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // lLBottomLongClick and rLLongClick are plain fields, while the unlock, share, delete,
        // long-back and select-all controls each get a click handler.
        view = Utils.findRequiredView(source, R.id.lLBottomLongClick, "field 'lLBottomLongClick'");
        target.lLBottomLongClick = Utils.castView(view, R.id.lLBottomLongClick, "field 'lLBottomLongClick'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llayoutUnlock, "field 'llayoutUnlock' and method 'onViewClicked'");
        target.llayoutUnlock = Utils.castView(view, R.id.llayoutUnlock, "field 'llayoutUnlock'", LinearLayout.class);
        unlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayoutShare, "field 'llayoutShare' and method 'onViewClicked'");
        target.llayoutShare = Utils.castView(view, R.id.llayoutShare, "field 'llayoutShare'", LinearLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayoutDelete, "field 'llayoutDelete' and method 'onViewClicked'");
        target.llayoutDelete = Utils.castView(view, R.id.llayoutDelete, "field 'llayoutDelete'", LinearLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rLLongClick, "field 'rLLongClick'");
        target.rLLongClick = Utils.castView(view, R.id.rLLongClick, "field 'rLLongClick'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivLongBack, "field 'ivLongBack' and method 'onViewClicked'");
        target.ivLongBack = Utils.castView(view, R.id.ivLongBack, "field 'ivLongBack'", ImageView.class);
        longBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSelectAll, "field 'ivSelectAll' and method 'onViewClicked'");
        target.ivSelectAll = Utils.castView(view, R.id.ivSelectAll, "field 'ivSelectAll'", ImageView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The remaining six TextViews are looked up last and carry no handlers, so by this point
        // all eleven listeners have already been installed.
        view = Utils.findRequiredView(source, R.id.tvSelectedCount, "field 'tvSelectedCount'");
        target.tvSelectedCount = Utils.castView(view, R.id.tvSelectedCount, "field 'tvSelectedCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvImportImages, "field 'tvImportImages'");
        target.tvImportImages = Utils.castView(view, R.id.tvImportImages, "field 'tvImportImages'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvImportCamera, "field 'tvImportCamera'");
        target.tvImportCamera = Utils.castView(view, R.id.tvImportCamera, "field 'tvImportCamera'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvUnlock, "field 'tvUnlock'");
        target.tvUnlock = Utils.castView(view, R.id.tvUnlock, "field 'tvUnlock'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete'");
        target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare'");
        target.tvShare = Utils.castView(view, R.id.tvShare, "field 'tvShare'", TextView.class);
    }

    /**
     * Reverses the constructor by clearing the fragment's view fields and the listeners on the
     * eleven clickable views. Call it when the fragment's view is being torn down. Afterwards the
     * fragment's view fields are null, and dereferencing them throws NullPointerException.
     */
    @Override
    public void unbind() {
        EncryptedImageFragment target = this.target;
        // Guards against a second call: the first call sets this.target to null, so repeating it
        // raises IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work below, so this binding counts as used up even if a later
        // step fails.
        this.target = null;

        // Dropping all 29 references stops the fragment from keeping the old view hierarchy
        // reachable through these fields, and makes stale use of them fail fast.
        target.parentL = null;
        target.tvFolderName = null;
        target.ivBack = null;
        target.tvImportMsg = null;
        target.llayoutEncryptedImages = null;
        target.rvEncryptedImages = null;
        target.rlayoutNoEncryptedImages = null;
        target.llayoutImportImagesFromGallery = null;
        target.llayoutImportImagesFromCamera = null;
        target.swiperefresh = null;
        target.rLBottom = null;
        target.rLTop = null;
        target.rlayoutDeleteInfo = null;
        target.ivChangeGrid = null;
        target.ivSort = null;
        target.ivEdit = null;
        target.lLBottomLongClick = null;
        target.llayoutUnlock = null;
        target.llayoutShare = null;
        target.llayoutDelete = null;
        target.rLLongClick = null;
        target.ivLongBack = null;
        target.ivSelectAll = null;
        target.tvSelectedCount = null;
        target.tvImportImages = null;
        target.tvImportCamera = null;
        target.tvUnlock = null;
        target.tvDelete = null;
        target.tvShare = null;

        // Each listener still holds the fragment, so it is removed before its view reference is
        // dropped. Otherwise a click on a view that outlived the binding would still call
        // onViewClicked on a fragment whose fields are null.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        importGalleryView.setOnClickListener(null);
        importGalleryView = null;
        importCameraView.setOnClickListener(null);
        importCameraView = null;
        changeGridView.setOnClickListener(null);
        changeGridView = null;
        sortView.setOnClickListener(null);
        sortView = null;
        editView.setOnClickListener(null);
        editView = null;
        unlockView.setOnClickListener(null);
        unlockView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        longBackView.setOnClickListener(null);
        longBackView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
