/*
 * Mosby view that receives one non-null RedIndustLessonTaskEntity, or an error message followed by
 * its code.
 */
package com.ixnerix.yst.ui.bridge.company.lessontask

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.lessontask.RedIndustLessonTaskEntity

interface RedIndustLessonTaskView : MvpView {

    fun showRedIndustError(message: String, code: Int)

    fun showRedIndustTask(task: RedIndustLessonTaskEntity)
}
