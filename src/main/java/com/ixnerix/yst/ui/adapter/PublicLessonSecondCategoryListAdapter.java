/*
 * Binds each second-level category row: the image, with the default course picture as placeholder,
 * and the name. There is no mode flag or arrow as in the public/company category adapter, so every
 * row shows its image.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonCategoryEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 公开课二级分类列表：分类图片和名称。
 */
public class PublicLessonSecondCategoryListAdapter extends AdapterBase<PublicLessonCategoryEntity> {

    public PublicLessonSecondCategoryListAdapter(Context context, List<PublicLessonCategoryEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, PublicLessonCategoryEntity item) {
        holder.setImageUrl(R.id.sdv_apsc_image, item.getImage(), R.mipmap.bg_course_default);
        holder.setText(R.id.tv_apsc_name, item.getName());
    }
}
