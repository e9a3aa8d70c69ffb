/*
 * Connects CourseItemView's annotated fields to the views found by ID in the inflated course row,
 * and unbind clears them again. ButterKnife.bind in the view's bindViews creates it; with no click
 * bindings, teardown only nulls fields and drops the target. Each lookup is required, so a missing
 * ID or a view of the wrong class makes the constructor throw instead of leaving a field null.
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

public class CourseItemView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled on unbind; a null value means the bindings are already
     * cleared.
     */
    public CourseItemView target;

    @UiThread
    public CourseItemView_ViewBinding(CourseItemView target, View source) {
        this.target = target;

        // Typed lookups check that each view is an instance of the field's class, e.g. lisvState
        // must be a LessonItemStateView.
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_course_item_type, "field 'mIvType'", ImageView.class);
        target.mIvExam = Utils.findRequiredViewAsType(source, R.id.iv_course_item_exam, "field 'mIvExam'", ImageView.class);
        target.mIvMoney = Utils.findRequiredViewAsType(source, R.id.iv_course_item_money, "field 'mIvMoney'", ImageView.class);
        target.rlCourseItemThumb = Utils.findRequiredViewAsType(source, R.id.rl_course_item_thumb, "field 'rlCourseItemThumb'", RelativeLayout.class);
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.sdv_course_item_thumb, "field 'mIvThumb'", SimpleDraweeView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_item_title, "field 'mTvTitle'", TextView.class);
        target.mTvStudyProgress = Utils.findRequiredViewAsType(source, R.id.tv_course_item_study_progress, "field 'mTvStudyProgress'", TextView.class);
        // These divider lines, like the upgrade frame below, are plain View fields, so they are
        // fetched without a type check.
        target.mRltMarginBottomView = Utils.findRequiredView(source, R.id.view_course_item_bottom_margin_line, "field 'mRltMarginBottomView'");
        target.mRltBottomLineView = Utils.findRequiredView(source, R.id.view_course_item_bottom_line, "field 'mRltBottomLineView'");
        target.mRltTopLineView = Utils.findRequiredView(source, R.id.view_course_item_top_line, "field 'mRltTopLineView'");
        target.ivTaskComplete = Utils.findRequiredViewAsType(source, R.id.iv_course_item_complete, "field 'ivTaskComplete'", ImageView.class);
        target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_course_item_task, "field 'ivTask'", ImageView.class);
        target.tvCourseItemPoint = Utils.findRequiredViewAsType(source, R.id.tv_course_item_point, "field 'tvCourseItemPoint'", TextView.class);
        target.rltCourseItemRoot = Utils.findRequiredViewAsType(source, R.id.rlt_course_item_root, "field 'rltCourseItemRoot'", RelativeLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_course_item_price, "field 'tvPrice'", TextView.class);
        target.tvCourseItemStudyCurrent = Utils.findRequiredViewAsType(source, R.id.tv_course_item_study_current, "field 'tvCourseItemStudyCurrent'", TextView.class);
        target.tvLessonVip = Utils.findRequiredViewAsType(source, R.id.tv_lesson_vip, "field 'tvLessonVip'", TextView.class);
        target.updateFrame = Utils.findRequiredView(source, R.id.view_update_frame, "field 'updateFrame'");
        target.lisvState = Utils.findRequiredViewAsType(source, R.id.litv_course_item_state, "field 'lisvState'", LessonItemStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseItemView target = this.target;
        // Throwing on a repeat call keeps unbind from running twice against a binding that was
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 19 fields are nulled so the row no longer holds its child views; calling setEntity
        // or the other setters after unbind then throws NullPointerException.
        target.mIvType = null;
        target.mIvExam = null;
        target.mIvMoney = null;
        target.rlCourseItemThumb = null;
        target.mIvThumb = null;
        target.mTvTitle = null;
        target.mTvStudyProgress = null;
        target.mRltMarginBottomView = null;
        target.mRltBottomLineView = null;
        target.mRltTopLineView = null;
        target.ivTaskComplete = null;
        target.ivTask = null;
        target.tvCourseItemPoint = null;
        target.rltCourseItemRoot = null;
        target.tvPrice = null;
        target.tvCourseItemStudyCurrent = null;
        target.tvLessonVip = null;
        target.updateFrame = null;
        target.lisvState = null;
    }
}
