/*
 * Connects a UserHadMedalLvAdapter.ViewHolder to its item view by finding iv_auhm_medal as an
 * ImageView and storing it in ivMedal; unbind reverses this.
 */
package com.ixnerix.yst.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;

public class UserHadMedalLvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserHadMedalLvAdapter.ViewHolder target;

  @UiThread
  public UserHadMedalLvAdapter$ViewHolder_ViewBinding(UserHadMedalLvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one that is not an ImageView, fails here when the holder is created
    // rather than when it is bound.
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_auhm_medal, "field 'ivMedal'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHadMedalLvAdapter.ViewHolder target = this.target;
    // Target is cleared before the field, so any repeat call to unbind is caught and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
  }
}
