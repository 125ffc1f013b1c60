/*
 * Connects a SavedEncryptedVideoAdapter.ViewHolder to the views in its item layout. The
 * constructor looks up three views by id and stores them on the holder, and unbind later sets them
 * back to null.
 */
package com.evtezo.evnemex.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class SavedEncryptedVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedEncryptedVideoAdapter.ViewHolder target;

  public SavedEncryptedVideoAdapter$ViewHolder_ViewBinding(SavedEncryptedVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the layout lacks the id,
    // so a layout change shows up when the holder is built.
    target.ivEncryptVideo = Utils.findRequiredViewAsType(source, R.id.ivEncryptVideo, "field 'ivEncryptVideo'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", CardView.class);
  }

  @Override
  public void unbind() {
    SavedEncryptedVideoAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEncryptVideo = null;
    target.ivSelected = null;
    target.parent = null;
  }
}
