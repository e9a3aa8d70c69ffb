/*
 * Fills each course row's CourseItemView from a CourseEntity, with the divider and the icon and
 * extra-info visibility decided by flags and by which activity hosts the list. AdapterBase calls
 * convertView for each row; setShowDivider changes the divider flag and redraws every row.
 */
package com.ixnerix.yst.ui.adapter;

import android.app.Activity;
import android.content.Context;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.train.TrainListActivityKt;
import com.ixnerix.yst.weight.item.CourseItemView;

import java.util.List;

import yst.vodjk.library.base.AdapterBase;
import yst.vodjk.library.utils.ViewHolder;

/**
 * 课程列表通用的数据适配器
 */
public class CourseAdapter extends AdapterBase<CourseEntity> {

    protected boolean showDivider = false;
    private boolean hideTypeIcon = false;
    private Activity activity;

    public CourseAdapter(Context context, List<CourseEntity> data, int layoutId) {
        super(context, data, layoutId);
        // The cast requires the context passed in to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void convertView(ViewHolder holder, CourseEntity data) {
        CourseItemView viewById = (CourseItemView) holder.getView(R.id.item_course);
        viewById.setShowDivider(showDivider);
        viewById.setEntity(data);

        // Each of these checks only turns a feature off; nothing in convertView turns the type icon or
        // extra info back on.
        if (activity instanceof PublicLessonListActivity || activity instanceof TrainListActivityKt) {
            viewById.setShowTypeIcon(false);
        }

        if (hideTypeIcon)
            viewById.setShowTypeIcon(false);

        if(activity instanceof LessonTaskActivity){
            viewById.setShowExtraInfo(false);
        }

    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        // Redraws all rows so the new divider setting also reaches views already on screen.
        notifyDataSetChanged();
    }
}
