/*
 * Supplies an ExpandableListView with the lesson catalog of a DetailLessonEntity: each
 * SeriesLessonItemEntity becomes a group row showing its title, and each CourseInfo in its lesson
 * list becomes a child row. A child row's label and text colour come from the entity's purchased
 * flag, the lesson's finished, try_enable and material_type fields, and the selected lesson id.
 * The catalog field holds the same list as detailLesson.catalog, so updateLessonProgress changes
 * the CourseInfo objects the rows read and then redraws. markPurchased and setSelectedLessonId
 * also change shared state and call notifyDataSetChanged, so the list redraws with the new labels
 * and colours.
 */
package com.ixnerix.yst.ui.adapter.exam;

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
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity;
import com.ixnerix.yst.entity.lesson.video.SeriesLessonItemEntity;
import com.ixnerix.yst.listener.onGroupExpandedListener;

import java.util.List;

import yst.vodjk.library.utils.ListUtils;

/**
 * desc：以指示器的方式播放的视频章节列表数据适配器
 */
public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Groups to render; taken from detailLesson.catalog and set to that same list again after each
     * progress update.
     */
    private List<SeriesLessonItemEntity> catalog;

    private Context context;

    private onGroupExpandedListener groupExpandedListener;

    /**
     * Source of the catalog and of the purchased flag that getChildView checks for every row.
     */
    private DetailLessonEntity detailLesson;

    /**
     * Lesson drawn in the theme colour; it starts as detailLesson.last_lesson and is compared with
     * CourseInfo.id on every child bind.
     */
    private int selectedLessonId;

    /**
     * Set to the CourseInfo whose id matches selectedLessonId when that row is bound as a
     * purchased or trial row; locked rows never set it.
     */
    private CourseInfo selectedLesson;

    static class GroupViewHolder {
        TextView titleView;
        ImageView indicatorIcon;

        private GroupViewHolder() {}
    }

    static class ChildViewHolder {
        TextView titleView;
        TextView stateText;
        ImageView stateIcon;
        View bottomInterval;

        private ChildViewHolder() {}
    }

    /**
     * Indicator image of each titled group, keyed by group position; it is overwritten on every
     * group bind, so a recycled view can end up registered under a new position.
     */
    private SparseArray<ImageView> indicatorViews;

    public IndicatorExpandableListAdapter(Context context, DetailLessonEntity detailLesson) {
        this.context = context;
        this.detailLesson = detailLesson;
        this.setSelectedLessonId(detailLesson.last_lesson);
        this.catalog = detailLesson.catalog;
        indicatorViews = new SparseArray<>();
    }

    /**
     * Writes the flag straight onto the shared entity, so after the redraw every child row shows
     * progress labels instead of trial or lock markers.
     */
    public void markPurchased() {
        //直接标识已购买
        detailLesson.purchased = 1;
        notifyDataSetChanged();
    }

    public boolean isPurchased() {
        return detailLesson.isPurchased();
    }

    public void setGroupIndicatorState(int groupPosition, boolean isExpanded) {
    }

    @Override
    public int getGroupCount() {
        return catalog.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's lesson list must be non-null here, and getChildItem relies on the same
        // thing.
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
        // Ids are simply positions, so they describe the same row only while the catalog order
        // stays the same.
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
        // Only a fresh row is inflated and gets its views cached in a holder set as its tag; a
        // recycled row reads the holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_expand_group_indicator, parent, false);
            holder = new GroupViewHolder();
            holder.titleView = convertView.findViewById(R.id.label_group_indicator);
            holder.indicatorIcon = convertView.findViewById(R.id.iv_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        //若title为空,说明该章节下没有名称，不需要显示
        if (TextUtils.isEmpty(catalog.get(groupPosition).title)) {
            // An untitled group is hidden with zero height and GONE, so only its lessons show, and
            // its indicator is never added to indicatorViews.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = 0;
            convertView.setLayoutParams(layoutParams);
            convertView.setVisibility(View.GONE);
        } else {
            // The height has to be set again because a recycled view may have been zeroed while it
            // showed an untitled group.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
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
                    .inflate(R.layout.item_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.titleView = convertView.findViewById(R.id.label_expand_child);
            holder.stateText = convertView.findViewById(R.id.tv_lesson_state);
            holder.stateIcon = convertView.findViewById(R.id.iv_lesson_state);
            holder.bottomInterval = convertView.findViewById(R.id.view_bottom_interval);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The title is always rewritten, because the row may be recycled from another lesson.
        holder.titleView.setText(catalog.get(groupPosition).lesson.get(childPosition).title);

        // 已购买,显示的是状态
        if (detailLesson.isPurchased()) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            //已完成的 / 未完成的
            if (catalog.get(groupPosition).lesson.get(childPosition).finished == 1) {
                if (catalog.get(groupPosition).lesson.get(childPosition).material_type == 5) {
                    // A finished lesson with material_type 5 gets "已作答"; any other finished type
                    // gets "已看完".
                    holder.stateText.setText("已作答");
                } else {
                    holder.stateText.setText("已看完");
                }
            } else {
                // Unfinished lessons get an empty label rather than a hidden one, which also
                // clears text left over from a recycled row.
                holder.stateText.setText("");
            }
            //选中的课程
            if (selectedLessonId == catalog.get(groupPosition).lesson.get(childPosition).id) {
                selectedLesson = catalog.get(groupPosition).lesson.get(childPosition);
                setTextColors(holder.titleView,holder.stateText, R.color.theme_color);
            } else if (catalog.get(groupPosition).lesson.get(childPosition).finished == 0) {
                setTextColors(holder.titleView,holder.stateText, R.color.color_222222);
            } else {
                setTextColors(holder.titleView,holder.stateText, R.color.color_bbbbbb);
            }
        } else {    //未购买,显示的是试听/锁
            // A locked lesson (try_enable 0) shows the lock icon and hides the state text, and
            // only selection changes its colour; its finished flag is ignored.
            if (catalog.get(groupPosition).lesson.get(childPosition).try_enable == 0) {
                holder.stateText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                if (selectedLessonId == catalog.get(groupPosition).lesson.get(childPosition).id) {
                    setTextColors(holder.titleView,holder.stateText, R.color.theme_color);
                } else {
                    setTextColors(holder.titleView,holder.stateText, R.color.color_222222);
                }
            } else {
                // Lessons that allow trial show "可试看" and then use the same colour order as
                // purchased rows.
                holder.stateText.setText("可试看");
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.VISIBLE);
                if (selectedLessonId == catalog.get(groupPosition).lesson.get(childPosition).id) {
                    selectedLesson = catalog.get(groupPosition).lesson.get(childPosition);
                    setTextColors(holder.titleView,holder.stateText, R.color.theme_color);
                } else if (catalog.get(groupPosition).lesson.get(childPosition).finished == 0) {
                    setTextColors(holder.titleView,holder.stateText, R.color.color_222222);
                } else {
                    setTextColors(holder.titleView,holder.stateText, R.color.color_bbbbbb);
                }
            }
        }

        // The bottom spacer shows only under the last child of a titled group; every other child
        // hides it, which also resets recycled rows.
        if (isLastChild) {
            //若title为空,说明该章节下没有名称，不需要显示
            if (TextUtils.isEmpty(catalog.get(groupPosition).title)) {
                holder.bottomInterval.setVisibility(View.GONE);
            } else {
                holder.bottomInterval.setVisibility(View.VISIBLE);
            }
        } else {
            holder.bottomInterval.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Gives the title and the state text the same colour, read through the Resources.getColor(int)
     * call.
     */
    private void setTextColors(TextView titleView,TextView stateText, int colorSouce) {
        titleView.setTextColor(context.getResources().getColor(colorSouce));
        stateText.setTextColor(context.getResources().getColor(colorSouce));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Passes the expanded position on to groupExpandedListener only when one is set.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d("IndicatorExpandableList", "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if (groupExpandedListener != null) {
            groupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    /**
     * Finds every lesson with id lessonId, sets finished from over and stores current as its video
     * position. It returns early when there is no entity, when current is 0 and over is false, or
     * when the catalog is empty. For example, (5, 0, false) changes nothing, while (5, 0, true)
     * marks lesson 5 finished at position 0.
     */
    public void updateLessonProgress(int lessonId, int current, boolean over) {
        if (detailLesson == null) {
            return;
        }

        if (current == 0 && !over) {
            return;
        }

        List<SeriesLessonItemEntity> catalog = detailLesson.catalog;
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
                        // Passing over as false sets finished back to 0 even if the lesson was
                        // already finished.
                        courseInfo.finished = 0;
                    }
                    if (courseInfo.video != null) {
                        courseInfo.video.current = current;
                    }
                    // The break leaves only the inner loop, so a matching id in a later group is
                    // updated too.
                    break;
                }
            }
        }

        // Sets the field to the entity's list again, so the rows read what was just changed.
        this.catalog = catalog;
        notifyDataSetChanged();
    }

    /**
     * Redraws so that the colours of both the old and the new selected row change.
     */
    public void setSelectedLessonId(int selectedLessonId) {
        this.selectedLessonId = selectedLessonId;
        notifyDataSetChanged();
    }

    /**
     * Collapsing only logs; the indicator icons are not touched here.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        Log.d("IndicatorExpandableList", "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * The generic accessors pass through to the typed getters, so they fail the same way on
     * positions that are out of range.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }
}
