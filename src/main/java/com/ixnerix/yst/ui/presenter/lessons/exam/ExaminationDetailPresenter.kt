/*
 * Loads one exam result with answer explanations from the exam endpoint by testing id, and passes
 * it to the ExaminationDetailView, or passes the message and code on failure. It keeps no state:
 * each call makes a new POST, and a result that arrives after the view is gone is dropped.
 */
package com.ixnerix.yst.ui.presenter.lessons.exam

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.ExamDetailEntity
import com.ixnerix.yst.ui.bridge.lesson.exam.ExaminationDetailView

/**
 * 考试结果的展示
 * （带解析（查看答案）的考试）
 */
class ExaminationDetailPresenter : MvpBasePresenter<ExaminationDetailView>() {

    fun loadExamDetail(testing_id: Int) {
        // Unlike ExaminationDetailInfoPresenter.loadExamDetail, no create_time is sent, only the
        // testing id.
        val params = hashMapOf("testingid" to testing_id, "modules" to "testinginfo:1")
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
