/*
 * Renders one item row with a 2:1 picture, a task badge, a sender-type badge, a title, a
 * description, and either a countdown area or a state area. setEntity fills the row from a
 * MedicineISpeakItemEntity. While the task is normal it runs a CountdownView toward the entity's
 * end time, and the countdown's end callback switches the row to the expired look. Otherwise
 * showStatus maps the entity's status code to an icon or a text. showStatus is public, so callers
 * can also switch a row's state directly.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.MedicineISpeakItemEntity;
import com.ixnerix.yst.weight.countdownview.CountdownView;

public class MedicineISpeakItemView extends RelativeLayout {

    public Activity activity;
    @BindView(R.id.sdv_vfsi_pic)
    public SimpleDraweeView sdvPic;
    @BindView(R.id.tv_vfsi_title)
    public TextView tvTitle;
    @BindView(R.id.iv_vfsi_red_packet)
    public ImageView ivPacket;
    @BindView(R.id.tv_vfsi_required)
    public TextView tvRequired;
    @BindView(R.id.tv_vfsi_passed)
    public TextView tvPassed;
    @BindView(R.id.iv_vfsi_task)
    public ImageView ivTask;
    @BindView(R.id.llt_vfsi_title)
    public LinearLayout lltVfsiTitle;
    @BindView(R.id.rlt_vfsi_redpacket)
    public RelativeLayout rltRedpacket;
    @BindView(R.id.tv_vfsi_countdown)
    public CountdownView tvTime;
    @BindView(R.id.llt_vfsi_countdown)
    public LinearLayout lltCountdown;
    @BindView(R.id.iv_vfsi_state)
    public ImageView ivState;
    @BindView(R.id.rlt_vfsi_state)
    public RelativeLayout rltState;
    @BindView(R.id.tv_vfsi_last)
    public TextView tvLast;
    @BindView(R.id.iv_sender_type)
    public ImageView ivSenderType;


    public MedicineISpeakItemView(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
        initView();
    }

    public MedicineISpeakItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    // Keeps the picture at a 2:1 aspect ratio once its width is known
    private void setPicLayoutParams(final ImageView ivPic) {
        ViewTreeObserver vto = ivPic.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first keeps the resize from running again on the layout
                // pass that setLayoutParams starts.
                ivPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = ivPic.getWidth();
                LayoutParams layoutParams = (LayoutParams) ivPic.getLayoutParams();
                // The cast truncates, so a width of 301 px gives a height of 150 px.
                layoutParams.height = (int) (width * 0.5);
                ivPic.setLayoutParams(layoutParams);
            }
        });
    }

    public final void initView() {
        ButterKnife.bind(this, LayoutInflater.from(activity).inflate(R.layout.view_medicinei_speak_item, this, true));
        setPicLayoutParams(sdvPic);
    }

    public void setEntity(final MedicineISpeakItemEntity entity) {
        // An empty image falls back to the default picture, so a reused row never keeps an earlier
        // item's image.
        if (!TextUtils.isEmpty(entity.getImage())) {
            Uri uri = Uri.parse(entity.getImage());
            sdvPic.setImageURI(uri);

        } else {
            sdvPic.setImageResource(R.mipmap.icon_speak_default);
        }
        if (entity.isTask()) {
            ivTask.setVisibility(VISIBLE);
        } else {
            ivTask.setVisibility(GONE);
        }

        // A null or empty sender type hides the badge. Otherwise the case-sensitive suffix picks
        // the icon: "company" and "industry" each get their own icon, and any other value gets the
        // third icon.
        if (TextUtils.isEmpty(entity.getSender_type())) {
            ivSenderType.setVisibility(GONE);
        } else {
            ivSenderType.setVisibility(VISIBLE);
            if (entity.getSender_type().endsWith("company")) {
                ivSenderType.setImageResource(R.mipmap.ic_company);
            } else if (entity.getSender_type().endsWith("industry")) {
                ivSenderType.setImageResource(R.mipmap.ic_industry);
            } else {
                ivSenderType.setImageResource(R.mipmap.ic_systom);
            }

        }

        tvTitle.setText(entity.getTitle());
        tvRequired.setText(entity.getDescriptionTxt());

        // In the normal state the countdown area is shown and the state area is hidden. Every
        // other case goes through showStatus.
        if (entity.isTaskIsNormal()) {
            lltCountdown.setVisibility(VISIBLE);
            rltState.setVisibility(GONE);

            if (entity.isHaveRedPacket()) {
                ivPacket.setVisibility(VISIBLE);
            } else {
                ivPacket.setVisibility(GONE);
            }

            if (entity.isCountdownShow()) {
                tvTime.setVisibility(VISIBLE);
                // seconds remaining until the task ends
                long time_left = entity.getTime_left() - System.currentTimeMillis() / 1000;
                // 60 * 60 * 24 = 86400 s is one day, so tvLast is shown only when at least a full
                // day remains. With 90000 s left it is shown; with 3600 s left it is hidden.
                if (time_left >= 60 * 60 * 24) {
                    tvLast.setVisibility(VISIBLE);
                } else {
                    tvLast.setVisibility(GONE);
                }
                // start takes milliseconds, so 90000 s becomes 90000000 ms.
                tvTime.start(time_left * 1000);

                // Each call to setEntity installs a new listener in place of the old one. When the
                // countdown ends, the row takes the same look as status 3 in showStatus: countdown
                // hidden, state area shown, expired icon.
                tvTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        lltCountdown.setVisibility(GONE);
                        rltState.setVisibility(VISIBLE);
                        tvPassed.setVisibility(GONE);
                        ivState.setVisibility(VISIBLE);
                        ivState.setImageResource(R.mipmap.icon_task_state_past);
                    }

                    @Override
                    public void onLessThanOneDay() {
                        // Hides tvLast once less than a full day remains.
                        if (tvLast.getVisibility() != GONE) {
                            tvLast.setVisibility(GONE);
                        }
                    }
                });
            } else {
                // Without a countdown, the view is hidden and stopped, so a reused row does not
                // keep the previous item's timer running.
                tvLast.setVisibility(GONE);
                tvTime.setVisibility(GONE);
                tvTime.stop();
            }
        } else {
            showStatus(entity.getStatus());
        }

        // The title is drawn in the darker color only while the task is normal, and in the lighter
        // gray in every other state.
        tvTitle.setTextColor(entity.isTaskIsNormal() ?
                getResources().getColor(R.color.color_555555) :
                getResources().getColor(R.color.color_bbbbbb));

    }

    /**
     * Hides the countdown area, stops the timer and shows the state area. Statuses 3 and 6 show an
     * icon (expired, completed). Statuses 4, 5 and 7 hide the icon and show a text: red packet all
     * taken, red packet received, credits issued. Any other code leaves tvPassed and ivState as
     * they were.
     */
    public void showStatus(int status) {
        lltCountdown.setVisibility(GONE);
        rltState.setVisibility(VISIBLE);
        // Stopping the timer keeps a countdown from an earlier setEntity call from continuing to
        // run behind the hidden area.
        tvTime.stop();
        switch (status) {
            case 3:
                tvPassed.setVisibility(GONE);
                ivState.setVisibility(VISIBLE);
                ivState.setImageResource(R.mipmap.icon_task_state_past);
                break;
            case 4:
                tvPassed.setVisibility(VISIBLE);
                ivState.setVisibility(GONE);
                tvPassed.setText("红包已抢完");
                break;
            case 5:
                tvPassed.setVisibility(VISIBLE);
                ivState.setVisibility(GONE);
                tvPassed.setText("红包已领取");
                break;
            case 6:
                tvPassed.setVisibility(GONE);
                ivState.setVisibility(VISIBLE);
                ivState.setImageResource(R.mipmap.icon_task_state_complete);
                break;
            case 7:
                tvPassed.setVisibility(VISIBLE);
                ivState.setVisibility(GONE);
                tvPassed.setText("学分已发放");
                break;
        }
    }
}
