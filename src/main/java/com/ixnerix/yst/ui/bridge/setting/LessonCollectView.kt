/*
 * View contract for a paged course list with collection state. Courses arrive as a first page or
 * as further pages. The IDs of collected courses arrive separately, and list, refresh and collect
 * failures are reported apart.
 */
package com.ixnerix.yst.ui.bridge.setting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.CourseEntity

/**
 *
 *    课程列表页面的回调接口
 *
 */
interface LessonCollectView : MvpView {

    fun showCollectFailure(code: Int, msg: String)

    /**
     * The set holds Int course IDs, so each ID appears at most once.
     */
    fun showCollectedIds(data: MutableSet<Int>)

    fun showCourses(courses: FlowDataEntity<CourseEntity>)

    fun showListFailure(code: Int, msg: String)

    fun showMoreCourses(courses: FlowDataEntity<CourseEntity>)

    /**
     * Distinct from showListFailure, so a failed refresh can be handled differently from a failed
     * list load.
     */
    fun showRefreshFailure(code: Int, msg: String)

}
