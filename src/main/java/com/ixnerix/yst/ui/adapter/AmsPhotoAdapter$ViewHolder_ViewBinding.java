/*
 * Links an AmsPhotoAdapter.ViewHolder to its item view: the constructor finds iv_am_photo and
 * stores it in the holder's photo field, and unbind clears that field again.
 */
package com.ixnerix.yst.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;

public class AmsPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AmsPhotoAdapter.ViewHolder target;

  @UiThread
  public AmsPhotoAdapter$ViewHolder_ViewBinding(AmsPhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view is not a SimpleDraweeView, so the layout and
    // field type must match.
    target.photo = Utils.findRequiredViewAsType(source, R.id.iv_am_photo, "field 'photo'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmsPhotoAdapter.ViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
