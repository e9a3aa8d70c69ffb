/*
 * Renders one lesson-task row. It inflates its layout into itself, binds the child views through
 * ButterKnife, and resizes the picture to 16:9 after the first layout pass. setEntity fills in the
 * picture, title and progress text. It then picks one of two displays: a running-task display with
 * an optional countdown and no state icon, or a finished display whose icon and requirement text
 * follow the status code. Both constructors cast the context to Activity, so the view must be
 * created from an Activity.
 */
package com.ixnerix.yst.weight.item;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.lessontask.LessonTaskItemEntityKt;
import com.ixnerix.yst.weight.ShowCountTimeView;

public class LessonTaskItemView extends RelativeLayout {

    public Activity activity;
    @BindView(R.id.sdv_vlti_pic)
    public SimpleDraweeView sdvPic;
    @BindView(R.id.tv_vlti_title)
    public TextView tvTitle;
    @BindView(R.id.iv_vlti_type)
    public ImageView ivType;
    @BindView(R.id.tv_vlti_end_required)
    public TextView tvRequired;
    @BindView(R.id.iv_vlti_state)
    public ImageView ivState;
    @BindView(R.id.tv_vlti_countdown)
    public ShowCountTimeView tvCountdown;
    @BindView(R.id.tv_vlti_progress)
    public TextView tvProgress;

    public LessonTaskItemView(Context context) {
        super(context);
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        activity = (Activity) context;
        initView();
    }


    public LessonTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    // Keeps the picture at a 16:9 aspect ratio once its width is known
    private void setPicLayoutParams(final ImageView ivPic) {
        ViewTreeObserver vto = ivPic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener is removed before setLayoutParams triggers another layout pass, so
                // the resize runs only once instead of calling back on every layout.
                ivPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = ivPic.getWidth();
                // Inside a RelativeLayout subclass, LayoutParams means
                // RelativeLayout.LayoutParams, so this cast holds only while the picture's parent
                // in the layout is a RelativeLayout.
                LayoutParams layoutParams = (LayoutParams) ivPic.getLayoutParams();
                // For example, a width of 320 px gives 320 * 9 / 16 = 180 px of height.
                layoutParams.height = (int) (width * 9.0f / 16);
                ivPic.setLayoutParams(layoutParams);
            }
        });
    }

    public final void initView() {
        // Inflating with attachToRoot true returns this view, so binding searches inside it. This
        // must run before setPicLayoutParams, because sdvPic is null until it is bound.
        ButterKnife.bind(this,LayoutInflater.from(activity).inflate(R.layout.view_lesson_task_item,this,true));
        setPicLayoutParams(sdvPic);
    }

    public void setEntity(LessonTaskItemEntityKt entity){

        // A null or empty thumb skips the image call, so a reused row keeps the picture it showed
        // before.
        if (!TextUtils.isEmpty(entity.getThumb())){
            Uri uri = Uri.parse(entity.getThumb());
            sdvPic.setImageURI(uri);
        }
        tvTitle.setText(entity.getTitle());
        ivType.setVisibility(View.GONE);
        tvProgress.setText(entity.getGetProgressTxt());

        if (entity.isTaskIsDoing()){
            ivState.setVisibility(View.GONE);
            tvRequired.setText(entity.getProgress_desc());
            if (entity.isShowCountdown()){
                tvCountdown.setVisibility(View.VISIBLE);
                tvCountdown.setTimeTxt(entity.getTime_left());
            }else {
                tvCountdown.setVisibility(View.GONE);
            }
        }else {
            ivState.setVisibility(View.VISIBLE);
            tvCountdown.setVisibility(View.GONE);
            // Statuses 1 and 2 both show the progress description: 1 gets the finish icon and 2
            // gets the past icon. Status 3 shows the fixed "credits issued" text with the finish
            // icon. Any other code leaves the text and icon from the previous entity.
            switch (entity.getStatus()){
                case 1:
                case 2:
                    tvRequired.setText(entity.getProgress_desc());
                    ivState.setImageResource(entity.getStatus()==1?
                            R.mipmap.icon_task_state_finish:
                            R.mipmap.icon_task_state_past1);
                    break;
                case 3:
                    tvRequired.setText("学分已发放");
                    ivState.setImageResource(R.mipmap.icon_task_state_finish);
                    break;
            }

        }


    }
}
