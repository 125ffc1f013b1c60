/*
 * Wires the four views of one video-pager item into its ViewHolder and later clears them. The
 * constructor looks up each view by id in the inflated item and casts it to the expected type;
 * unbind drops every reference.
 */
package com.evtezo.evnemex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class ViewPagerVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewPagerVideoAdapter.ViewHolder target;

  public ViewPagerVideoAdapter$ViewHolder_ViewBinding(ViewPagerVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // RelativeLayout, so a layout change shows up when the holder is created.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.rLayoutVideoView = Utils.findRequiredViewAsType(source, R.id.rLayoutVideoView, "field 'rLayoutVideoView'", RelativeLayout.class);
    target.ivVideoPlayPause = Utils.findRequiredViewAsType(source, R.id.ivVideoPlayPause, "field 'ivVideoPlayPause'", ImageView.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivVideoThumb, "field 'ivVideoThumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewPagerVideoAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once; a second unbind call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.rLayoutVideoView = null;
    target.ivVideoPlayPause = null;
    target.ivVideoThumb = null;
  }
}
