/*
 * Butter Knife binding for VideoFolderListFragment. The constructor looks up each annotated view
 * by id in the inflated layout, casts it into the matching fragment field, and routes clicks on
 * the back, create and instructions images to onViewClicked. unbind reverses this, clearing the
 * fields and listeners, and may run only once.
 */
package com.evtezo.evnemex.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class VideoFolderListFragment_ViewBinding implements Unbinder {
    private VideoFolderListFragment target;

    /**
     * Kept so that unbind can detach the click listeners after the fragment's fields are cleared.
     */
    private View ivBackView;
    private View ivCreateView;
    private View ivInstructionsView;

    public VideoFolderListFragment_ViewBinding(VideoFolderListFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails when the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Views with no click binding are found and cast in one step.
        target.parentL = Utils.findRequiredViewAsType(source, R.id.parentL, "field 'parentL'", RelativeLayout.class);
        target.llayoutVideos = Utils.findRequiredViewAsType(source, R.id.llayoutVideos, "field 'llayoutVideos'", LinearLayout.class);
        target.llayoutNoVideos = Utils.findRequiredViewAsType(source, R.id.llayoutNoVideos, "field 'llayoutNoVideos'", RelativeLayout.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rvVideos, "field 'rvVideos'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivCreateVideoFolder, "field 'ivCreateVideoFolder' and method 'onViewClicked'");
        target.ivCreateVideoFolder = Utils.castView(view, R.id.ivCreateVideoFolder, "field 'ivCreateVideoFolder'", ImageView.class);
        ivCreateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ivVideoInstructions, "field 'ivVideoInstructions' and method 'onViewClicked'");
        target.ivVideoInstructions = Utils.castView(view, R.id.ivVideoInstructions, "field 'ivVideoInstructions'", ImageView.class);
        ivInstructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.rlayoutDeleteInfo = Utils.findRequiredViewAsType(source, R.id.rlayoutDeleteInfo, "field 'rlayoutDeleteInfo'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoFolderListFragment t = target;
        // A second unbind throws, because target is cleared on the first.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        t.ivBack = null;
        t.parentL = null;
        t.llayoutVideos = null;
        t.llayoutNoVideos = null;
        t.rvVideos = null;
        t.ivCreateVideoFolder = null;
        t.ivVideoInstructions = null;
        t.rlayoutDeleteInfo = null;

        // Clearing the listeners removes each view's reference, held through the anonymous
        // classes, to the fragment.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivCreateView.setOnClickListener(null);
        ivCreateView = null;
        ivInstructionsView.setOnClickListener(null);
        ivInstructionsView = null;
    }
}
