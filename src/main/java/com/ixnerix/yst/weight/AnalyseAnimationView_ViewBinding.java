/*
 * Looks up the seven ImageViews of AnalyseAnimationView by id and assigns them to its fields, then
 * clears them again on unbind. The constructor performs every lookup once, and unbind may succeed
 * only once per binding.
 */
package com.ixnerix.yst.weight;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;

public class AnalyseAnimationView_ViewBinding implements Unbinder {
  public AnalyseAnimationView target;

  @UiThread
  public AnalyseAnimationView_ViewBinding(AnalyseAnimationView target, View source) {
    this.target = target;

    target.ivVaaPoint1 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point1, "field 'ivVaaPoint1'", ImageView.class);
    target.ivVaaPoint2 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point2, "field 'ivVaaPoint2'", ImageView.class);
    target.ivVaaPoint3 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point3, "field 'ivVaaPoint3'", ImageView.class);
    target.ivVaaPoint4 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point4, "field 'ivVaaPoint4'", ImageView.class);
    target.ivVaaPoint5 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point5, "field 'ivVaaPoint5'", ImageView.class);
    target.ivVaaPoint6 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point6, "field 'ivVaaPoint6'", ImageView.class);
    target.ivVaaPoint7 = Utils.findRequiredViewAsType(source, R.id.iv_vaa_point7, "field 'ivVaaPoint7'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyseAnimationView target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call throws instead
    // of succeeding silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVaaPoint1 = null;
    target.ivVaaPoint2 = null;
    target.ivVaaPoint3 = null;
    target.ivVaaPoint4 = null;
    target.ivVaaPoint5 = null;
    target.ivVaaPoint6 = null;
    target.ivVaaPoint7 = null;
  }
}
