/*
 * Connects SingleVideoFragment's annotated fields to views in its inflated layout and routes six
 * clickable views to its onViewClicked; unbind undoes all of it. The constructor looks up each id
 * in the source view, casts the view to the field's declared type and stores it in the fragment's
 * field. For clickable views it also keeps the view itself, so unbind can remove the listener even
 * after the fragment's fields are cleared.
 */
package com.evtezo.evnemex.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class SingleVideoFragment_ViewBinding
        implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SingleVideoFragment target;
    /**
     * These six references exist only so unbind can detach the click listeners from the same
     * views.
     */
    private View llayoutUnlockView;
    private View llayoutShareView;
    private View llayoutDeleteView;
    private View ivBackView;
    private View moveBackView;
    private View moveNextView;

    /**
     * Each lookup uses ButterKnife's required-view helpers, which throw IllegalStateException
     * naming the field or method from the description string when the id is missing.
     */
    public SingleVideoFragment_ViewBinding(SingleVideoFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.llayoutUnlock, "field 'llayoutUnlock' and method 'onViewClicked'");
        target.llayoutUnlock =
                Utils.castView(view, R.id.llayoutUnlock, "field 'llayoutUnlock'", LinearLayout.class);
        llayoutUnlockView = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks before calling doClick,
        // which forwards the view to onViewClicked so its id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayoutShare, "field 'llayoutShare' and method 'onViewClicked'");
        target.llayoutShare =
                Utils.castView(view, R.id.llayoutShare, "field 'llayoutShare'", LinearLayout.class);
        llayoutShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayoutDelete, "field 'llayoutDelete' and method 'onViewClicked'");
        target.llayoutDelete =
                Utils.castView(view, R.id.llayoutDelete, "field 'llayoutDelete'", LinearLayout.class);
        llayoutDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views get no click handler, so only the field is set.
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
        target.ivFileInfo = Utils.findRequiredViewAsType(source, R.id.ivFileInfo, "field 'ivFileInfo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);

        view = Utils.findRequiredView(source, R.id.moveBack, "field 'moveBack' and method 'onViewClicked'");

        target.moveBack = Utils.castView(view, R.id.moveBack, "field 'moveBack'", ImageView.class);
        moveBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moveNext, "field 'moveNext' and method 'onViewClicked'");
        target.moveNext = Utils.castView(view, R.id.moveNext, "field 'moveNext'", ImageView.class);
        moveNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears every field that was set and removes each click listener, so the fragment no longer
     * holds the views after this.
     */
    @Override
    public void unbind() {
        SingleVideoFragment target = this.target;
        if (target == null) {
            // Calling unbind twice is refused, because target is null after the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.llayoutUnlock = null;
            target.llayoutShare = null;
            target.llayoutDelete = null;
            target.tvFileName = null;
            target.ivFileInfo = null;
            target.ivBack = null;
            target.viewpager = null;
            target.tvTotalCount = null;
            target.moveBack = null;
            target.moveNext = null;
            // Listeners are removed through the views kept in this object, not through the
            // fragment's fields, which were nulled just above.
            llayoutUnlockView.setOnClickListener(null);
            llayoutUnlockView = null;
            llayoutShareView.setOnClickListener(null);
            llayoutShareView = null;
            llayoutDeleteView.setOnClickListener(null);
            llayoutDeleteView = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            moveBackView.setOnClickListener(null);
            moveBackView = null;
            moveNextView.setOnClickListener(null);
            moveNextView = null;
        }
    }
}
