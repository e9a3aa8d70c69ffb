/*
 * Fetches two things from the exam endpoint for an exam detail screen: the submission history for
 * an exam and grade, and the detail of one testing record. The two loads are independent, send
 * different modules values and report to their own view methods. The presenter keeps no state, and
 * a result that arrives after the view is gone is dropped by the null view check.
 */
package com.ixnerix.yst.ui.presenter.lessons.exam

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.ExamDetailEntity
import com.ixnerix.yst.entity.lesson.exam.ExamSubmintHistoryEntity
import com.ixnerix.yst.ui.bridge.lesson.exam.ExaminationDetailInfoView

class ExaminationDetailInfoPresenter : MvpBasePresenter<ExaminationDetailInfoView>() {
    fun loadGradeHistory(examId: Int, grade: Int) {
        val params = hashMapOf("examid" to examId, "grade" to grade, "modules" to "testinggradeinfo:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.API_EXAM)
        call.params(params)
        call.build().execute(object : OnRequestArrayListener<ExamSubmintHistoryEntity> {
            override fun onSuccess(lists: List<ExamSubmintHistoryEntity>) {
                view?.run {
                    // showSubmitHistory takes an ArrayList, so the delivered List is cast to it.
                    showSubmitHistory(lists as ArrayList<ExamSubmintHistoryEntity>)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    // The view method takes the message first and the code second, the reverse of
                    // the callback's order.
                    showExamError(message, errorCode)
                }
            }
        })
    }

    fun loadExamDetail(testing_id: Int, create_time: String) {
        // Same modules value as the other detail load, but create_time is sent along with the
        // testing id.
        val params = hashMapOf("testingid" to testing_id, "create_time" to create_time,
                "modules" to "testinginfo:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.API_EXAM)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<ExamDetailEntity> {
            override fun onSuccess(entity: ExamDetailEntity) {
                view?.run {
                    showExamDetail(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    showDetailError(message, errorCode)
                }
            }
        })
    }
}
