/*
 * Displays one course in a list row and, for some courses, offers an upgrade link. setEntity maps
 * a CourseEntity onto the bound views, and its choices depend on the hosting Activity class (main
 * screen, lesson-task screen or other) and on the vip flag set earlier through setIsVip. The other
 * setters adjust background, dividers, the type icon and extra info, and must come after setEntity
 * wherever they touch the same views. Because rows are reused, most branches set both the shown
 * and hidden state so values from a previous course do not linger.
 */
package com.ixnerix.yst.weight.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ixnerix.yst.ui.view.setting.orderpay.UpdateVipActivity;
import com.ixnerix.yst.utils.AlertDisplayUtil;
import com.ixnerix.yst.utils.UserMannager;

public class CourseItemView extends RelativeLayout {

    @BindView(R.id.iv_course_item_type)
    public ImageView mIvType;

    @BindView(R.id.iv_course_item_exam)
    public ImageView mIvExam;

    @BindView(R.id.iv_course_item_money)
    public ImageView mIvMoney;

    @BindView(R.id.rl_course_item_thumb)
    public RelativeLayout rlCourseItemThumb;

    @BindView(R.id.sdv_course_item_thumb)
    public SimpleDraweeView mIvThumb;

    @BindView(R.id.tv_course_item_title)
    public TextView mTvTitle;

    @BindView(R.id.tv_course_item_study_progress)
    public TextView mTvStudyProgress;

    @BindView(R.id.view_course_item_bottom_margin_line)
    public View mRltMarginBottomView;

    @BindView(R.id.view_course_item_bottom_line)
    public View mRltBottomLineView;

    @BindView(R.id.view_course_item_top_line)
    public View mRltTopLineView;

    @BindView(R.id.iv_course_item_complete)
    public ImageView ivTaskComplete;

    @BindView(R.id.iv_course_item_task)
    public ImageView ivTask;

    @BindView(R.id.tv_course_item_point)
    public TextView tvCourseItemPoint;

    @BindView(R.id.rlt_course_item_root)
    public RelativeLayout rltCourseItemRoot;

    @BindView(R.id.tv_course_item_price)
    public TextView tvPrice;

    @BindView(R.id.tv_course_item_study_current)
    public TextView tvCourseItemStudyCurrent;

    @BindView(R.id.tv_lesson_vip)
    public TextView tvLessonVip;

    @BindView(R.id.view_update_frame)
    public View updateFrame;
    @BindView(R.id.litv_course_item_state)
    public LessonItemStateView lisvState;

    /**
     * The constructor's context cast to Activity; building the view from any other context type
     * throws ClassCastException. setEntity tests its concrete class to choose what to show.
     */
    public Activity activity;
    /**
     * Read only by setEntity, so setIsVip must run before setEntity for the upgrade badge to
     * reflect it.
     */
    public boolean vip;

    public CourseItemView(Context context) {
        super(context);
        this.activity = (Activity) context;
        bindViews();
    }

    public CourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        bindViews();
    }

    public final void bindViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_course_item, this, true);
        ButterKnife.bind(this, view);
    }

    public void setBgColor(int color) {
        rltCourseItemRoot.setBackgroundColor(color);
    }

    @SuppressLint("SetTextI18n")
    public void setEntity(CourseEntity entity) {
        if (entity == null) {
            return;
        }
        mIvExam.setVisibility(entity.isExam() ? VISIBLE : GONE);
        // A count above one is appended to the title, e.g. title "Safety" with 3 lessons becomes
        // "Safety(3节)"; a count of 0 or 1 shows the bare title.
        if (entity.getLesson_count() > 1) {
            mTvTitle.setText(entity.getTitle() + "(" + entity.getLesson_count() + "节)");
        } else {
            mTvTitle.setText(entity.getTitle());
        }
        // The price is prefixed with the yuan sign, e.g. "99" shows "￥99"; a null or empty price
        // hides the label.
        if (TextUtils.isEmpty(entity.getPrice())) {
            tvPrice.setVisibility(GONE);
        } else {
            tvPrice.setVisibility(VISIBLE);
            tvPrice.setText("￥" + entity.getPrice());
        }

        // An empty thumb clears the image from the previous bind.
        if (!TextUtils.isEmpty(entity.getThumb())) {
            mIvThumb.setImageURI(Uri.parse(entity.getThumb()));
        } else {
            mIvThumb.setImageURI((Uri) null);
        }

        // On the main screen the entity's type is overwritten so that the switch below takes its
        // UNKNOW case and hides the type icon; the change stays on the entity object after this
        // call.
        if (activity instanceof MainActivity) {
            entity.setType("unknow");
        }
        // Only the UNKNOW case changes visibility; the other cases just swap the drawable and
        // leave visibility to setShowTypeIcon or an earlier bind. Types not listed keep the
        // previous drawable.
        switch (entity.getType()) {

            case UNKNOW:
                mIvType.setVisibility(GONE);
                break;
            case PUBLIC:
                mIvType.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_lesson_type_public));
                break;
            case PRIVATE:
                mIvType.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_lesson_type_company));
                break;
            case Speaking:
                mIvType.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_studymap_speak));
                break;
            case INDUSTRY:
                mIvType.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icon_lesson_type_industry));
                break;
            default:
                break;
        }

        // A granted credit shows a fixed grey notice and takes precedence over the score
        // description, which is shown in red only when non-empty.
        if (entity.isHadPoint()) {
            tvCourseItemPoint.setVisibility(VISIBLE);
            tvCourseItemPoint.setTextColor(activity.getResources().getColor(R.color.color_dddddd));
            tvCourseItemPoint.setText("学分已发放");
        } else {
            if (TextUtils.isEmpty(entity.getStudy_score_desc())) {
                tvCourseItemPoint.setVisibility(GONE);
            } else {
                tvCourseItemPoint.setVisibility(VISIBLE);
                tvCourseItemPoint.setTextColor(activity.getResources().getColor(R.color.color_ee4e4e));
                tvCourseItemPoint.setText(entity.getStudy_score_desc());
            }
        }

        // Speaking courses show a done/limit counter, e.g. current 2 and limit 5 read "完成进度2/5".
        if (entity.getType().equals(CourseEntity.CourseType.Speaking)) {
            tvCourseItemStudyCurrent.setVisibility(VISIBLE);
            tvCourseItemStudyCurrent.setText("完成进度" + entity.speaking_current_count + "/" + entity.speaking_limit);
        } else {
            tvCourseItemStudyCurrent.setVisibility(GONE);
        }

        mIvMoney.setVisibility(entity.isPrice_enabled() ? VISIBLE : GONE);

        // The lesson-task screen never shows progress text, whatever progress_desc holds.
        if (activity instanceof LessonTaskActivity || TextUtils.isEmpty(entity.progress_desc)) {
            mTvStudyProgress.setVisibility(GONE);
        } else {
            mTvStudyProgress.setVisibility(VISIBLE);
            mTvStudyProgress.setText(entity.progress_desc);
        }

        // The completed-task mark appears only on the lesson-task screen, while the task mark
        // depends on the entity alone.
        if (entity.isCompleteTask() && activity instanceof LessonTaskActivity) {
            ivTaskComplete.setVisibility(VISIBLE);
        } else {
            ivTaskComplete.setVisibility(GONE);
        }

        if (entity.isCourseTask()) {
            ivTask.setVisibility(VISIBLE);
        } else {
            ivTask.setVisibility(GONE);
        }

        // On the lesson-task screen the state text is kept only for exam courses; elsewhere any
        // non-empty description is shown, and an empty one clears it.
        if (TextUtils.isEmpty(entity.description)) {
            lisvState.setItemStateTxt("");
        } else {
            if (activity instanceof LessonTaskActivity) {
                if (!entity.isExam()) {
                    lisvState.setItemStateTxt("");
                } else {
                    lisvState.setItemStateTxt(entity.description);
                }
            } else {
                lisvState.setItemStateTxt(entity.description);
            }
        }

        // Access level 2 together with the vip flag marks an upgrade-only course. When the
        // member's isApplyCompany is true, each such bind opens an info dialog and the badge and
        // frame keep their earlier state; otherwise the badge shows and a tap on the frame opens
        // UpdateVipActivity.
        if (vip && entity.access_level == 2) {
            if (UserMannager.getInstance().loadMember().isApplyCompany()) {
                AlertDisplayUtil.INSTANCE.showInfoDialog(activity, "您当前的版本是基础版，请联系管理员升级加强版", "提示");
            } else {
                tvLessonVip.setVisibility(VISIBLE);
                updateFrame.setVisibility(VISIBLE);
                tvLessonVip.setText("加强版课程");
                updateFrame.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), UpdateVipActivity.class)));
            }
        } else {
            // Clearing the listener as well as hiding the frame stops a reused row from still
            // opening the upgrade screen.
            tvLessonVip.setVisibility(GONE);
            updateFrame.setVisibility(GONE);
            updateFrame.setOnClickListener(null);
        }
    }

    public void setIsVip(boolean vip) {
        this.vip = vip;
    }

    public void setVisibleRP(boolean visible){
    }

    /**
     * setShowDivider hides this line on every call, so calling it afterwards cancels a true passed
     * here.
     */
    public void setMarginBottomVisible(boolean marginBottomVisible) {
        mRltMarginBottomView.setVisibility(marginBottomVisible ? VISIBLE : GONE);
    }

    /**
     * Always hides the bottom margin line, whatever showDivider is.
     */
    public void setShowDivider(boolean showDivider) {
        mRltMarginBottomView.setVisibility(GONE);
        if (showDivider) {
            mRltTopLineView.setVisibility(VISIBLE);
            mRltBottomLineView.setVisibility(VISIBLE);
        } else {
            mRltTopLineView.setVisibility(GONE);
            mRltBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * Overrides whatever visibility setEntity gave the type icon, including the UNKNOW case that
     * hides it, so call it after setEntity when both are used.
     */
    public void setShowTypeIcon(boolean visible) {
        if (visible) {
            mIvType.setVisibility(VISIBLE);
        } else {
            mIvType.setVisibility(GONE);
        }
    }

    /**
     * With false, hides the score line and the study progress text that setEntity filled in; true
     * leaves them as setEntity set them. Call it after setEntity.
     */
    public void setShowExtraInfo(boolean visible) {
        if (!visible) {
            tvCourseItemPoint.setVisibility(GONE);
            mTvStudyProgress.setVisibility(GONE);
        }
    }
}
