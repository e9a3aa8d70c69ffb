/*
 * Callbacks for a CourseEntity list; every error callback takes the code before the message.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.CourseEntity

interface StudyProgressView : MvpView {
    fun showFlowItems(flowData: FlowDataEntity<CourseEntity>)
    fun appendFlowItems(flowData: FlowDataEntity<CourseEntity>)
    fun showError(code: Int, message: String)
    fun showFailure(code: Int, message: String)
    /**
     * A Set, so each selected Int appears at most once.
     */
    fun showSelected(selected : Set<Int>)
    fun showRefreshError(code: Int, message: String)
}
