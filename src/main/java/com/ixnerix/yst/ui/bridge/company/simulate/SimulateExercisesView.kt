/*
 * Receives an ExerciseEntity or ExerciseExamEntity, a submit result and the position of a deleted
 * wrong subject, with loading-indicator toggles around these calls.
 */
package com.ixnerix.yst.ui.bridge.company.simulate

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.simulate.ExamSubmitResultEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseEntity
import com.ixnerix.yst.entity.company.simulate.ExerciseExamEntity

interface SimulateExercisesView:MvpView {
    fun showExercise(exercisesEntity: ExerciseEntity)
    fun showExerciseExam(examEntity: ExerciseExamEntity)
    fun showSubmitResult(result: ExamSubmitResultEntity)
    fun showLoading()//显示加载框
    fun hideLoading()//隐藏加载框
    /**
     * Errors are split into load, submit, server and failure callbacks, each with a message and an
     * Int code.
     */
    fun showLoadError(message:String, code: Int)
    fun showSubmitError(message:String, code: Int)
    fun showServerError(message: String, code: Int)
    fun showMessage(message: String)
    fun showFailure(message: String, code: Int)
    /**
     * Told the list position of a wrong subject once the server has removed it.
     */
    fun onWrongSubjectDeleted(position: Int)
}
