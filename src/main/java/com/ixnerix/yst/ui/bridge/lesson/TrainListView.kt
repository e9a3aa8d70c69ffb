/*
 * For a CourseEntity list, the flow callbacks share one FlowDataEntity type, and the error
 * callbacks take the code before the message.
 */
package com.ixnerix.yst.ui.bridge.lesson

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.setting.CourseEntity

interface TrainListView : MvpView {
    fun appendFlowItems(flowData: FlowDataEntity<CourseEntity>)
    fun showFlowItems(flowData: FlowDataEntity<CourseEntity>)
    fun showFailure(code: Int, message: String)
    fun showLoadError(code: Int, message: String)
}
