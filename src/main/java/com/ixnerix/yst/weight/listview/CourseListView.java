package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.setting.CourseEntity;
import com.ixnerix.yst.ui.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表：用 CourseAdapter 显示 CourseEntity。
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
        courseAdapter = new CourseAdapter(getContext(), new ArrayList<CourseEntity>(), R.layout.adapter_course);
        setAdapter(courseAdapter);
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
