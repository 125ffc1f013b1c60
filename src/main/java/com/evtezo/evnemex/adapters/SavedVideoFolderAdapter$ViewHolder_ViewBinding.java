/*
 * Connects a SavedVideoFolderAdapter.ViewHolder to its item layout. The constructor finds the
 * video thumbnail, folder name, count and parent views by id and stores them on the holder, and
 * unbind releases those four references.
 */
package com.evtezo.evnemex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class SavedVideoFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedVideoFolderAdapter.ViewHolder target;

  public SavedVideoFolderAdapter$ViewHolder_ViewBinding(SavedVideoFolderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If any id is absent from the inflated layout, findRequiredViewAsType throws with the field
    // name in the message, so binding fails at holder construction.
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivVideoThumb, "field 'ivVideoThumb'", ImageView.class);
    target.tvVideoFolderName = Utils.findRequiredViewAsType(source, R.id.tvVideoFolderName, "field 'tvVideoFolderName'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SavedVideoFolderAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoThumb = null;
    target.tvVideoFolderName = null;
    target.tvTotalCount = null;
    target.parent = null;
  }
}
