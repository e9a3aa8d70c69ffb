/*
 * Extends the exam detail view contract with callbacks for showing the list of past submissions
 * and exam-level errors with their codes.
 */
package com.ixnerix.yst.ui.bridge.lesson.exam

import com.ixnerix.yst.entity.lesson.exam.ExamSubmintHistoryEntity

import java.util.ArrayList

interface ExaminationDetailInfoView: ExaminationDetailView {
    fun showSubmitHistory(examSubmintHistories:ArrayList<ExamSubmintHistoryEntity>)
    fun showExamError(message:String,errorCode:Int)
}
