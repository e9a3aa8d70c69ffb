/*
 * Loads one exam's details and its questions from the exam API, keyed by the id that setExamId
 * stores. Until that call examId stays 0 and is sent as 0. loadExamInfo passes the exam entity to
 * showExamInfo. loadSubjects requests the subject list and the start module in one call and passes
 * on only the items. Failures go to showExamInfoTip and showExamInfoWarning, which take message
 * and code in opposite orders.
 */
package com.ixnerix.yst.ui.presenter.company

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.exam.CompanyExamEntity
import com.ixnerix.yst.entity.lesson.exam.StartExamEntity
import com.ixnerix.yst.ui.bridge.company.exam.CompanyExamInfoView

/**
 * 考试信息显示
 */
class CompanyExamInfoPresenter : MvpBasePresenter<CompanyExamInfoView>() {

    private var examId: Int = 0

    //考试ID
    fun setExamId(examId: Int) {
        this.examId = examId
    }

    fun loadExamInfo() {
        // exam_id is sent as an Int, while loadSubjects adds course_id as a String.
        val map = hashMapOf(Pair("exam_id", examId), Pair("modules", "info:1"))

        Lemon.newPost()
                .url(ApiConfig.API_EXAM)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<CompanyExamEntity> {
                    // The entity is typed as nullable here and goes to the view unchanged, null
                    // included.
                    override fun onSuccess(entity: CompanyExamEntity?) {
                        view?.showExamInfo(entity)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showExamInfoTip(errorcode, message)
                    }
                })

    }


    fun loadSubjects(courseID: String) {
        val map = hashMapOf(Pair("exam_id", examId), Pair("modules", "subjectinfoall:1,start:1"), Pair("course_id", courseID))
        Lemon.newPost()
                .url(ApiConfig.API_EXAM)
                .params(map)
                .build()
                .execute(object : OnRequestObjectListener<StartExamEntity> {
                    override fun onSuccess(entity: StartExamEntity) {
                        // If subjectinfoall is null, the view receives null instead of a list.
                        view?.showQuestions(entity.subjectinfoall?.items)
                    }

                    override fun onFailure(errorcode: Int, message: String) {
                        view?.showExamInfoWarning(message, errorcode)
                    }
                })
    }
}
