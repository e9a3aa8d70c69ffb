/*
 * Mosby MVP view contract for an exam in progress: a presenter toggles progress, pushes countdown
 * text and toasts, and then reports either a result, which may be null, or one of two submit
 * failure kinds.
 */
package com.ixnerix.yst.ui.bridge.lesson.exam

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.exam.ExamResultEntity

/**
 * 考试中表示层约束标准
 */
interface ExaminationView:MvpView{
    fun showProgress()
    fun hideProgress()

    fun showExamResult(result: ExamResultEntity?)

    fun showToast(message:String)
    fun showCountdownTime(time: String)
    fun showSubmitFailure(message:String,errorCode:Int)
    fun showSubmitError(message:String,errorCode: Int)
}
