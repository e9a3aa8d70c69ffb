/*
 * Supplies an ExpandableListView with a video catalog given as a list of SeriesLessonItemEntity
 * groups, each holding CourseInfo lessons as children. A group row shows a title and an expand or
 * collapse indicator, and a hidden untitled group leaves only its lessons visible. A child row
 * shows a lock icon unless the course is purchased or the lesson allows trial, and the selected
 * lesson's title uses the theme colour. updateLessonProgress writes playback or reading progress
 * into the CourseInfo objects of the same list and then redraws.
 */
package com.ixnerix.yst.ui.adapter.lesson;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;
import com.ixnerix.yst.entity.lesson.video.SeriesLessonItemEntity;
import com.ixnerix.yst.listener.onGroupExpandedListener;

import java.util.List;

import yst.vodjk.library.utils.ListUtils;

/**
 * desc：视频目录数据适配器
 */

public class ExpandableCalateAdapter extends BaseExpandableListAdapter {
    private List<SeriesLessonItemEntity> catalog;

    private Context context;

    private onGroupExpandedListener groupExpandedListener;

    /**
     * Fixed at construction; nothing in this class changes it later.
     */
    private boolean purchased = false;

    /**
     * Starts at 0, so no row is highlighted until a caller sets an id, unless a lesson's id is 0.
     */
    private int selectedLessonId;

    private CourseInfo selectedLesson;

    static class GroupViewHolder {
        TextView titleView;
        ImageView indicatorIcon;

        private GroupViewHolder() {}
    }

    static class ChildViewHolder {
        TextView titleView;
        ImageView stateIcon;

        private ChildViewHolder() {}
    }

    /**
     * Indicator image of each titled group, keyed by position; setGroupIndicatorState reads it.
     */
    private SparseArray<ImageView> indicatorViews;

    public ExpandableCalateAdapter(Context context, List<SeriesLessonItemEntity> catalog, boolean purchased) {
        this.setSelectedLessonId(0);
        this.catalog = catalog;
        this.context = context;
        this.purchased = purchased;
        indicatorViews = new SparseArray<>();
    }

    public boolean isPurchased() {
        return purchased;
    }


    /**
     * Shows ic_expand_less when the group is expanded and ic_expand_more when it is collapsed. It
     * does nothing for positions that have no stored view, which includes every untitled group.
     */
    public void setGroupIndicatorState(int groupPosition, boolean isExpanded) {
        if (indicatorViews.get(groupPosition) == null) {
            return;
        }
        if (isExpanded) {
            indicatorViews.get(groupPosition).setImageResource(R.mipmap.ic_expand_less);
        } else {
            indicatorViews.get(groupPosition).setImageResource(R.mipmap.ic_expand_more);
        }
    }

    @Override
    public int getGroupCount() {
        return catalog.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return catalog.get(groupPosition).lesson.size();
    }

    public SeriesLessonItemEntity getGroupItem(int groupPosition) {
        return catalog.get(groupPosition);
    }

    public CourseInfo getChildItem(int groupPosition, int childPosition) {
        return catalog.get(groupPosition).lesson.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.senior_expand_group_indicator, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = convertView.findViewById(R.id.label_group_indicator);
            holder.indicatorIcon = convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        //若title为空,说明该章节下没有名称，不需要显示
        if (TextUtils.isEmpty(catalog.get(groupPosition).title)) {
            // An untitled group is hidden with zero height and GONE and never added to
            // indicatorViews.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = 0;
            convertView.setLayoutParams(layoutParams);
            convertView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // The height is set again because a recycled view may have been zeroed while it showed
            // an untitled group.
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.y80);
            convertView.setLayoutParams(layoutParams);
            convertView.setVisibility(View.VISIBLE);
            holder.titleView.setText(catalog.get(groupPosition).title);
            indicatorViews.put(groupPosition, holder.indicatorIcon);
            setGroupIndicatorState(groupPosition, isExpanded);
        }
        notifyDataSetChanged();
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.senior_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.titleView = convertView.findViewById(R.id.label_expand_child);
            holder.stateIcon = convertView.findViewById(R.id.iv_lesson_state);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        CourseInfo course = catalog.get(groupPosition).lesson.get(childPosition);
        holder.titleView.setText(course.title);

        // 已购买或可试看,不显示锁
        if (this.isPurchased() || course.try_enable == 1) {
            holder.stateIcon.setVisibility(View.GONE);
            if (selectedLessonId == course.id) {
                // Only an unlocked row records the matching lesson in selectedLesson.
                selectedLesson = course;
                setTextColor(holder.titleView, R.color.theme_color);
            } else {
                setTextColor(holder.titleView, R.color.color_666666);
            }
        } else {    //未购买,显示锁
            holder.stateIcon.setVisibility(View.VISIBLE);
            if (selectedLessonId == course.id) {
                setTextColor(holder.titleView, R.color.theme_color);
            } else {
                setTextColor(holder.titleView, R.color.color_666666);
            }
        }
        return convertView;
    }

    /**
     * Reads the colour through the Resources.getColor(int) call on every bind.
     */
    private void setTextColor(TextView titleView, int colorSouce) {
        titleView.setTextColor(context.getResources().getColor(colorSouce));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Passes the expanded position on to groupExpandedListener only when one is set.
        if (groupExpandedListener != null) {
            groupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /**
     * Sets finished from over and stores current as progress for every lesson with id lessonId. A
     * current of 0 returns at once even when over is true, so finishing at position 0 is not
     * recorded.
     */
    public void updateLessonProgress(int lessonId, int current, boolean over) {
        if (current == 0) {
            return;
        }

        List<SeriesLessonItemEntity> catalog = this.catalog;
        if (ListUtils.isEmpty(catalog)) {
            return;
        }

        for (SeriesLessonItemEntity seriesLessonItemEntity : catalog) {
            // Groups with no lessons are skipped instead of failing on a null list.
            if (ListUtils.isEmpty(seriesLessonItemEntity.lesson)) {
                continue;
            }
            for (CourseInfo courseInfo : seriesLessonItemEntity.lesson) {
                if (courseInfo.id == lessonId) {
                    //是否看完
                    if (over) {
                        courseInfo.finished = 1;
                    } else {
                        courseInfo.finished = 0;
                    }
                    // 阅读进度: 1 为视频, 4 为文档
                    if(1==courseInfo.material_type){
                        if (courseInfo.video != null) {
                            courseInfo.video.current = current;
                        }
                    }else if(4==courseInfo.material_type){
                        if(courseInfo.doc != null){
                            courseInfo.doc.pages = current;
                        }
                    }
                    // The break leaves only the inner loop, so a matching id in a later group is
                    // updated too.
                    break;
                }
            }
        }

        // The list was changed in place, so this assignment keeps the same list and the redraw
        // shows the new progress.
        this.catalog = catalog;
        notifyDataSetChanged();
    }

    /**
     * Redraws so that the highlight moves to the new selected row.
     */
    public void setSelectedLessonId(int selectedLessonId) {
        this.selectedLessonId = selectedLessonId;
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapsing only logs; the indicator icons are not updated here.
        Log.d("IndicatorExpandableList", "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }
}
