/*
 * Binds the three view fields of MedicineUploadView and attaches click handlers to the delete
 * button and the photo slot, both forwarding to target.onClick. The handlers are
 * DebouncingOnClickListener instances, which drop rapid repeated clicks. Both clickable views are
 * kept in fields, so unbind can detach their listeners.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;

public class MedicineUploadView_ViewBinding implements Unbinder {
  public MedicineUploadView target;

  public View deleteView;

  public View photoView;

  @UiThread
  public MedicineUploadView_ViewBinding(MedicineUploadView target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_vpu_photo, "field 'ivPhoto'", ImageView.class);
    View view;
    // The delete button is looked up once and serves both as the ivDelete field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.iv_vpu_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_vpu_delete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_vpu_name, "field 'tvName'", TextView.class);
    // The slot view has no field on the target. It is bound only so that its clicks reach onClick.
    view = Utils.findRequiredView(source, R.id.rlt_vpu_photo, "method 'onClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineUploadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivDelete = null;
    target.tvName = null;

    // Detaching the listeners stops later clicks from calling into a view whose fields are now
    // null.
    deleteView.setOnClickListener(null);
    deleteView = null;
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
