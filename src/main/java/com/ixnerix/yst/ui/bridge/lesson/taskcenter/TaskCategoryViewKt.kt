/*
 * View contract for a task center category, where a presenter delivers open and finished tasks as
 * FlowDataEntity pages and a reward result, plus separate task error, reward error and warning
 * callbacks.
 */
package com.ixnerix.yst.ui.bridge.lesson.taskcenter

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.lesson.taskcenter.TaskEntityKt
import com.ixnerix.yst.entity.lesson.taskcenter.TaskRewardEntityKt

interface TaskCategoryViewKt:MvpView{
    fun showTasks(flowData: FlowDataEntity<TaskEntityKt>)
    fun showFinishedTasks(flowData: FlowDataEntity<TaskEntityKt>)
    /**
     * These error callbacks take the code first and the message second, unlike several nearby
     * contracts that take the message first.
     */
    fun showTaskError(errorCode:Int,message:String)
    fun showRewardError(errorCode: Int,message: String)
    fun showTaskWarning(errorCode: Int,message: String)
    fun showTaskReward(taskRewardEntity: TaskRewardEntityKt)
}
