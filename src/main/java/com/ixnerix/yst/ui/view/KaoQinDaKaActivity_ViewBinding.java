/*
 * Connects KaoQinDaKaActivity to its inflated layout. The constructor looks up thirteen views in
 * source by id and stores each one in the matching public field of the activity, and unbind later
 * sets those same fields back to null. Construction must happen on the UI thread after the layout
 * exists, and unbind may run only once per instance. No listeners are attached, so the binding
 * only holds view references.
 */
package com.ixnerix.yst.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.ToolbarView;

public class KaoQinDaKaActivity_ViewBinding implements Unbinder {
  public KaoQinDaKaActivity target;

  @UiThread
  public KaoQinDaKaActivity_ViewBinding(KaoQinDaKaActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view found is not of the given
    // class. The quoted field name only labels that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarView.class);
    target.trainingMethod = Utils.findRequiredViewAsType(source, R.id.training_method, "field 'trainingMethod'", TextView.class);
    target.trainingTime = Utils.findRequiredViewAsType(source, R.id.training_time, "field 'trainingTime'", TextView.class);
    // trainingTitle is read from the generic id tv_title rather than from a training_* id, so any
    // layout change to tv_title also affects this field.
    target.trainingTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'trainingTitle'", TextView.class);
    target.trainingTeacher = Utils.findRequiredViewAsType(source, R.id.training_teacher, "field 'trainingTeacher'", TextView.class);
    target.trainingPlace = Utils.findRequiredViewAsType(source, R.id.training_place, "field 'trainingPlace'", TextView.class);
    target.trainingContent = Utils.findRequiredViewAsType(source, R.id.training_content, "field 'trainingContent'", TextView.class);
    target.attendanceData = Utils.findRequiredViewAsType(source, R.id.attendance_data, "field 'attendanceData'", TextView.class);
    target.attendanceType = Utils.findRequiredViewAsType(source, R.id.attendance_type, "field 'attendanceType'", TextView.class);
    target.attendanceTime = Utils.findRequiredViewAsType(source, R.id.attendance_time, "field 'attendanceTime'", TextView.class);
    target.currentPlace = Utils.findRequiredViewAsType(source, R.id.current_place, "field 'currentPlace'", TextView.class);
    target.reLocation = Utils.findRequiredViewAsType(source, R.id.re_location, "field 'reLocation'", TextView.class);
    target.attendanceLayout = Utils.findRequiredViewAsType(source, R.id.ll_attendance, "field 'attendanceLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KaoQinDaKaActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields twice.
    // Every field assigned in the constructor is reset below, so the activity no longer refers to
    // the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.trainingMethod = null;
    target.trainingTime = null;
    target.trainingTitle = null;
    target.trainingTeacher = null;
    target.trainingPlace = null;
    target.trainingContent = null;
    target.attendanceData = null;
    target.attendanceType = null;
    target.attendanceTime = null;
    target.currentPlace = null;
    target.reLocation = null;
    target.attendanceLayout = null;
  }
}
