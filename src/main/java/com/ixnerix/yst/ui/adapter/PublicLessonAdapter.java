package com.ixnerix.yst.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity;
import com.ixnerix.yst.weight.item.PublicLessonItemView;

import java.util.List;

/**
 * 公开课首页：每个一级分类一行，由 PublicLessonItemView 显示分类名和二级分类网格。
 */
public class PublicLessonAdapter extends BaseAdapter {

    private final List<? extends PublicLessonDataEntity> list;

    public PublicLessonAdapter(List<? extends PublicLessonDataEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PublicLessonDataEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublicLessonItemView itemView;
        if (convertView instanceof PublicLessonItemView) {
            itemView = (PublicLessonItemView) convertView;
        } else {
            itemView = new PublicLessonItemView(parent.getContext());
        }
        itemView.setViewData(getItem(position));
        return itemView;
    }
}
