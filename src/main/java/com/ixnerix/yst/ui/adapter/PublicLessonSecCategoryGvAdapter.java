/*
 * Binds each grid cell from a Children item: the image URL with the default course picture as
 * placeholder, then the name. It keeps no fields of its own, so everything shown comes from the
 * item at bind time.
 */
package com.ixnerix.yst.ui.adapter;

import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 公开课一级分类下的二级分类网格：图片和名称。
 */
public class PublicLessonSecCategoryGvAdapter extends AdapterBase<PublicLessonDataEntity.Children> {

    public PublicLessonSecCategoryGvAdapter(Context context, List<PublicLessonDataEntity.Children> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder holder, PublicLessonDataEntity.Children item) {
        holder.setImageUrl(R.id.sdv_apg_image, item.getImage(), R.mipmap.bg_course_default);
        holder.setText(R.id.tv_apg_name, item.getName());
    }
}
