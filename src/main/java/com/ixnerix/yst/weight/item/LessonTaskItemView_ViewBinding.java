/*
 * Assigns each view field of LessonTaskItemView from the child with the matching id in source, and
 * nulls the fields again in unbind. Each lookup names its field, so a missing id or a view of the
 * wrong class fails with an error that says which field could not be bound.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.ShowCountTimeView;

public class LessonTaskItemView_ViewBinding implements Unbinder {
  public LessonTaskItemView target;

  @UiThread
  public LessonTaskItemView_ViewBinding(LessonTaskItemView target, View source) {
    this.target = target;

    target.sdvPic = Utils.findRequiredViewAsType(source, R.id.sdv_vlti_pic, "field 'sdvPic'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_vlti_title, "field 'tvTitle'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_vlti_type, "field 'ivType'", ImageView.class);
    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_vlti_end_required, "field 'tvRequired'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_vlti_state, "field 'ivState'", ImageView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_vlti_countdown, "field 'tvCountdown'", ShowCountTimeView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_vlti_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonTaskItemView target = this.target;
    // Unbinding works once. The first call clears target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that this binding no longer holds the view.
    this.target = null;

    target.sdvPic = null;
    target.tvTitle = null;
    target.ivType = null;
    target.tvRequired = null;
    target.ivState = null;
    target.tvCountdown = null;
    target.tvProgress = null;
  }
}
