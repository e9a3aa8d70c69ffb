/*
 * For a CourseEntity list, the flow callbacks share one FlowDataEntity type, and both error
 * callbacks take a String and an Int code.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.CourseEntity

interface PublicLessonsListView : MvpView {
    fun showFlowItems(flows: FlowDataEntity<CourseEntity>)
    fun appendFlowItems(flows: FlowDataEntity<CourseEntity>)
    fun showError(error: String, code: Int)
    fun showFailure(message: String, code: Int)
}
