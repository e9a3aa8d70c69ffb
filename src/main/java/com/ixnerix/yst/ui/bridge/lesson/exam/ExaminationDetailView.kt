/*
 * Mosby MVP view contract that a presenter drives to show an exam detail, which may be null and
 * must be handled, or a detail error.
 */
package com.ixnerix.yst.ui.bridge.lesson.exam

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.lesson.exam.ExamDetailEntity

interface ExaminationDetailView:MvpView{
    fun showExamDetail(detail:ExamDetailEntity?)
    fun showDetailError(message:String,errorCode:Int)
}
