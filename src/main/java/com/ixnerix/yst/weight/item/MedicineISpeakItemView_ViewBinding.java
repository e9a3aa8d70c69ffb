/*
 * Assigns every view field of MedicineISpeakItemView from the child with the matching id in
 * source, then nulls them all in unbind. The binding covers fourteen fields, including the title
 * container and the red-packet container, in the same order as they are declared on the view. Each
 * lookup carries the field's name, so a missing id or a view of the wrong class fails with an
 * error that says which field could not be bound. The view must not be touched after unbind,
 * because every field is then null.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.countdownview.CountdownView;

public class MedicineISpeakItemView_ViewBinding implements Unbinder {
  public MedicineISpeakItemView target;

  @UiThread
  public MedicineISpeakItemView_ViewBinding(MedicineISpeakItemView target, View source) {
    // target is stored first so that unbind can later reach the same view and clear its fields.
    this.target = target;

    // Each assignment requires its id to be present in the inflated layout. A renamed or removed
    // id breaks binding for the whole row, not only for that field.
    target.sdvPic = Utils.findRequiredViewAsType(source, R.id.sdv_vfsi_pic, "field 'sdvPic'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_vfsi_title, "field 'tvTitle'", TextView.class);
    target.ivPacket = Utils.findRequiredViewAsType(source, R.id.iv_vfsi_red_packet, "field 'ivPacket'", ImageView.class);
    target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_vfsi_required, "field 'tvRequired'", TextView.class);
    target.tvPassed = Utils.findRequiredViewAsType(source, R.id.tv_vfsi_passed, "field 'tvPassed'", TextView.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_vfsi_task, "field 'ivTask'", ImageView.class);
    target.lltVfsiTitle = Utils.findRequiredViewAsType(source, R.id.llt_vfsi_title, "field 'lltVfsiTitle'", LinearLayout.class);
    target.rltRedpacket = Utils.findRequiredViewAsType(source, R.id.rlt_vfsi_redpacket, "field 'rltRedpacket'", RelativeLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_vfsi_countdown, "field 'tvTime'", CountdownView.class);
    target.lltCountdown = Utils.findRequiredViewAsType(source, R.id.llt_vfsi_countdown, "field 'lltCountdown'", LinearLayout.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_vfsi_state, "field 'ivState'", ImageView.class);
    target.rltState = Utils.findRequiredViewAsType(source, R.id.rlt_vfsi_state, "field 'rltState'", RelativeLayout.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_vfsi_last, "field 'tvLast'", TextView.class);
    target.ivSenderType = Utils.findRequiredViewAsType(source, R.id.iv_sender_type, "field 'ivSenderType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineISpeakItemView target = this.target;
    // Unbinding works once. After the first call target is null, so a repeated call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the view fields are nulled, so this binding drops its own reference
    // first.
    this.target = null;

    target.sdvPic = null;
    target.tvTitle = null;
    target.ivPacket = null;
    target.tvRequired = null;
    target.tvPassed = null;
    target.ivTask = null;
    target.lltVfsiTitle = null;
    target.rltRedpacket = null;
    target.tvTime = null;
    target.lltCountdown = null;
    target.ivState = null;
    target.rltState = null;
    target.tvLast = null;
    target.ivSenderType = null;
  }
}
