/*
 * Fills one course or chapter list item from a CourseEntity. Each constructor inflates the item
 * layout into this view and binds its child views through ButterKnife. setEntity then writes the
 * title, thumbnail, category, progress text and status icons from one entity. setEntity depends on
 * inflateItem having run first, since every bound field is null until then.
 */
package com.ixnerix.yst.weight.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.weight.LessonCategoryView;

/**
 * 听课列表章节item
 */

public class TaskItemView extends RelativeLayout {

    @BindView(R.id.iv_course_item_money)
    public ImageView       mIvMoney;
    @BindView(R.id.rl_course_item_thumb)
    public RelativeLayout  rlCourseItemThumb;
    @BindView(R.id.sdv_course_item_thumb)
    public SimpleDraweeView mIvThumb;
    @BindView(R.id.tv_course_item_title)
    public TextView         mTvTitle;
    @BindView(R.id.tv_course_item_study_progress)
    public TextView         mTvStudyProgress;
    @BindView(R.id.iv_course_item_complete)
    public ImageView        ivTaskComplete;
    @BindView(R.id.iv_course_item_task)
    public ImageView        ivTask;
    @BindView(R.id.iv_course_item_over)
    public ImageView        ivCourseItemOver;
    @BindView(R.id.rlt_course_item_root)
    public RelativeLayout   rltCourseItemRoot;
    @BindView(R.id.litv_course_item_state)
    public LessonItemStateViewNew lisvState;
    @BindView(R.id.lcv_course_item_state)
    public LessonCategoryView lcvCategory;
    /**
     * Set only by the two-argument constructor, which casts its context; the one-argument
     * constructor leaves it null.
     */
    public Activity   activity;


    public TaskItemView(Context context) {
        super(context);
        inflateItem();
    }


    /**
     * Inflates the item layout with this view as parent and attaches it, so the layout's children
     * become children of this view; ButterKnife.bind then fills the annotated fields from that
     * tree.
     */
    public final void inflateItem() {
        LayoutInflater li = LayoutInflater.from(getContext());
        View           vg = li.inflate(R.layout.adp_lessontask_item, this, true);
        ButterKnife.bind(this, vg);
    }


    /**
     * A null entity returns at once and leaves the previous content. Each other field is
     * overwritten on every call, with two exceptions that keep what an earlier call set: the
     * thumbnail when thumb is empty, and the complete icon when grade is not 1, 2 or 3.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("SetTextI18n")
    public void setEntity(CourseEntity entity) {
        if (entity == null) {
            return;
        }
        // A count above one is appended, e.g. title Intro with lesson_count 3 shows Intro(3节); a
        // count of 1 or less shows the bare title.
        if (entity.getLesson_count() > 1) {
            mTvTitle.setText(entity.getTitle() + "(" + entity.getLesson_count() + "节)");
        } else {
            mTvTitle.setText(entity.getTitle());
        }

        if (!TextUtils.isEmpty(entity.getThumb())) {
            mIvThumb.setImageURI(Uri.parse(entity.getThumb()));
        }

        lcvCategory.setTitleTxt(entity.getType());
        if (entity.getType().equals(CourseEntity.CourseType.Speaking)) {
            // Speaking courses show the done and limit counts, e.g. current 2 and limit 5 gives
            // 完成2/5; other types show the progress string, or blank when it is empty.
            mTvStudyProgress.setText("完成" + entity.speaking_current_count + "/" + entity.speaking_limit);
        } else {
            if (TextUtils.isEmpty(entity.progress)) {
                mTvStudyProgress.setText("");
            } else {
                mTvStudyProgress.setText(entity.progress);
            }
        }
        mIvMoney.setVisibility(entity.isPrice_enabled() ? View.VISIBLE : View.GONE);

        // Exams show a grade icon and leave the over icon as it was; non-exams hide the grade icon
        // and show the over icon only for completed tasks.
        if (entity.isExam()) {
            ivTaskComplete.setVisibility(View.VISIBLE);
            switch (entity.grade) {
                case 1:
                    ivTaskComplete.setImageResource(R.mipmap.icon_task_full);
                    break;
                case 2:
                    ivTaskComplete.setImageResource(R.mipmap.icon_task_pass);
                    break;
                case 3:
                    ivTaskComplete.setImageResource(R.mipmap.icon_task_fail);
                    break;
            }
        }else{
            if (entity.isCompleteTask()){
                ivCourseItemOver.setVisibility(VISIBLE);
            }else{
                ivCourseItemOver.setVisibility(GONE);
            }
            ivTaskComplete.setVisibility(View.GONE);
        }

        if (entity.isCourseTask()) {
            ivTask.setVisibility(View.VISIBLE);
        } else {
            ivTask.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(entity.description)) {
            lisvState.setItemStateTxt("");
        } else {
            lisvState.setItemStateTxt(entity.description);
        }

    }

    /**
     * Requires an Activity context, because the cast throws ClassCastException for any other
     * Context.
     */
    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        inflateItem();

    }


}
