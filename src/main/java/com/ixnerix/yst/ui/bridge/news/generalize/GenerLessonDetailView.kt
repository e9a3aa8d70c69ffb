/*
 * View contract for the detail of a promoted lesson, or a failure with code and message.
 */
package com.ixnerix.yst.ui.bridge.news.generalize

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.news.GenerLessonDetailEntity

/**
 *
 *   推广课程详情的回调接口
 *
 */
interface GenerLessonDetailView : MvpView {

    fun showFailure(code: Int, msg: String)

    /**
     * The detail is nullable, so the view must cope with a success that carries no data.
     */
    fun showLessonDetail(data: GenerLessonDetailEntity?)

}
