/*
 * A lesson-task list row holding a cover image, title, progress text, state icon and countdown,
 * inflated from view_lesson_task_item. Construction inflates and binds the views, then sizes the
 * cover to 16:9 once its width is known. setEntity fills the row from a
 * RedIndustLessonTaskItemEntityKt. Tasks still in progress show the progress description and, if
 * asked, a countdown. Finished tasks show a state icon chosen by status.
 */
package com.ixnerix.yst.weight.item;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskItemEntityKt;
import com.ixnerix.yst.weight.ShowCountTimeView;

/**
 * 课程任务item,子View
 */

public class RedIndustLessonTaskItemView extends RelativeLayout {

    @BindView(R.id.sdv_vlti_pic)
    public SimpleDraweeView sdvPic;//封面
    @BindView(R.id.tv_vlti_title)
    public TextView tvTitle;//标题
    @BindView(R.id.iv_vlti_type)
    public ImageView ivType;//课程类型
    @BindView(R.id.tv_vlti_end_required)
    public TextView tvRequired;//进度描述
    @BindView(R.id.iv_vlti_state)
    public ImageView ivState;//学习状态
    @BindView(R.id.tv_vlti_countdown)
    public ShowCountTimeView tvCountdown;//倒计时
    @BindView(R.id.tv_vlti_progress)
    public TextView tvProgress;//学习进度

    /**
     * Cast from the constructor's context; a non-Activity context throws ClassCastException.
     */
    public Activity activity;

    public RedIndustLessonTaskItemView(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public RedIndustLessonTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    private void setPicLayoutParams(final ImageView iv) {
        // The width is not known until layout, so the height is set in the first global-layout
        // callback. The listener removes itself at once so the resize happens a single time.
        iv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = iv.getWidth();
                LayoutParams lp = (LayoutParams) iv.getLayoutParams();
                // Example: a width of 640 gives 640 * 0.5625 = 360, so the height becomes 360.
                double dd = width * 0.5625; //16:9
                lp.height = (int) dd;
                iv.setLayoutParams(lp);
            }
        });
    }


    public final void initViews() {
        ButterKnife.bind(this, LayoutInflater.from(activity).inflate(R.layout.view_lesson_task_item, this, true));

        // Binding must come first, because sdvPic is null until ButterKnife assigns it.
        setPicLayoutParams(sdvPic);
    }

    public void setEntity(RedIndustLessonTaskItemEntityKt item) {

        // An empty thumb leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(item.getThumb())) {
            Uri uri = Uri.parse(item.getThumb());
            sdvPic.setImageURI(uri);
        }
        tvTitle.setText(item.getTitle());

        //不显示课程类型
        ivType.setVisibility(GONE);
        tvProgress.setText(item.getGetProgressTxt());

        // The in-progress branch hides the state icon and shows or hides the countdown; the
        // finished branch does the reverse.
        if (item.isTaskIsDoing()) {
            //进行中
            ivState.setVisibility(GONE);
            tvRequired.setText(item.getProgress_desc());
            if (item.isShowCountdown()) {
                //这里要显示倒计时
                tvCountdown.setVisibility(VISIBLE);
                tvCountdown.setTimeTxt(item.getTime_left());
            } else {
                //不显示倒计时
                tvCountdown.setVisibility(GONE);
            }
        } else {
            //已经结束
            ivState.setVisibility(VISIBLE);
            tvCountdown.setVisibility(GONE);
            // Status 1 shows the finish icon and status 2 the past1 icon, both with the progress
            // description; status 3 shows the finish icon with a fixed text. Any other status
            // leaves the icon and text as they were.
            switch (item.getStatus()) {
                case 1:
                case 2:
                    tvRequired.setText(item.getProgress_desc());
                    ivState.setImageResource(1 == item.getStatus() ? R.mipmap.icon_task_state_finish : R.mipmap.icon_task_state_past1);
                    break;
                case 3:
                    ivState.setImageResource(R.mipmap.icon_task_state_finish);
                    tvRequired.setText("学分已发放");
                    break;
            }
        }
    }
}
