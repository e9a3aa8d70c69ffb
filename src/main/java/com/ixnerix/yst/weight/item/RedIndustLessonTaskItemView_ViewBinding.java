/*
 * ButterKnife binding for RedIndustLessonTaskItemView, assigning the seven views of
 * view_lesson_task_item to their public fields and clearing them in unbind. Each lookup throws if
 * the id is missing or the view is not of the requested class, with the quoted field name in the
 * message. The cover is checked as a SimpleDraweeView and the countdown as a ShowCountTimeView, so
 * the layout must declare those exact types. unbind may be called only once; a second call throws
 * IllegalStateException because target was set to null by the first.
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

public class RedIndustLessonTaskItemView_ViewBinding implements Unbinder {
    public RedIndustLessonTaskItemView target;

    @UiThread
    public RedIndustLessonTaskItemView_ViewBinding(RedIndustLessonTaskItemView target, View source) {
        this.target = target;

        // The constructor runs inside initViews, before setPicLayoutParams reads sdvPic.
        target.sdvPic = Utils.findRequiredViewAsType(source, R.id.sdv_vlti_pic, "field 'sdvPic'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_vlti_title, "field 'tvTitle'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_vlti_type, "field 'ivType'", ImageView.class);
        target.tvRequired = Utils.findRequiredViewAsType(source, R.id.tv_vlti_end_required, "field 'tvRequired'", TextView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_vlti_state, "field 'ivState'", ImageView.class);
        // This cast fails if the layout uses a plain TextView here.
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_vlti_countdown, "field 'tvCountdown'", ShowCountTimeView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_vlti_progress, "field 'tvProgress'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RedIndustLessonTaskItemView target = this.target;
        // Clearing target first is what makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
