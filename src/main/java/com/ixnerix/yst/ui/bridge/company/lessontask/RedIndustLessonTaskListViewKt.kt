/*
 * Mosby view for RedIndustLessonTaskItemEntityKt pages that mirrors LessonTaskListViewKt.
 * showRedIndustTasks and appendRedIndustTasks share one FlowDataEntity type, and each message
 * precedes its code.
 */
package com.ixnerix.yst.ui.bridge.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskItemEntityKt

interface RedIndustLessonTaskListViewKt : MvpView {

    fun showRedIndustTip(message: String, code: Int)

    fun showRedIndustTasks(tasks: FlowDataEntity<RedIndustLessonTaskItemEntityKt>)

    fun showRedIndustWarning(message: String, code: Int)

    fun appendRedIndustTasks(tasks: FlowDataEntity<RedIndustLessonTaskItemEntityKt>)


}
