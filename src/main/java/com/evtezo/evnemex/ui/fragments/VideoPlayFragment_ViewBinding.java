/*
 * Connects a VideoPlayFragment to its inflated layout with ButterKnife. The constructor finds the
 * video view and the play-control image, stores them in the fragment's fields, and sends clicks on
 * the play control and on the back view to the fragment's onViewClicked. unbind undoes this,
 * clearing the fields and both listeners, so it must follow construction and may run only once.
 */
package com.evtezo.evnemex.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  /**
   * Kept only so unbind can remove the back view's click listener; the fragment has no field for
   * this view.
   */
  private View viewBack;

  private View viewVideoPlayControl;

  public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
    this.target = target;

    View view;
    target.vView = Utils.findRequiredViewAsType(source, R.id.vView, "field 'vView'", VideoView.class);
    // The description string is what the lookup reports if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ivVideoPlayControl, "field 'ivVideoPlayControl' and method 'onViewClicked'");
    target.ivVideoPlayControl = Utils.castView(view, R.id.ivVideoPlayControl, "field 'ivVideoPlayControl'", ImageView.class);
    viewVideoPlayControl = view;
    // The debouncing listener drops further clicks that arrive before the current one has finished
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vView = null;
    target.ivVideoPlayControl = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    viewVideoPlayControl.setOnClickListener(null);
    viewVideoPlayControl = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
