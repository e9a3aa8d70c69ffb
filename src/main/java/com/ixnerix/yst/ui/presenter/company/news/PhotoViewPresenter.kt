/*
 * Cancels an answer on the medicine task endpoint. It uses the news view interface to report the
 * result, with showNews on success and showNewsError on failure.
 */
package com.ixnerix.yst.ui.presenter.company.news

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.LessonNewsEntity
import com.ixnerix.yst.ui.bridge.company.news.ResultComNewsView

class PhotoViewPresenter : MvpBasePresenter<ResultComNewsView<LessonNewsEntity>>() {

    fun cancelAnswer(answerId: Int) {
        // The answer id is sent as a string, not as a number.
        val params = mapOf<String, Any>("answerid" to answerId.toString(), "modules" to "cancel:1")
        Lemon.newPost().run {
            url(ApiConfig.API_MEDICINE_TASK)
            params(params)
            build().execute(object : OnRequestNullListener {
                override fun onSuccess() {
                    // The cancel call returns no body, so success is reported as a
                    // LessonNewsEntity whose six fields are all null, and the view must read that
                    // as "cancelled".
                    getView()?.showNews(LessonNewsEntity(null,null,null,null,null,null))
                }

                override fun onFailure(responseCode: Int, message: String) {
                    getView()?.showNewsError(message,responseCode)
                }
            })
        }
    }

}
