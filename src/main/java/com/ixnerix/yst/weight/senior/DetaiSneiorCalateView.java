/*
 * Shows a course header filled by data binding above an ExpandableListView of lessons grouped by
 * chapter. setCalateData binds the info, builds a new adapter from its catalog and purchase flag,
 * and expands every chapter. A lesson click marks that lesson as selected in the adapter and
 * passes it to the listener. updateSchedule forwards playback progress to the current adapter and
 * does nothing before the first setCalateData.
 */
package com.ixnerix.yst.weight.senior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.ixnerix.yst.R;
import com.ixnerix.yst.databinding.DetailCalateSenior;
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo;
import com.ixnerix.yst.entity.lesson.video.CourseInfo;
import com.ixnerix.yst.ui.adapter.lesson.ExpandableCalateAdapter;

/**
 * 高级课程的目录：课程名称（DetailCalateSenior 绑定）和按章节分组的课时列表。
 * 点击课时回调 OnExpandableClick.setLessonInfo2，播放进度通过 updateSchedule 写回目录。
 */
public class DetaiSneiorCalateView extends LinearLayout {

    private DetailCalateSenior binding;
    private ExpandableListView calateList;
    private ExpandableCalateAdapter adapter;
    private OnExpandableClick expandListener;

    public DetaiSneiorCalateView(Context context) {
        super(context);
        init(context);
    }

    public DetaiSneiorCalateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Attaching the inflated header to this view first places the list below it in this
        // vertical layout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_detail_senior_calate, this, true);
        calateList = new ExpandableListView(context);
        // Null hides the default expand arrow.
        calateList.setGroupIndicator(null);
        addView(calateList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        calateList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // adapter is set only in setCalateData, and child rows exist only after that, so a
                // click always finds an adapter.
                CourseInfo item = adapter.getChildItem(groupPosition, childPosition);
                adapter.setSelectedLessonId(item.id);
                adapter.notifyDataSetChanged();
                if (expandListener != null) {
                    expandListener.setLessonInfo2(item);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    public void setExpandListener(OnExpandableClick expandListener) {
        this.expandListener = expandListener;
    }

    public void setCalateData(SeniorDetailInfo info) {
        binding.setSeniorDetailInfo(info);
        // A new adapter on each call, built only from info, so selection and progress held by an
        // earlier adapter are not carried over.
        adapter = new ExpandableCalateAdapter(getContext(), info.cataLog, info.isBuyed());
        calateList.setAdapter(adapter);
        // Expands every chapter so all lessons are visible without a tap.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            calateList.expandGroup(i);
        }
    }

    /**
     * 记录课时的播放进度
     *
     * @param id     课时 id
     * @param pos    播放位置
     * @param finish 是否已学完
     */
    public void updateSchedule(int id, int pos, boolean finish) {
        if (adapter != null) {
            adapter.updateLessonProgress(id, pos, finish);
        }
    }

    /**
     * 目录中课时被点击
     */
    public interface OnExpandableClick {
        void setLessonInfo2(CourseInfo item);
    }
}
