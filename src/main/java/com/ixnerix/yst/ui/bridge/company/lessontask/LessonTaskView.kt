/*
 * Mosby view that receives one non-null LessonTaskEntity, or an error message with its code.
 */
package com.ixnerix.yst.ui.bridge.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.lessontask.LessonTaskEntity

interface LessonTaskView : MvpView {

    fun showLessonTaskError(message: String, code: Int)

    fun showLessonTask(task: LessonTaskEntity)
}
