/*
 * Mosby MVP view contract for a paged promoted-lesson list. First-page results and further pages
 * arrive through separate callbacks, and each has its own failure callback.
 */
package com.ixnerix.yst.ui.bridge.news.generalize

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.news.GeneralizeLessonEntity

/**
 *
 *   推广课程列表的回调接口
 *
 */
interface GeneralizeLessonView : MvpView {

    fun showLessons(data: FlowDataEntity<GeneralizeLessonEntity>)

    /**
     * Receives pages after the first.
     */
    fun showMoreLessons(data: FlowDataEntity<GeneralizeLessonEntity>)

    fun showLessonFailure(code: Int, msg: String)

    /**
     * Separate from showLessonFailure, so a failed load-more can be handled apart from a failed
     * initial load.
     */
    fun showLoadMoreFailure(code: Int, msg: String)

}
