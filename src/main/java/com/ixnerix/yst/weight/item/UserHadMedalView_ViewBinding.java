/*
 * Binds UserHadMedalView's RecyclerView by id when ButterKnife.bind runs, and throws if the id is
 * missing or is not a RecyclerView. unbind nulls that field and throws IllegalStateException if
 * called a second time.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;

public class UserHadMedalView_ViewBinding implements Unbinder {
  public UserHadMedalView target;

  @UiThread
  public UserHadMedalView_ViewBinding(UserHadMedalView target, View source) {
    this.target = target;

    target.lvMedals = Utils.findRequiredViewAsType(source, R.id.lv_vumh_medals, "field 'lvMedals'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHadMedalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMedals = null;
  }
}
