/*
 * Binds one news item per row: title, formatted publish time, an optional thumbnail, a task marker
 * and a category tag. Each optional part's visibility is set both ways on every bind, because a
 * recycled row would otherwise keep the previous item's state.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.LessonItem;
import com.ixnerix.yst.utils.DataDisplayUtils;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;
import yst.vodjk.library.utils.glide.GlideLoader;

/**
 * 资讯列表：标题、发布时间、缩略图（没有时隐藏）、任务标识和分类标签。
 */
public class NewsAdapter extends AdapterBase<LessonItem> {

    public NewsAdapter(Context context, List<LessonItem> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, LessonItem item) {
        // A null item returns early, leaving the recycled row showing whatever it held before.
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_news_title, item.title);
        holder.setText(R.id.tv_news_time, DataDisplayUtils.formatTime(item.published));
        ImageView ivhead = holder.getView(R.id.iv_news_head);
        // A null or empty thumb hides the image. Otherwise it is loaded with the default course
        // picture as placeholder and a separate picture for failure.
        if (TextUtils.isEmpty(item.thumb)) {
            ivhead.setVisibility(View.GONE);
        } else {
            ivhead.setVisibility(View.VISIBLE);
            GlideLoader.loadImage(mContext, ivhead, item.thumb, R.mipmap.bg_course_default, R.mipmap.bg_course_default_fail);
        }
        holder.setVisible(R.id.iv_news_task, item.isTask());
        holder.setVisible(R.id.tv_news_tag, item.isNewsHasTag());
        // Text is set only when the tag is shown; a hidden tag keeps its old text out of sight.
        if (item.isNewsHasTag()) {
            holder.setText(R.id.tv_news_tag, item.category_name);
        }
    }
}
