/*
 * Inflates a catalog panel that holds an expandable list of lessons, and reports lesson picks and
 * close taps to a DetailViewCallBack. setCatalogData builds the adapter from a DetailLessonEntity,
 * expands every group and wires child clicks. The callback stays null until setListener is called,
 * and until then taps are not reported. currentCourseId tracks the selected lesson, so repeat taps
 * on it are ignored.
 */
package com.ixnerix.yst.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.video.CourseInfo
import com.ixnerix.yst.entity.lesson.video.DetailLessonEntity
import com.ixnerix.yst.helper.DetailViewCallBack
import com.ixnerix.yst.ui.adapter.exam.IndicatorExpandableListAdapter
import kotlinx.android.synthetic.main.view_catalog_lesson.view.*

class CatalogLessonView : LinearLayout {
    private var adapter: IndicatorExpandableListAdapter? = null
    private var currentCourseId: String? = null
    private var currentCourse: CourseInfo? = null
    private var callBack: DetailViewCallBack? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        ArrayList<String>()
    }


    fun setCatalogData(detailLessonEntity: DetailLessonEntity?) {
        currentCourseId = detailLessonEntity?.courseID
        // A null entity still clears currentCourseId, but it leaves the previous adapter and
        // listeners in place.
        detailLessonEntity ?: return
        detailLessonEntity.course//当前节点

        var catalog = detailLessonEntity.catalog
        //适配器 里面两个构造参数
        adapter = IndicatorExpandableListAdapter(context,detailLessonEntity)
        //给列表设置适配器
        el_expandable_list.setAdapter(adapter)
        //去掉默认的折叠树
        el_expandable_list.setGroupIndicator(null)
        //给item添加事件
        el_expandable_list.setOnChildClickListener { parent, throwView, groupPosition, childPosition, id ->
            if (parent.expandableListAdapter.getChild(groupPosition, childPosition) == null) {
                // Returning true marks the click as handled, so an empty child slot does nothing.
                return@setOnChildClickListener true
            }
            val courseInfo = parent.expandableListAdapter.getChild(groupPosition, childPosition) as CourseInfo
            //如果点击的是当前课程，则直接返回
            if (courseInfo.id.toString() == currentCourseId) {
                return@setOnChildClickListener true
            }
            this.currentCourse = courseInfo
            this.currentCourseId = courseInfo.id.toString()
            callBack?.let {
                it.showCourseInfoWithFlags(courseInfo, adapter?.isPurchased()?:false, courseInfo.isFreeToSee())
            }


            // The highlight moves only after the callback has been told about the new lesson.
            adapter?.setSelectedLessonId(courseInfo.id)
            true
        }

        // Groups are expanded by index from 0 until catalog.size; for example, three chapters
        // expand groups 0, 1 and 2.
        val size = catalog.size
        for (i in 0 until size) {
            el_expandable_list.expandGroup(i)
        }
    }

    //用于选中课时
    fun setSeriesItemCurrent(courseid: Int) {
        adapter?.setSelectedLessonId(courseid)
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_catalog_lesson, this, true)
        // Consuming group clicks stops the user from collapsing the groups that setCatalogData
        // expands.
        el_expandable_list.setOnGroupClickListener { _, _, _, _ ->
            true
        }
        // The close icon and the backdrop both end up in onLoadFinish.
        iv_senior_buy_delete.setOnClickListener {
            callBack?.onLoadFinish()
        }
        view_back_bg.setOnClickListener {
            callBack?.onLoadFinish()
        }
    }

    // Forwards to the adapter, so this does nothing before setCatalogData has run.
    fun selectChild(groupPosition: Int, childPosition: Int, selected: Boolean) {
        adapter?.updateLessonProgress(groupPosition,childPosition,selected)
    }

    fun setListener(listener: DetailViewCallBack) {
        this.callBack = listener
    }
}
