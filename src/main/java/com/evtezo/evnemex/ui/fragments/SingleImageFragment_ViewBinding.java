/*
 * Connects SingleImageFragment's ButterKnife fields and click handler to the views of an inflated
 * layout. The constructor looks up each required view by id and casts it into the matching
 * fragment field. For the six clickable views it keeps a reference and installs a debouncing
 * listener that forwards to onViewClicked. unbind reverses this: it nulls the fragment fields and
 * removes the listeners.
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

/**
 * Created with the fragment and the view that ButterKnife.bind receives in onCreateView.
 */
public class SingleImageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the already-unbound flag.
   */
  private SingleImageFragment target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewLlayoutUnlock;

  private View viewLlayoutShare;

  private View viewLlayoutDelete;

  private View viewIvBack;

  private View viewMoveBack;

  private View viewMoveNext;

  public SingleImageFragment_ViewBinding(final SingleImageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in this description, if the id is
    // absent from source. A layout missing any of these ids therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.llayoutUnlock, "field 'llayoutUnlock' and method 'onViewClicked'");
    target.llayoutUnlock = Utils.castView(view, R.id.llayoutUnlock, "field 'llayoutUnlock'", LinearLayout.class);
    viewLlayoutUnlock = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutShare, "field 'llayoutShare' and method 'onViewClicked'");
    target.llayoutShare = Utils.castView(view, R.id.llayoutShare, "field 'llayoutShare'", LinearLayout.class);
    viewLlayoutShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutDelete, "field 'llayoutDelete' and method 'onViewClicked'");
    target.llayoutDelete = Utils.castView(view, R.id.llayoutDelete, "field 'llayoutDelete'", LinearLayout.class);
    viewLlayoutDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Views that only display are found and cast in one step and get no listener.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.ivFileInfo = Utils.findRequiredViewAsType(source, R.id.ivFileInfo, "field 'ivFileInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.moveBack, "field 'moveBack' and method 'onViewClicked'");
    target.moveBack = Utils.castView(view, R.id.moveBack, "field 'moveBack'", ImageView.class);
    viewMoveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.moveNext, "field 'moveNext' and method 'onViewClicked'");
    target.moveNext = Utils.castView(view, R.id.moveNext, "field 'moveNext'", ImageView.class);
    viewMoveNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tvUnlock, "field 'tvUnlock'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleImageFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.tvUnlock = null;
    target.tvShare = null;
    target.tvDelete = null;

    // Listeners are detached so the views no longer call into the fragment after unbinding.
    viewLlayoutUnlock.setOnClickListener(null);
    viewLlayoutUnlock = null;
    viewLlayoutShare.setOnClickListener(null);
    viewLlayoutShare = null;
    viewLlayoutDelete.setOnClickListener(null);
    viewLlayoutDelete = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewMoveBack.setOnClickListener(null);
    viewMoveBack = null;
    viewMoveNext.setOnClickListener(null);
    viewMoveNext = null;
  }
}
