/*
 * Shows a vertical list of CourseEntity rows that switches between a browse mode and an edit mode.
 * The view owns the course list and a set of selected course ids. Each public method changes
 * these, then calls notifyDataSetChanged so the inner adapter rebinds every row from them. In
 * browse mode a tap opens DetailTwoLessonActivity for the course; in edit mode a tap toggles the
 * course's id in the selection and reports the new count through CourseItemClickListener. A long
 * press in either mode only hands the id to onItemDelete, and removeCourses is what takes rows
 * out.
 */
package com.ixnerix.yst.weight.listview.courselist;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;
import com.ixnerix.yst.weight.item.CourseItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 可编辑的课程列表（学习记录、课程收藏）：编辑状态下每行带勾选框，可全选、取消选择、删除所选；
 * 非编辑状态下点击一行打开该课程；长按一行删除该课程。
 */
public class CourseEditRListView extends RecyclerView {

    private final List<CourseEntity> courses = new ArrayList<>();
    /**
     * Selection is kept by course id, not by position, so it holds across rebinds. Rows sharing an
     * id share one entry, so ticking one ticks them all and the count counts ids.
     */
    private final Set<Integer> selectedIds = new HashSet<>();
    /**
     * When false, checkboxes are hidden and a tap opens the course instead of toggling it.
     */
    private boolean editState;
    private CourseItemClickListener itemClickListener;
    private final CourseAdapter adapter = new CourseAdapter();

    public CourseEditRListView(Context context) {
        super(context);
        init(context);
    }

    public CourseEditRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseEditRListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Replaces the contents and drops every selection, since old ids may not exist in the new
     * list. Null gives an empty list, and the listener hears the new count of 0.
     */
    public void setCourseList(List<CourseEntity> list) {
        courses.clear();
        selectedIds.clear();
        if (list != null) {
            courses.addAll(list);
        }
        adapter.notifyDataSetChanged();
        notifySelectedCount();
    }

    /**
     * Appends without touching the selection, so ticks already made stay. No count is reported
     * because appending cannot change it; null only triggers a refresh.
     */
    public void addCourseList(List<CourseEntity> list) {
        if (list != null) {
            courses.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops every course whose id is in ids, including rows sharing an id, and takes the same ids
     * out of the selection. For example, ids {3, 7} removes both courses and lowers the count by
     * however many of them were ticked. ids must not be null.
     */
    public void removeCourses(Set<Integer> ids) {
        Iterator<CourseEntity> iterator = courses.iterator();
        while (iterator.hasNext()) {
            if (ids.contains(iterator.next().id)) {
                iterator.remove();
            }
        }
        selectedIds.removeAll(ids);
        adapter.notifyDataSetChanged();
        notifySelectedCount();
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it skip the selection
     * handling and the adapter refresh.
     */
    public List<CourseEntity> getList() {
        return courses;
    }

    public int getChildTotalCount() {
        return courses.size();
    }

    /**
     * Leaving edit mode also clears the selection; unlike clearSelection, it does not report the
     * count.
     */
    public void setEditState(boolean editState) {
        this.editState = editState;
        if (!editState) {
            selectedIds.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds each course id, so the reported count is the number of distinct ids: rows with ids 1,
     * 2, 2, 3, 4 report 4.
     */
    public void selectAll() {
        for (CourseEntity course : courses) {
            selectedIds.add(course.id);
        }
        adapter.notifyDataSetChanged();
        notifySelectedCount();
    }

    public void clearSelection() {
        selectedIds.clear();
        adapter.notifyDataSetChanged();
        notifySelectedCount();
    }

    /**
     * Returns a copy, so a caller can hand it straight to removeCourses, which changes selectedIds
     * while reading ids.
     */
    public Set<Integer> getSelectCoursesId() {
        return new HashSet<>(selectedIds);
    }

    /**
     * Does nothing until a listener is set; counts changed before that are not replayed.
     */
    private void notifySelectedCount() {
        if (itemClickListener != null) {
            itemClickListener.onSelectedCountChanged(selectedIds.size());
        }
    }

    public void setItemClickListener(CourseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface CourseItemClickListener {
        /**
         * 已选数量变化
         */
        void onSelectedCountChanged(int count);

        /**
         * 长按删除一门课程
         */
        void onItemDelete(int id);
    }

    private class CourseAdapter extends Adapter<CourseHolder> {

        @NonNull
        @Override
        public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is built in code: a checkbox sized to its content, then a CourseItemView
            // that takes the remaining width through zero width and weight 1.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Inside this RecyclerView subclass, LayoutParams resolves to
            // RecyclerView.LayoutParams, which the row needs as a direct child of the list.
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            CheckBox checkBox = new CheckBox(parent.getContext());
            // Not clickable, so taps fall through to the row's click listener, which is where the
            // selection changes.
            checkBox.setClickable(false);
            row.addView(checkBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            CourseItemView itemView = new CourseItemView(parent.getContext());
            row.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return new CourseHolder(row, checkBox, itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final CourseHolder holder, int position) {
            final CourseEntity course = courses.get(position);
            holder.itemView.setEntity(course);
            // Every bind sets visibility and checked state from editState and selectedIds, so a
            // recycled row shows the state of its new course and not its old one.
            holder.checkBox.setVisibility(editState ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(selectedIds.contains(course.id));
            // Listeners are set again on each bind so that they capture the course now bound at
            // this position.
            holder.row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!editState) {
                        Intent intent = new Intent(getContext(), DetailTwoLessonActivity.class);
                        intent.putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), String.valueOf(course.getContentid()));
                        getContext().startActivity(intent);
                        return;
                    }
                    // remove returns false when the id was absent, so this toggles: a ticked
                    // course is unticked and an unticked one is ticked.
                    if (!selectedIds.remove(course.id)) {
                        selectedIds.add(course.id);
                    }
                    holder.checkBox.setChecked(selectedIds.contains(course.id));
                    notifySelectedCount();
                }
            });
            holder.row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemDelete(course.id);
                    }
                    // Returning true consumes the long press so no click is delivered after it.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }
    }

    /**
     * Keeps the row's parts so binding needs no view lookups; the itemView field here is the
     * CourseItemView, not the row passed to super.
     */
    private static class CourseHolder extends ViewHolder {
        final View row;
        final CheckBox checkBox;
        final CourseItemView itemView;

        CourseHolder(View row, CheckBox checkBox, CourseItemView itemView) {
            super(row);
            this.row = row;
            this.checkBox = checkBox;
            this.itemView = itemView;
        }
    }
}
