/*
 * Binds a category row: the name always, the arrow only when the item has children, and the image
 * only in public mode. isPublic is fixed at construction, so one adapter instance serves a single
 * mode.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonCategoryEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 公开课/企业课分类列表：分类图片（仅公开课）、名称，有下级分类时显示箭头。
 */
public class PublicLessonCategoryListAdapter extends AdapterBase<PublicLessonCategoryEntity> {

    private final boolean isPublic;

    public PublicLessonCategoryListAdapter(Context context, List<PublicLessonCategoryEntity> list, int layoutId, boolean isPublic) {
        super(context, list, layoutId);
        this.isPublic = isPublic;
    }

    @Override
    public void convertView(ViewHolder holder, PublicLessonCategoryEntity item) {
        // Visibility is set on every bind, so the image stays hidden for company categories, and
        // setImageUrl is skipped entirely for them.
        holder.setVisible(R.id.sdv_apc_image, isPublic);
        if (isPublic) {
            holder.setImageUrl(R.id.sdv_apc_image, item.getImage(), R.mipmap.bg_course_default);
        }
        holder.setText(R.id.tv_apc_name, item.getName());
        holder.setVisible(R.id.iv_apc_arrow, item.isHasChild());
    }
}
