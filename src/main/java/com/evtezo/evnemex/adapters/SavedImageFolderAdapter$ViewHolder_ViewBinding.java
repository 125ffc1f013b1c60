/*
 * Connects a SavedImageFolderAdapter.ViewHolder to its item layout. The constructor looks up the
 * thumbnail, name, count and parent views by id and assigns them to the holder's fields, and
 * unbind nulls the same four fields.
 */
package com.evtezo.evnemex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class SavedImageFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedImageFolderAdapter.ViewHolder target;

  public SavedImageFolderAdapter$ViewHolder_ViewBinding(SavedImageFolderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the field named in the message if the id is missing from the layout,
    // so a mismatch fails at holder creation.
    target.ivFolderThumb = Utils.findRequiredViewAsType(source, R.id.ivFolderThumb, "field 'ivFolderThumb'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tvFolderName, "field 'tvFolderName'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedImageFolderAdapter.ViewHolder target = this.target;
    // Clearing is allowed once; a second unbind sees the null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFolderThumb = null;
    target.tvFolderName = null;
    target.parent = null;
    target.tvTotalCount = null;
  }
}
