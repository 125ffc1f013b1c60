/*
 * Binds a SavedEncryptedImagesAdapter.ViewHolder's three view fields to views found by id in the
 * item layout, and clears them again on unbind. The constructor throws if a view is missing or has
 * the wrong type, because it uses ButterKnife's required lookups.
 */
package com.evtezo.evnemex.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class SavedEncryptedImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedEncryptedImagesAdapter.ViewHolder target;

  public SavedEncryptedImagesAdapter$ViewHolder_ViewBinding(SavedEncryptedImagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivEncryptImage = Utils.findRequiredViewAsType(source, R.id.ivEncryptImage, "field 'ivEncryptImage'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", CardView.class);
  }

  @Override
  public void unbind() {
    SavedEncryptedImagesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEncryptImage = null;
    target.ivSelected = null;
    target.parent = null;
  }
}
