/*
 * Binds and releases the child views of TaskItemView. ButterKnife.bind finds this class by the
 * target's class name and calls the constructor. The constructor looks up each view by id in the
 * inflated tree and writes it into the matching public field, and unbind later nulls those same
 * fields. The activity field is not touched here.
 */
package com.ixnerix.yst.weight.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.weight.LessonCategoryView;

public class TaskItemView_ViewBinding implements Unbinder {
  public TaskItemView target;

  @UiThread
  public TaskItemView_ViewBinding(TaskItemView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is of
    // another type, so the layout must contain all eleven ids with these types.
    target.mIvMoney = Utils.findRequiredViewAsType(source, R.id.iv_course_item_money, "field 'mIvMoney'", ImageView.class);
    target.rlCourseItemThumb = Utils.findRequiredViewAsType(source, R.id.rl_course_item_thumb, "field 'rlCourseItemThumb'", RelativeLayout.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.sdv_course_item_thumb, "field 'mIvThumb'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_item_title, "field 'mTvTitle'", TextView.class);
    target.mTvStudyProgress = Utils.findRequiredViewAsType(source, R.id.tv_course_item_study_progress, "field 'mTvStudyProgress'", TextView.class);
    target.ivTaskComplete = Utils.findRequiredViewAsType(source, R.id.iv_course_item_complete, "field 'ivTaskComplete'", ImageView.class);
    target.ivCourseItemOver = Utils.findRequiredViewAsType(source, R.id.iv_course_item_over, "field 'ivCourseItemOver'", ImageView.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_course_item_task, "field 'ivTask'", ImageView.class);
    target.rltCourseItemRoot = Utils.findRequiredViewAsType(source, R.id.rlt_course_item_root, "field 'rltCourseItemRoot'", RelativeLayout.class);
    target.lisvState = Utils.findRequiredViewAsType(source, R.id.litv_course_item_state, "field 'lisvState'", LessonItemStateViewNew.class);
    target.lcvCategory = Utils.findRequiredViewAsType(source, R.id.lcv_course_item_state, "field 'lcvCategory'", LessonCategoryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemView target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references held by TaskItemView are dropped; the views themselves stay in the
    // layout.
    target.mIvMoney = null;
    target.rlCourseItemThumb = null;
    target.mIvThumb = null;
    target.mTvTitle = null;
    target.mTvStudyProgress = null;
    target.ivTaskComplete = null;
    target.ivCourseItemOver = null;
    target.ivTask = null;
    target.rltCourseItemRoot = null;
    target.lisvState = null;
    target.lcvCategory = null;
  }
}
