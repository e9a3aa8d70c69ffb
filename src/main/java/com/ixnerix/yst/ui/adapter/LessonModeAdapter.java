/*
 * Lays out lesson cards two to a row: each card's background image is sized from the screen width,
 * shows a hot or new badge from its tags, and marks red packets and tasks. The width is computed
 * once in the constructor and reused for every row in convertView, which AdapterBase calls for each
 * item.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.LessonItem;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 选择课程模式的适配器
 */

public class LessonModeAdapter extends AdapterBase<LessonItem> {

    /**
     * Half the screen width minus the x5 dimension, in pixels; it is fixed at construction, so a
     * later width change is not picked up.
     */
    private final int itemWidth;
    public LessonModeAdapter(Context context, List<LessonItem> data, int layoutId) {
        super(context, data, layoutId);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Example: a 1080 px wide screen with x5 at 10 px gives 540 - 10 = 530 px.
        itemWidth = (int) (metrics.widthPixels / 2 - context.getResources().getDimension(R.dimen.x5));
    }

    @Override
    public void convertView(ViewHolder holder, LessonItem data) {
        // A null item leaves the recycled row exactly as it was.
        if (data == null)
            return;

        TextView tv_tips = (TextView) holder.getView(R.id.tv_lesson_title);
        SimpleDraweeView im_lesson_bg = (SimpleDraweeView) holder.getView(R.id.image_lesson_bg);

        // The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) im_lesson_bg.getLayoutParams();
        params.width = itemWidth;
        // 0.5625 is 9/16, giving a 16:9 image; a width of 530 px yields 298 px high after the int
        // cast drops 298.125's fraction.
        params.height = (int)(params.width*0.5625);
        im_lesson_bg.setLayoutParams(params);

        //图片
        // Without a thumb the placeholder is shown, so a recycled row does not keep an earlier
        // lesson's picture.
        holder.setImageUrl(R.id.image_lesson_bg, data.thumb,R.mipmap.bg_default);

        // Tags are compared exactly; any other value, including null, hides the badge.
        if ("hot".equals(data.tags)) {
            holder.setVisible(R.id.ic_lesson, true);
            holder.setImageResource(R.id.ic_lesson, R.mipmap.ic_lesson_hot);
        } else if("new".equals(data.tags)){
            holder.setVisible(R.id.ic_lesson, true);
            holder.setImageResource(R.id.ic_lesson, R.mipmap.ic_lesson_new);
        }else{
            holder.setVisible(R.id.ic_lesson, false);
        }


        holder.setVisible(R.id.iv_lesson_redpacket, data.isHaveRedpacket());

        holder.setVisible(R.id.iv_lesson_task, data.isTask());

        if(data.isTask()){
            // For tasks the title gets four leading spaces and the icon span covers the first two,
            // leaving two spaces between the icon and the text.
            ImageSpan span = new ImageSpan(mContext, R.mipmap.icon_holder_pic);
            SpannableString spannableString = new SpannableString("    "+data.title);
            spannableString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tips.setText(spannableString);
        }else{
            tv_tips.setText(data.title);
        }
    }

}
