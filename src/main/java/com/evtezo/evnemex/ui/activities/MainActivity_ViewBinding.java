/*
 * Connects MainActivity to its layout: it fills the activity's view fields and routes the three
 * tab clicks to onViewClicked. The constructor keeps each clickable view so unbind can detach its
 * listener after clearing the activity's fields.
 */
package com.evtezo.evnemex.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View imagesFoldersListView;

  private View videoFoldersListView;

  private View settingView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent, and the message names both the field and the method
    // that depend on this view.
    view = Utils.findRequiredView(source, R.id.llayoutImagesFoldersList, "field 'llayoutImagesFoldersList' and method 'onViewClicked'");
    target.llayoutImagesFoldersList = Utils.castView(view, R.id.llayoutImagesFoldersList, "field 'llayoutImagesFoldersList'", LinearLayout.class);
    imagesFoldersListView = view;
    // The debouncing listener drops clicks that arrive right after another, so a double tap does
    // not trigger two navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutVideoFoldersList, "field 'llayoutVideoFoldersList' and method 'onViewClicked'");
    target.llayoutVideoFoldersList = Utils.castView(view, R.id.llayoutVideoFoldersList, "field 'llayoutVideoFoldersList'", LinearLayout.class);
    videoFoldersListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayoutSetting, "field 'llayoutSetting' and method 'onViewClicked'");
    target.llayoutSetting = Utils.castView(view, R.id.llayoutSetting, "field 'llayoutSetting'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are only looked up, cast and assigned.
    target.rLBottom = Utils.findRequiredViewAsType(source, R.id.rLBottom, "field 'rLBottom'", LinearLayout.class);
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.tvImage, "field 'tvImage'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tvSetting, "field 'tvSetting'", TextView.class);
    target.ivPhotos = Utils.findRequiredViewAsType(source, R.id.ivPhotos, "field 'ivPhotos'", ImageView.class);
    target.ivVideos = Utils.findRequiredViewAsType(source, R.id.ivVideos, "field 'ivVideos'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutImagesFoldersList = null;
    target.llayoutVideoFoldersList = null;
    target.llayoutSetting = null;
    target.rLBottom = null;
    target.tvImage = null;
    target.tvVideo = null;
    target.tvSetting = null;
    target.ivPhotos = null;
    target.ivVideos = null;
    target.ivSetting = null;

    // Removing the listeners stops the views' click handlers from holding on to the activity after
    // unbind.
    imagesFoldersListView.setOnClickListener(null);
    imagesFoldersListView = null;
    videoFoldersListView.setOnClickListener(null);
    videoFoldersListView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
