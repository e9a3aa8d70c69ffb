/*
 * Couples a ListView to one CourseAdapter created in init, which every constructor calls. The
 * public setters only forward lists to that adapter, and a row click starts
 * DetailTwoLessonActivity with the course's content id as a string.
 */
package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.adapter.CourseAdapter;
import com.ixnerix.yst.ui.view.lessons.train.DetailTwoLessonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表：用 CourseAdapter 显示 CourseEntity，点击一行打开该课程详情。
 */
public class CourseListView extends ListView {

    private CourseAdapter courseAdapter;

    public CourseListView(Context context) {
        super(context);
        init();
    }

    public CourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts from an empty list so the view can be shown before the first page arrives.
        courseAdapter = new CourseAdapter(getContext(), new ArrayList<CourseEntity>(), R.layout.adapter_course);
        setAdapter(courseAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表头（搜索框等）不是课程
                Object item = parent.getItemAtPosition(position);
                // getItemAtPosition works in list positions that include header and footer rows,
                // and any item that is not a CourseEntity is ignored.
                if (item instanceof CourseEntity) {
                    Intent intent = new Intent(getContext(), DetailTwoLessonActivity.class);
                    // The content id is sent in its string form under the activity's course key.
                    intent.putExtra(DetailTwoLessonActivity.Companion.getCourseKey(), String.valueOf(((CourseEntity) item).getContentid()));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void setCourseList(List<CourseEntity> list) {
        courseAdapter.setList(list);
    }

    public void appendCourseList(List<CourseEntity> list) {
        courseAdapter.appendToList(list);
    }

    public void resetList() {
        courseAdapter.clear();
    }
}
