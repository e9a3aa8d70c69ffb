/*
 * Requests the answer explanation for one subject of a testing record and passes it to the
 * QuestionsParseView, or passes the message and code on failure. It posts to the course endpoint
 * rather than the exam endpoint used by the other exam presenters, with modules answerinfo:1, and
 * keeps no state between calls.
 */
package com.ixnerix.yst.ui.presenter.lessons.exam

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.QusetionParseEntity
import com.ixnerix.yst.ui.bridge.lesson.exam.QuestionsParseView

class QuestionsParsePresenter : MvpBasePresenter<QuestionsParseView>(){
    fun loadAnswerParse(testingid: Int, subjectid: Int) {
        val params = hashMapOf("testingid" to testingid, "subjectid" to subjectid,
                "modules" to "answerinfo:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<QusetionParseEntity> {
            override fun onSuccess(entity: QusetionParseEntity) {
                view?.run {
                    showQuestionParse(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.run {
                    showParseError(message, errorCode)
                }
            }
        })
    }
}
