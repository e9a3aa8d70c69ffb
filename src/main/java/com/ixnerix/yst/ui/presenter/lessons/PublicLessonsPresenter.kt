/*
 * Fetches the list of public lesson data in one unpaged request. It passes either the whole list
 * to showLessons or the error message and code to showLoadError on the attached view, and keeps
 * nothing in the presenter.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.publiclesson.PublicLessonDataEntity
import com.ixnerix.yst.ui.bridge.lesson.PublicLessonsView

class PublicLessonsPresenter : MvpBasePresenter<PublicLessonsView>() {

    fun loadCategories() {

        val params = hashMapOf<String, String>()
        params["modules"] = "category:3"
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestArrayListener<PublicLessonDataEntity> {
            override fun onSuccess(lists: MutableList<PublicLessonDataEntity>) {
                view?.showLessons(lists)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showLoadError(message,errorCode)
            }

        })

    }
}
