/*
 * Mosby view for LessonTaskItemEntityKt pages. showLessonTasks and appendLessonTasks share one
 * FlowDataEntity type, and tip and warning pass the message first.
 */
package com.ixnerix.yst.ui.bridge.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.lessontask.LessonTaskItemEntityKt

interface LessonTaskListViewKt : MvpView {

    fun showLessonTaskTip(message: String, code: Int)

    fun showLessonTasks(tasks: FlowDataEntity<LessonTaskItemEntityKt>)

    fun showLessonTaskWarning(message: String, code: Int)

    fun appendLessonTasks(tasks: FlowDataEntity<LessonTaskItemEntityKt>)

}
