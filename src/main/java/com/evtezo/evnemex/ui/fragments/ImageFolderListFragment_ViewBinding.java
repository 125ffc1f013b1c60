/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout, and sends
 * clicks on the back, create-folder and instruction icons to onViewClicked through debouncing
 * listeners. The constructor throws if a required view is missing or has the wrong type. unbind
 * clears the fields and listeners and works only once; a second call throws.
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

public class ImageFolderListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, and null marks the binding as already released.
     */
    private ImageFolderListFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View viewIvBack;
    private View viewIvInstructions;
    private View viewIvCreateFolder;

    public ImageFolderListFragment_ViewBinding(final ImageFolderListFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops rapid repeated taps, so a double tap runs onViewClicked
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.parentL = Utils.findRequiredViewAsType(source, R.id.parentL, "field 'parentL'", RelativeLayout.class);
        target.llayoutImages = Utils.findRequiredViewAsType(source, R.id.llayoutImages, "field 'llayoutImages'", LinearLayout.class);
        target.llayoutNoImages = Utils.findRequiredViewAsType(source, R.id.llayoutNoImages, "field 'llayoutNoImages'", RelativeLayout.class);
        target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivCreateFolder, "field 'ivCreateFolder' and method 'onViewClicked'");
        target.ivCreateFolder = Utils.castView(view, R.id.ivCreateFolder, "field 'ivCreateFolder'", ImageView.class);
        viewIvCreateFolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivInstructions, "field 'ivInstructions' and method 'onViewClicked'");
        target.ivInstructions = Utils.castView(view, R.id.ivInstructions, "field 'ivInstructions'", ImageView.class);
        viewIvInstructions = view;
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
        // Copies target into a local before nulling the field, so the lines below can still clear
        // the fragment's views.
        ImageFolderListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.parentL = null;
        target.llayoutImages = null;
        target.llayoutNoImages = null;
        target.rvImages = null;
        target.ivCreateFolder = null;
        target.ivInstructions = null;
        target.rlayoutDeleteInfo = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvCreateFolder.setOnClickListener(null);
        viewIvCreateFolder = null;
        viewIvInstructions.setOnClickListener(null);
        viewIvInstructions = null;
    }
}
