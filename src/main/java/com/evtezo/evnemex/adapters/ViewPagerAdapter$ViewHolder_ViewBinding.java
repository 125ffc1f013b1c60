/*
 * Connects a ViewPagerAdapter.ViewHolder to its item layout by looking up the image and parent
 * views by id. unbind clears those two fields.
 */
package com.evtezo.evnemex.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtezo.evnemex.R;

public class ViewPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewPagerAdapter.ViewHolder target;

  public ViewPagerAdapter$ViewHolder_ViewBinding(ViewPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws with the field name if the layout has no view with this id.
    target.ivViewPagerImage = Utils.findRequiredViewAsType(source, R.id.ivViewPagerImage, "field 'ivViewPagerImage'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewPagerAdapter.ViewHolder target = this.target;
    // The bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivViewPagerImage = null;
    target.parent = null;
  }
}
